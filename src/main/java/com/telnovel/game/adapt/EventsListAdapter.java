/*
 * Binds a list of event records to rows of a ListView, and setData swaps in a copy of the records
 * and refreshes. Each row holds two alternative layouts: a regular event card with a date range,
 * status icons, cover image and title, and a separate block shown for records marked as forward.
 * The forward block is displayed with no per-record data.
 */
package com.telnovel.game.adapt;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnovel.game.R;
import com.telnovel.game.bean.EventBean;
import com.telnovel.game.util.StringUtils;
import com.telnovel.game.view.ImageLoadView;

import java.util.ArrayList;

public class EventsListAdapter extends BaseAdapter {

    private LayoutInflater mInflater;

    /**
     * Replaced, never mutated, by setData; it starts empty, so getCount is 0 before any data
     * arrives.
     */
    private ArrayList<EventBean> eventList = new ArrayList<EventBean>();

    private Context mContext;

    public EventsListAdapter(Context context) {
        super();
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return eventList.size();
    }

    @Override
    public Object getItem(int position) {
        return eventList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder;
        if (convertView == null) {
            mHolder = new ViewHolder();
            // The inflated view holds both the card and the forward block; each bind shows one and
            // hides the other with GONE.
            convertView = (ViewGroup) mInflater.inflate(R.layout.huodong_item_layout, parent,
                    false);
            mHolder.activity_time_icon = (ImageView) convertView.findViewById(R.id.activity_time_icon);
            mHolder.activity_time_textview = (TextView) convertView.findViewById(R.id.activity_time_textview);
            mHolder.itemLl = (LinearLayout) convertView.findViewById(R.id.itemLl);
            mHolder.forwardLl = (LinearLayout) convertView.findViewById(R.id.forwardLl);
            mHolder.big_image = (ImageLoadView) convertView.findViewById(R.id.big_image);
            mHolder.activity_title = (TextView) convertView.findViewById(R.id.activity_title);
            mHolder.activity_state = (ImageView) convertView.findViewById(R.id.activity_state);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        EventBean bean = (EventBean) getItem(position);
        if (!bean.isForward()) {
            mHolder.itemLl.setVisibility(View.VISIBLE);
            mHolder.forwardLl.setVisibility(View.GONE);
            // When only a start time is set, the text is the start date followed by the record's
            // time detail; otherwise it is the start date, a dash and the end date.
            boolean isOnlyTime = bean.isOnlySetStartTime();

            if (isOnlyTime) {
                mHolder.activity_time_textview.setText(StringUtils.convertSecondsToYYMMDDString(bean
                        .getStartTime()) + bean.getTimeDetail());
            } else {
                mHolder.activity_time_textview.setText(StringUtils
                        .convertSecondsToYYMMDDString(bean.getStartTime())
                        + "—"
                        + StringUtils.convertSecondsToYYMMDDString(bean.getEndTime()));
            }

            // Status picks the icon pair: END gives the ended icons, RUNNING the running ones, and
            // any other value, including null, keeps the ended time icon with the default state
            // button. Comparing from the string literal keeps a null status from throwing.
            if ("END".equals(bean.getActivityStatus())) {
                mHolder.activity_time_icon.setImageResource(R.drawable.icon_evented);
                mHolder.activity_state.setImageResource(R.drawable.btn_evented);
            } else if ("RUNNING".equals(bean.getActivityStatus())) {
                mHolder.activity_state.setImageResource(R.drawable.btn_eventing);
                mHolder.activity_time_icon.setImageResource(R.drawable.icon_eventing);
            } else {
                mHolder.activity_time_icon.setImageResource(R.drawable.icon_evented);
                mHolder.activity_state.setImageResource(R.drawable.btn_event);
            }
            // The default bitmap is set first so it shows while the image loads; no load starts
            // when the URL is null or empty.
            mHolder.big_image.setDefBitmapResID(R.drawable.def_gray_big);
            if (!TextUtils.isEmpty(bean.getImageUrl()))
                mHolder.big_image.loadImage(bean.getImageUrl());
            mHolder.activity_title.setText(bean.getName());
        } else {
            mHolder.itemLl.setVisibility(View.GONE);
            mHolder.forwardLl.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    /**
     * A null list is ignored and the old rows stay; otherwise the rows become a copy, so later
     * changes to the caller's list show only after another setData.
     */
    public void setData(ArrayList<EventBean> _eventList) {
        if (_eventList != null) {
            eventList = new ArrayList<EventBean>(_eventList);
            notifyDataSetChanged();
        }
    }

    private class ViewHolder {
        private ImageView activity_time_icon;

        private TextView activity_time_textview;

        private ImageView activity_state;

        private ImageLoadView big_image;

        private TextView activity_title;

        private LinearLayout itemLl;

        private LinearLayout forwardLl;
    }

}
