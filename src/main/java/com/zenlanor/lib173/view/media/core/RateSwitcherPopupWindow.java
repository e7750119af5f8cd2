/*
 * A popup offering up to four playback quality choices, each tied to one text view in the
 * mshow_layout_rate_list layout. setM3U8List must run first: it builds the window and, for each
 * entry, enables the text view at index quality minus one and registers a click handler. A click
 * dismisses the window and passes the index and its matching entry to the video view's
 * onRateSelected. setCurrentSelectedItem highlights the current choice, and showAsDropDown places
 * the window relative to an anchor view.
 */
package com.zenlanor.lib173.view.media.core;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenlanor.mobileshow.R;
import com.zenlanor.mobileshow.modle.M3u8;

import java.util.ArrayList;

public class RateSwitcherPopupWindow implements View.OnClickListener {
    private boolean mHasData = false;
    private BaseVideoView mClicker;

    private TextView[] tvs;

    private PopupWindow mWindow;

    private final Context mContext;

    private ArrayList<M3u8> mM3U8List;

    public RateSwitcherPopupWindow(Context context) {
        mContext = context;
    }

    public void setVideoView(BaseVideoView listener) {
        mClicker = listener;
    }

    public void setM3U8List(ArrayList<M3u8> m3u8s) {
        mM3U8List = m3u8s;
        LayoutInflater factory = LayoutInflater.from(mContext);
        View contentView = factory.inflate(R.layout.mshow_layout_rate_list, null);

        mWindow = new PopupWindow(mContext);
        mWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        mWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mWindow.setFocusable(true);
        mWindow.setOutsideTouchable(true);
        // A background drawable lets the focusable window close on outside touches.
        mWindow.setBackgroundDrawable(new BitmapDrawable());

        TextView tv3 = (TextView) contentView.findViewById(R.id.tv_3);
        TextView tv2 = (TextView) contentView.findViewById(R.id.tv_2);
        TextView tv1 = (TextView) contentView.findViewById(R.id.tv_1);
        TextView tv0 = (TextView) contentView.findViewById(R.id.tv_0);
        tvs = new TextView[]{tv0, tv1, tv2, tv3};
        // Quality 1 maps to tv_0 through quality 4 to tv_3. An empty list leaves mHasData false,
        // so the window is never shown.
        for (M3u8 m : m3u8s) {
            mHasData = true;
            int q = m.getQuality() - 1;
            tvs[q].setClickable(true);
            tvs[q].setTextColor(Color.WHITE);
            tvs[q].setVisibility(View.VISIBLE);
            tvs[q].setOnClickListener(this);
        }

        mWindow.setContentView(contentView);
    }

    public void setCurrentSelectedItem(int index) {
        if (!mHasData) {
            return;
        }
        for (TextView tv : tvs) {
            tv.setTag(tvs);
            if (tv.getVisibility() == View.VISIBLE) {
                tv.setTextColor(Color.BLACK);
            }
        }
        // index is used directly on the four-element array; text views that are not visible keep
        // their color.
        tvs[index].setTextColor(Color.parseColor("#FFD744"));
    }

    public void showAsDropDown(View v, int parentViewHeight) {
        if (!mHasData || v == null || mWindow == null) {
            return;
        }
        int[] loc = new int[2];
        v.getLocationInWindow(loc);
        // With BOTTOM gravity, y is measured up from the bottom edge. If parentViewHeight is the
        // window height, the popup's bottom sits 20 px above the anchor's top. Example: height
        // 1920 and anchor top 1800 give y = 140.
        mWindow.showAtLocation(v, Gravity.BOTTOM|Gravity.LEFT, loc[0], parentViewHeight - loc[1] + 20);
    }

    public void dismiss() {
        if (mWindow != null) {
            mWindow.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        mWindow.dismiss();
        int count = tvs.length;
        for (int i = 0; i < count; i++) {
            // First find the clicked text view, then the entry whose quality minus one equals its
            // index; with no match, no callback is made.
            if (v == tvs[i]) {//下标等于画质减一。
                for (M3u8 m3u8 : mM3U8List) {
                    if (m3u8.getQuality() - 1 == i) {
                        if (mClicker != null) {
                            mClicker.onRateSelected(i, m3u8);
                        }
                        break;
                    }
                }
                break;
            }
        }
    }
}
