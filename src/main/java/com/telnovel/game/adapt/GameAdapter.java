/*
 * Shows a ranking list of games, one row per entry in the order given. The top three rows are
 * marked by medal icons and the rest by a numbered badge. setData stores the caller's list itself
 * and refreshes, and getView reuses row views through a holder kept in the view tag before binding
 * the row at its position.
 */
package com.telnovel.game.adapt;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnovel.game.R;
import com.telnovel.game.bean.GameRankDetail;
import com.telnovel.game.util.ToolUtil;
import com.telnovel.game.view.ImageLoadView;

import java.util.List;

public class GameAdapter extends BaseAdapter {

    private List<GameRankDetail> mData;

    private Context mCxt;

    public GameAdapter(Context context) {
        this.mCxt = context;

    }

    public void setData(List<GameRankDetail> data) {
        // The list is kept by reference, so the caller must call setData or notifyDataSetChanged
        // again after changing it.
        mData = data;
        notifyDataSetChanged();
    }

    public List<GameRankDetail> getData() {
        return mData;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(mCxt, R.layout.list_item_rank, null);
            viewHolder = createHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        bindData(position, viewHolder);
        return convertView;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be attached before setData.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private ViewHolder createHolder(View convertView) {
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.ivRank = (ImageView) convertView.findViewById(R.id.ivRank);
        viewHolder.tvRank = (TextView) convertView.findViewById(R.id.tvRank);
        viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
        viewHolder.tvVotes = (TextView) convertView.findViewById(R.id.tvVotes);
        viewHolder.ivImage = (ImageLoadView) convertView.findViewById(R.id.ivImage);
        viewHolder.tvLead = (TextView) convertView.findViewById(R.id.tvLead);
        return viewHolder;
    }

    private void bindData(int position, ViewHolder viewHolder) {
        GameRankDetail gameData = mData.get(position);
        viewHolder.tvTitle.setText(gameData.getGameName());
        viewHolder.tvLead.setText(gameData.getGameIntro());
        viewHolder.tvVotes.setText("票数:" + gameData.getHeats());
        viewHolder.ivImage.setVisibility(View.VISIBLE);
        viewHolder.ivImage.setDefBitmapResID(R.drawable.def_news_small_bg);
        // The logo loads through loadImageRetry with the URL resized by ToolUtil to
        // RankListPicSize plus the raw logo URL, and the default bitmap shows meanwhile.
        viewHolder.ivImage.loadImageRetry(ToolUtil.getGameRankListPicture(gameData.getLogoPicUrl(),
                ToolUtil.RankListPicSize), gameData.getLogoPicUrl());

        // Rank comes from the row position, not from any field of the entry: rows 0 to 2 get the
        // first, second and third icons with empty text and no background.
        if (position < 3) {
            viewHolder.tvRank.setText("");
            switch (position) {
                case 0:
                    viewHolder.ivRank.setImageResource(R.drawable.icon_rank_one);
                    viewHolder.tvRank.setText("");
                    viewHolder.tvRank.setBackgroundDrawable(null);
                    break;
                case 1:
                    viewHolder.ivRank.setImageResource(R.drawable.icon_rank_two);
                    viewHolder.tvRank.setText("");
                    viewHolder.tvRank.setBackgroundDrawable(null);
                    break;
                case 2:
                    viewHolder.ivRank.setImageResource(R.drawable.icon_rank_three);
                    viewHolder.tvRank.setText("");
                    viewHolder.tvRank.setBackgroundDrawable(null);
                    break;
            }
        } else {
            // Other rows clear any icon left by a recycled top-three row and show position + 1 on
            // the rank background, so row 4 reads 5.
            viewHolder.ivRank.setImageDrawable(null);
            viewHolder.tvRank.setText(String.valueOf(position + 1));
            viewHolder.tvRank.setBackgroundResource(R.drawable.bg_rank);

        }
    }

    private class ViewHolder {
        ImageView ivRank;

        TextView tvRank;

        TextView tvTitle;

        TextView tvLead;

        TextView tvVotes;

        ImageLoadView ivImage;

    }
}
