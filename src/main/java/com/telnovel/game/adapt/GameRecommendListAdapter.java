/*
 * Shows a list of mobile game entries, each row with an icon, a name and a type-and-size line. The
 * list is the one passed to the constructor or setDataList, kept by reference.
 */
package com.telnovel.game.adapt;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zenlanor.fz.syframework.utils.ToolUtil;
import com.telnovel.game.R;
import com.telnovel.game.shouyougame.bean.MobileGameModel;
import com.telnovel.game.view.ImageLoadView;

import java.util.ArrayList;

public class GameRecommendListAdapter extends BaseAdapter {

    private Context context;

    private ArrayList<MobileGameModel> list;

    private Bitmap def_bitmap;

    private static final String TEXT = "TEXT";

    private static final String COLOR = "COLOR";

    public GameRecommendListAdapter(Context context, ArrayList<MobileGameModel> list) {
        this.context = context;
        this.list = list;
        def_bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.def_channel);
    }

    /**
     * Only swaps the reference; the caller must call notifyDataSetChanged to redraw.
     */
    public void setDataList(ArrayList<MobileGameModel> list) {
        this.list = list;
    }

    @Override
    public int getCount() {

        // A null list counts as empty.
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

        ViewHolder holder;
        if (convertView == null) {
            // Row views are reused through a holder stored in the tag, so the views are looked up
            // once per inflated row.
            convertView = View.inflate(context, R.layout.item_app, null);
            holder = new ViewHolder();
            holder.gameIcon = (ImageLoadView) convertView.findViewById(R.id.home_recommend_item_image);
            holder.gameName = (TextView) convertView.findViewById(R.id.home_recommend_item_name);
            holder.gameTypeAndSize = (TextView) convertView.findViewById(R.id.home_recommend_item_type_and_size);
            holder.downloadCheck = (CheckBox) convertView.findViewById(R.id.home_recommend_item_check);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        MobileGameModel mobileGameModel = list.get(position);
        holder.gameIcon.loadImage(mobileGameModel.getPic());
        holder.gameName.setText(mobileGameModel.getGameName());
        // The second line joins the game type and the size with a bar; the size goes through
        // ToolUtil.parseLongToKbOrMb with 1 as its second argument and is then put into the
        // detail_size string format.
        holder.gameTypeAndSize.setText(mobileGameModel.getGameType() + "|"
                + String.format(context.getString(R.string.detail_size), ToolUtil.parseLongToKbOrMb(mobileGameModel.getGameSize(), 1)));


        return convertView;
    }

    private class ViewHolder {
        CheckBox downloadCheck;

        ImageLoadView gameIcon;

        TextView gameName;

        TextView gameTypeAndSize;
    }
}
