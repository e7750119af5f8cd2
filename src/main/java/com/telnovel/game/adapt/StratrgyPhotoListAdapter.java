/*
 * Binds photo rows from a list of Photo beans: the title, service, nickname and society texts, and
 * a middle-size image loaded through ImageLoadView.
 */
package com.telnovel.game.adapt;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telnovel.game.R;
import com.telnovel.game.bean.Photo;
import com.telnovel.game.view.ImageLoadView;

import java.util.HashSet;

public class StratrgyPhotoListAdapter extends CYouBaseAdapter<Photo> {

    private Context mContext;
    private Bitmap def_bitmap;
    public static HashSet<Long> haveReadIDs = new HashSet<Long>();

    public StratrgyPhotoListAdapter(Activity context) {
        super(context);
        mContext = context;
        // The fallback bitmap is decoded once per adapter instance.
        def_bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.def_jiongtu);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are inflated only when none is recycled; the holder stored in the tag spares later
        // findViewById calls.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.strategy_pic_item, null);
            ViewHolder holder = new ViewHolder();
            holder.picIv = (ImageLoadView) convertView.findViewById(R.id.picIv); // 图片
            holder.titleTv = (TextView) convertView.findViewById(R.id.titleTv); // 标题
            holder.serviceTv = (TextView) convertView.findViewById(R.id.serviceTv);
            holder.nicknameTv = (TextView) convertView.findViewById(R.id.nicknameTv);
            holder.societyTv = (TextView) convertView.findViewById(R.id.societyTv);
            convertView.setTag(holder);
        }
        final ViewHolder holder = (ViewHolder) convertView.getTag();

        Photo bean = mList.get(position);

        holder.titleTv.setText(bean.getTitle());
        holder.serviceTv.setText(bean.getService());
        holder.nicknameTv.setText(bean.getNickName());
        holder.societyTv.setText(bean.getSociety());
        // The default image is set before loading, so a recycled row does not show the previous
        // photo while the new one loads.
        holder.picIv.setDefBitmapResID(R.drawable.def_jiongtu);
        // Passes the middle-size URL with its height before its width.
        holder.picIv.loadImage(bean.getMiddleUrl(), bean.getMiddleHeight(), bean.getMiddleWidth());

        return convertView;
    }


    static class ViewHolder {
        ImageLoadView picIv;
        TextView    titleTv;
        TextView    serviceTv;
        TextView    nicknameTv;
        TextView    societyTv;
        
    }

}
