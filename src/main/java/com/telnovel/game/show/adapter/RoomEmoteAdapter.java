package com.telnovel.game.show.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.telnovel.game.show.chat.FaceText;
import com.telnovel.game.show.chat.FaceTextUtils;

import java.util.List;

/**
 * <p>Title: 表情GridView的adapter, 每项显示表情文本对应的图片</p>
 */
public class RoomEmoteAdapter extends BaseAdapter {

    private Context mContext;

    private List<FaceText> datalist;

    public RoomEmoteAdapter(Context context, List<FaceText> datalist) {
        this.mContext = context;
        this.datalist = datalist;
    }

    @Override
    public int getCount() {
        return datalist.size();
    }

    @Override
    public Object getItem(int position) {
        return datalist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        if (convertView == null) {
            imageView = new ImageView(mContext);
            int size = (int) (32 * mContext.getResources().getDisplayMetrics().density);
            imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        } else {
            imageView = (ImageView) convertView;
        }
        String text = datalist.get(position).text;
        if (FaceTextUtils.isSupportEmo(text)) {
            imageView.setImageResource(FaceTextUtils.getResByText(text));
        }
        imageView.setContentDescription(text);
        return imageView;
    }
}
