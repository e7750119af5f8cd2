/*
 * Binds a list of Photo beans to a list view, one inflated row per photo, with a ViewHolder kept
 * in the row's tag so recycled rows skip the view lookups. Each row shows HTML text, the photo's
 * order number next to the list size, and an image whose source depends on the photo type. Tapping
 * a type 1 or 2 image opens the gallery screen at that row with the whole list.
 */
package com.telnovel.game.adapt;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnovel.game.AlbumGalleryActivity;
import com.telnovel.game.MainApplication;
import com.telnovel.game.R;
import com.telnovel.game.bean.Photo;
import com.telnovel.game.util.L;
import com.telnovel.game.view.ImageLoadView;

import java.util.ArrayList;

public class PhotoListAdapter extends BaseAdapter {

    private Activity act;

    private ArrayList<Photo> list;

    public PhotoListAdapter(Activity act, ArrayList<Photo> list) {
        this.act = act;
        this.list = list;
    }

    /**
     * Only swaps the reference; the caller must call notifyDataSetChanged for the list to redraw.
     */
    public void setData(ArrayList<Photo> list) {
        this.list = list;
    }

    /**
     * Appends into the current list in place, so a non-null list must already be set; like setData
     * it does not notify.
     */
    public void addData(ArrayList<Photo> list) {
        this.list.addAll(list);
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so getView and its list.get are never reached before
        // data is set.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a freshly inflated row builds a holder; a recycled convertView already carries one
        // in its tag from this branch.
        if (convertView == null) {
            convertView = View.inflate(act, R.layout.item_photo_list, null);
            ViewHolder holder = new ViewHolder();
            holder.iv_pic = (ImageLoadView) convertView.findViewById(R.id.iv_item_photo);
            holder.iv_flag = (ImageView) convertView.findViewById(R.id.iv_item_gif_flag);
            holder.tv_content = (TextView) convertView.findViewById(R.id.tv_item_photo_desc);
            // Lets links inside the HTML text respond to taps.
            holder.tv_content.setMovementMethod(LinkMovementMethod.getInstance());
            holder.tv_index = (TextView) convertView.findViewById(R.id.tvItemPhotoIndex);
            holder.tv_total = (TextView) convertView.findViewById(R.id.tvItemPhotoTotal);
            convertView.setTag(holder);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        final Photo p = list.get(position);
        
        // 文字依次取正文、纯文本、标题
        String content = p.getContent();
        // Falls back from content to plain text to title, each used only when the one before is
        // null or empty.
        if(TextUtils.isEmpty(content)){
        	content = p.getContentText();
        	if(TextUtils.isEmpty(content)){
        		content = p.getTitle();
        	}
        }
        holder.tv_content.setText(Html.fromHtml(content));
        holder.tv_index.setText(p.getIndexOrder() +"");
        holder.tv_total.setText(getCount() +"");

        String img;
        int type = p.getType();
        // Type 3 takes the video cover and leaves the flag untouched; other types take the big
        // image URL, with the flag shown only for type 2.
        if(type==3){
        	img = p.getVideoCoverUrl();
        }else{
        	img = p.getBigUrl();
        	if (type==2) {
        		holder.iv_flag.setVisibility(View.VISIBLE);
        	}else{
            	holder.iv_flag.setVisibility(View.GONE);
        	}
        }
        holder.iv_pic.setDefBitmapResID(R.drawable.def_gray_big);
        L.e("图片地址", img);
        // The load size is four fifths of the screen, e.g. a 1080 by 1920 screen gives 864 by 1536
        // with integer division.
        holder.iv_pic.loadImage(img,MainApplication.screenWidth*4/5, MainApplication.screenHight*4/5);

        // The listener is replaced on every bind, so it captures this bind's photo and position
        // rather than those of the row's earlier use.
        final int currentPosition = position;
        holder.iv_pic.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                switch (p.getType()) {
                    case 1:
                    case 2:
                        Intent i = new Intent(act, AlbumGalleryActivity.class);
                        i.putExtra("initIndex", currentPosition);
                        // An ArrayList goes in as a Serializable extra, so its Photo items must
                        // serialize too; the gallery gets every photo and starts at initIndex.
                        i.putExtra("photos", list);
                        act.startActivity(i);
                        break;
                    default:
                        break;
                }
            }
        });
        return convertView;
    }
    
    private static final class ViewHolder {
        ImageLoadView iv_pic;
        ImageView iv_flag;
        TextView tv_content;
        TextView tv_index;
        TextView tv_total;
    }


}
