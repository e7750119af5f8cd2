/*
 * Builds or recycles one list row for an album and fills in its title, item count and cover.
 * getAlbumView inflates the row layout only when no convertView is given and keeps the child views
 * in a holder stored as the tag; bindData then fills that holder. Read state comes from shared
 * preferences keyed by album id and is written onto the Album object and into the title colour.
 */
package com.telnovel.game.adapt.viewbinder;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.telnovel.game.R;
import com.telnovel.game.adapt.AlbumListAdapter;
import com.telnovel.game.bean.Album;
import com.telnovel.game.util.SharedPreferenceManager;
import com.telnovel.game.view.ImageLoadView;

import java.lang.ref.SoftReference;

public class AlbumBinder {

    private SoftReference<Bitmap> defBmpRef;
    
    public View getAlbumView(Context context, Album album, View convertView, int position, AlbumListAdapter albumListAdapter){
        
        if(convertView == null){
            convertView = View.inflate(context, R.layout.item_album_listview_topline, null);
            ViewHolder holder = new ViewHolder();
            holder.iv_pic = (ImageLoadView) convertView.findViewById(R.id.iv_item_album_pic);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_item_album_title);
            holder.tv_count = (TextView) convertView.findViewById(R.id.tv_item_album_count);
            convertView.setTag(holder);
        }
        
        // The holder is read from the tag on both paths, so any convertView passed in must have
        // been built by this method.
        ViewHolder holder = (ViewHolder) convertView.getTag();
        bindData(context, holder, album, albumListAdapter);
        
        return convertView;
    }
    
    
    private class ViewHolder{
        ImageLoadView iv_pic;
        TextView tv_title;
        TextView tv_count;
       
    }
    
    
    private void bindData(Context context,ViewHolder holder, Album album, AlbumListAdapter albumListAdapter){
            
    	holder.tv_title.setText(album.getTitle());
    	
    	//检查该专辑是否已被阅读
            long aid = SharedPreferenceManager.read(context, "sp_name_albums_item_click", "pref_key_albums_item_click" + album.getId(), -1L);
            // -1 is the default returned when no entry exists for this album id, so any stored
            // value marks the album as read.
            if (aid != -1) {
                album.setHaveRead(true);
                holder.tv_title.setTextColor(context.getResources().getColor(
                        R.color.album_title_have_read));

            } else {
                album.setHaveRead(false);
                holder.tv_title.setTextColor(context.getResources().getColor(
                        R.color.album_title_not_read));
            }
    	
        // The count is turned into a string because setText with an int would look it up as a
        // resource id.
        holder.tv_count.setText(album.getCount()+"");
        
        String img = album.getMiddleCover();
        // The gray default and the 720x310 target are set on every bind. An image is loaded only
        // when the URL is non-empty and is not the literal text "null".
        holder.iv_pic.setDefBitmapResID(R.drawable.def_gray_big);
        holder.iv_pic.setTargetWH(720, 310);
        if(!TextUtils.isEmpty(img) && !img.equalsIgnoreCase("null")) {
            holder.iv_pic.loadImage(img);
        }
    }
}
