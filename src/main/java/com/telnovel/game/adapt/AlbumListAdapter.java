/*
 * Binds Album rows to the item_album_listview layout: a title, a photo count or an ad icon, and a
 * cover image. The title colour marks albums whose id has a stored click entry in shared
 * preferences, and the album's read flag is updated to match on each bind. The cover comes from
 * the middle cover, or else the big cover. When both are missing, a one-time request with code 103
 * fetches the album details, stores the first photo's URL as the big cover and refreshes the list,
 * so the next bind loads it.
 */
package com.telnovel.game.adapt;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnovel.game.R;
import com.telnovel.game.bean.Album;
import com.telnovel.game.net.ParamParseUtil;
import com.telnovel.game.net.RequestManager;
import com.telnovel.game.parse.PhotoListParser;
import com.telnovel.game.util.SharedPreferenceManager;
import com.telnovel.game.view.ImageLoadView;

import java.util.ArrayList;

public class AlbumListAdapter extends BaseAdapter {

    private Context            context;
    private ArrayList<Album>   list;

    public AlbumListAdapter(Context cx, ArrayList<Album> list) {
        this.context = cx;
        this.list = list;
    }

    public void setData(ArrayList<Album> list) {
        if (list != null) {
            // Copies the incoming list, so later changes to the caller's list are not seen here; a
            // null argument keeps the current data. Unlike clear, this does not refresh the list.
            this.list = new ArrayList<Album>(list);
        }
    }

    /**
     * Empties the held list in place, which also empties the caller's list while the held list is
     * still the one passed to the constructor.
     */
    public void clear() {
        if (list != null) {
            list.clear();
            notifyDataSetChanged();
        }
    }

    public void addData(ArrayList<Album> list) {
        // Appends to the held list without refreshing the list by itself.
        this.list.addAll(list);
    }

    @Override
    public int getCount() {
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
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_album_listview,
                    null);
            ViewHolder holder = new ViewHolder();
            holder.iv_pic = (ImageLoadView) convertView
                    .findViewById(R.id.iv_item_album_pic);
            holder.tv_title = (TextView) convertView
                    .findViewById(R.id.tv_item_album_title);
            holder.tv_count = (TextView) convertView
                    .findViewById(R.id.tv_item_album_count);
            holder.li_count_layout = (LinearLayout) convertView.findViewById(R.id.tv_item_album_count_layout);
            holder.iv_ad_icon = (ImageView) convertView.findViewById(R.id.tv_item_album_ad_icon);
            convertView.setTag(holder);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        final Album a = list.get(position);
        holder.tv_title.setText(a.getTitle());

        // if this album has been read, change the title color
        if (SharedPreferenceManager.read(context, "sp_name_albums_item_click", 
                    "pref_key_albums_item_click" + a.getId(), -1L) != -1L)
        {
           // Any stored value other than the default -1 counts as read.
           a.setHaveRead(true);
           holder.tv_title.setTextColor(context.getResources().getColor(R.color.album_title_have_read)); 
        }
        else
        {
           // Both branches set the colour explicitly because row views are recycled and would
           // otherwise keep the previous album's colour.
           a.setHaveRead(false);
             holder.tv_title.setTextColor(context.getResources().getColor(R.color.album_title_not_read));
        }
        
        // Ads hide the count block and show the icon, and the else branch restores both, since a
        // reused row may come from an ad.
        if(a.isAd()){
            holder.li_count_layout.setVisibility(View.GONE);
            holder.iv_ad_icon.setVisibility(View.VISIBLE);
        } else {
            holder.tv_count.setText(a.getCount() + "");
            holder.li_count_layout.setVisibility(View.VISIBLE);
            holder.iv_ad_icon.setVisibility(View.GONE);
        }
        String img = a.getMiddleCover();
        holder.iv_pic.setDefBitmapResID(R.drawable.def_gray_big);
        holder.iv_pic.setTargetWH(720, 310);
        // A literal "null" string is treated the same as an empty URL.
        if (!TextUtils.isEmpty(img) && !img.equalsIgnoreCase("null")) {
            holder.iv_pic.loadImage(img);
        } else {
            img = a.getBigCover();
            if (!TextUtils.isEmpty(img) && !img.equalsIgnoreCase("null")) {
                holder.iv_pic.loadImage(img);
            } else {
                // hasCover works as a request-sent marker. It is set before the request so that
                // repeated binds of this album do not send it again, and it is not cleared on
                // failure here.
                if (!a.isHasCover()) {
                    a.setHasCover(true);
                    String bodyContent = ParamParseUtil.paramsAlbumDetails(String.valueOf(a
                            .getId())).toString();
                    RequestManager.getInstance(context).requestData(103, bodyContent,
                            new RequestManager.DataLoadListener() {

                                @Override
                                public void onSuccess(int rspCode, String rspBodyJson) {
                                    // The network and cached responses take the same path. A
                                    // non-null first-photo URL becomes the big cover, and
                                    // notifyDataSetChanged re-runs getView, which then finds it in
                                    // the big-cover branch above.
                                    String url = PhotoListParser
                                            .parseFirstPhotoPicUrl(rspBodyJson);
                                    if (url != null) {
                                        a.setBigCover(url);
                                        notifyDataSetChanged();
                                    }
                                }

                                @Override
                                public void onFailure(Throwable arg0, String arg1) {
                                }

                                @Override
                                public void onCacheLoaded(String content) {
                                    String url = PhotoListParser
                                            .parseFirstPhotoPicUrl(content);
                                    if (url != null) {
                                        a.setBigCover(url);
                                        notifyDataSetChanged();
                                    }
                                }
                            }, 503);
                }
            }
        }
        return convertView;
    }

    /**
     * Stored in the row's tag so findViewById runs only when a row is first inflated.
     */
    private static final class ViewHolder {
        ImageLoadView iv_pic;
        TextView      tv_title;
        TextView      tv_count;
        LinearLayout  li_count_layout;
        ImageView     iv_ad_icon;
    }
}
