/*
 * Shows GameDetail rows built in code: a 56 dp logo, plus a column taking the remaining width with
 * the name, type name and a one-line intro. setData swaps the list and redraws.
 * setListOrMoreFragment only sets a mode field that is read at bind time, where the value 1
 * prefixes each name with its rank.
 */
package com.telnovel.game.adapt;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnovel.game.bean.GameDetail;
import com.telnovel.game.view.ImageLoadView;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏库列表：图标、名字、类型和简介；排行列表（listOrMoreFragment 为 1）在名字前显示名次
 */
public class GameLibraryAdapter extends BaseAdapter {

    private final Context mContext;

    private List<GameDetail> mData = new ArrayList<GameDetail>();

    /**
     * The default of 0 means no rank prefix.
     */
    private int mListOrMoreFragment;

    public GameLibraryAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<GameDetail> data) {
        // A null argument becomes an empty list, and any other list is kept by reference.
        mData = data == null ? new ArrayList<GameDetail>() : data;
        notifyDataSetChanged();
    }

    public List<GameDetail> getData() {
        return mData;
    }

    public void setListOrMoreFragment(int listOrMoreFragment) {
        // This does not notify, so rows already on screen keep their old prefix until the next
        // redraw; set it before setData or notify afterwards.
        mListOrMoreFragment = listOrMoreFragment;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            float density = mContext.getResources().getDisplayMetrics().density;
            LinearLayout row = new LinearLayout(mContext);
            row.setOrientation(LinearLayout.HORIZONTAL);
            int padding = (int) (8 * density);
            row.setPadding(padding, padding, padding, padding);
            holder = new ViewHolder();
            holder.logo = new ImageLoadView(mContext);
            // The logo is 56 dp square; at density 2.0 that is 112 px.
            int size = (int) (56 * density);
            row.addView(holder.logo, new LinearLayout.LayoutParams(size, size));
            LinearLayout texts = new LinearLayout(mContext);
            texts.setOrientation(LinearLayout.VERTICAL);
            texts.setPadding(padding, 0, 0, 0);
            holder.name = new TextView(mContext);
            holder.name.setTextSize(16);
            holder.type = new TextView(mContext);
            holder.intro = new TextView(mContext);
            // The intro is limited to one line, and the rest is cut off.
            holder.intro.setMaxLines(1);
            texts.addView(holder.name);
            texts.addView(holder.type);
            texts.addView(holder.intro);
            // Width 0 with weight 1 makes the text column fill whatever width the logo leaves.
            row.addView(texts, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            convertView = row;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        GameDetail game = mData.get(position);
        // The image is loaded on every bind, so a reused logo view shows this row's game and not
        // the previous one.
        holder.logo.loadImage(game.getLogoPicUrl());
        // Positions are zero-based, so position 0 shows "1. " followed by the game name.
        holder.name.setText(mListOrMoreFragment == 1 ? (position + 1) + ". " + game.getGameName() : game.getGameName());
        holder.type.setText(game.getGameTypeName());
        holder.intro.setText(game.getGameIntro());
        return convertView;
    }

    private static class ViewHolder {
        ImageLoadView logo;
        TextView name;
        TextView type;
        TextView intro;
    }
}
