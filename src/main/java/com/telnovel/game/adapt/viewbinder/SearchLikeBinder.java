/*
 * Binds one row of a game list inside a gift search result, with mobile games listed before PC
 * games as in the nested game search bean. Each bind fills icon, name and tag, resets the
 * subscribe label to its unsubscribed state, and attaches a click listener that subscribes to the
 * game. After that call the listener marks the row subscribed only if the local database then
 * reports the subscription. Mobile rows may also show a download button; PC rows never do.
 */
package com.telnovel.game.adapt.viewbinder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnovel.game.R;
import com.telnovel.game.SyncUserRequestData;
import com.telnovel.game.bean.GameDetail;
import com.telnovel.game.bean.GiftSearchBean;
import com.telnovel.game.shouyougame.bean.MobileGameModel;
import com.telnovel.game.shouyougame.view.SimpleDownloadButton;
import com.telnovel.game.util.MyDBUtils;
import com.telnovel.game.view.CornerRectangleImageView;

public class SearchLikeBinder {
    public View getSearchLikeView(final Context cxt, GiftSearchBean mGiftSearch, View convertView, int position) {
        // 一般列表滚动过程可能会经过上百次该方法，以避免频繁创建新view会耗CPU时间，因此复用旧view
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(cxt, R.layout.item_giftsearchlist, null);
            viewHolder = new ViewHolder();
            viewHolder.ivGamePic = (CornerRectangleImageView) convertView.findViewById(R.id.ivImage);
            viewHolder.tvGameName = (TextView) convertView.findViewById(R.id.tvTitle);
            viewHolder.reserveTv = (TextView) convertView.findViewById(R.id.reserveTv);
            viewHolder.notiTv = (TextView) convertView.findViewById(R.id.notiTv);
            viewHolder.iv_game_tag = (ImageView) convertView.findViewById(R.id.iv_game_tag);
            viewHolder.downloadButton = (SimpleDownloadButton) convertView.findViewById(R.id.searchGameDownloadBtn);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Only the first row shows the notice text.
        if (position == 0) {
            viewHolder.notiTv.setVisibility(View.VISIBLE);
        } else {
            viewHolder.notiTv.setVisibility(View.GONE);
        }
        viewHolder.iv_game_tag.setVisibility(View.GONE);
        // Reset on every bind because a recycled row may have been switched to "已订阅" and disabled.
        // The row does not consult the database at bind time, so each row starts in the
        // unsubscribed state until clicked.
        viewHolder.reserveTv.setText("订阅");
        viewHolder.reserveTv.setEnabled(true);

        viewHolder.ivGamePic.setDefBitmapResID(R.drawable.def_gray_small);
        // Positions below the mobile count map to mobile games; the rest map to PC games shifted
        // by that count, as in SearchGameBinder.
        if (position < mGiftSearch.getmGameSearch().getMobileGameModels().size()) {
            final MobileGameModel mobileDetail = mGiftSearch.getmGameSearch().getMobileGameModels().get(position);
            viewHolder.ivGamePic.loadImage(mobileDetail.getPic());
            viewHolder.tvGameName.setText(mobileDetail.getGameName());
            final String gameName = mobileDetail.getGameName();
            // Captured as finals for the click listener; mobile rows use the game id.
            final int gameId = mobileDetail.getGameId();
            mobileDetail.getPic();

            // 显示游戏tag
            if (mobileDetail.getStrategyId() != 0) {
                viewHolder.iv_game_tag.setVisibility(View.VISIBLE);
            }

            final ViewHolder holder = viewHolder;
            // Replaced on every bind so the listener always refers to the game now shown in this
            // row. It sends the subscription with type code 1 and then checks the database to
            // update the label.
            viewHolder.reserveTv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    long gid = Long.valueOf(gameId);
                    MyDBUtils db = MyDBUtils.getInstance(cxt);
                    SyncUserRequestData sur = new SyncUserRequestData(cxt);
                    sur.updateSubscribeGame(cxt, SyncUserRequestData.GameType.DUAN_GAME, gid + "", gameName, 1, true);
                    if (db.isSubRel(gid)) {
                        holder.reserveTv.setText("已订阅");
                        holder.reserveTv.setEnabled(false);
                    }
                }
            });
            // The download button is shown only when both package URL and package name are
            // non-empty.
            if (mobileDetail.getPackageUrl() != null
                    && !mobileDetail.getPackageUrl().equals("")
                    && mobileDetail.getPackageName() != null
                    && !mobileDetail.getPackageName().equals("")) {
                viewHolder.downloadButton.setVisibility(View.VISIBLE);
                viewHolder.downloadButton.setDownloadModel(mobileDetail);
            } else {
                viewHolder.downloadButton.setVisibility(View.GONE);
            }
        } else {
            final GameDetail pcDetail = mGiftSearch.getmGameSearch().getPcGameModels().get(position - mGiftSearch.getmGameSearch().getMobileGameModels().size());
            viewHolder.ivGamePic.loadImage(pcDetail.getLogoPicUrl());
            viewHolder.tvGameName.setText(pcDetail.getGameName());
            final String gameName = pcDetail.getGameName();
            // PC rows subscribe with the game code, not a game id.
            final int gameId = pcDetail.getGameCode();
            pcDetail.getLogoPicUrl();
            // 显示游戏tag
            if (pcDetail.getStrategyId() != 0) {
                viewHolder.iv_game_tag.setVisibility(View.VISIBLE);
            }
            final ViewHolder holder = viewHolder;
            viewHolder.reserveTv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    long gid = Long.valueOf(gameId);
                    MyDBUtils db = MyDBUtils.getInstance(cxt);
                    SyncUserRequestData sur = new SyncUserRequestData(cxt);
                    // Same flow as the mobile listener, but with type code 2.
                    sur.updateSubscribeGame(cxt, SyncUserRequestData.GameType.DUAN_GAME, gid + "", gameName, 2, true);
                    if (db.isSubRel(gid)) {
                        holder.reserveTv.setText("已订阅");
                        holder.reserveTv.setEnabled(false);
                    }
                }
            });

            // PC rows always hide the download button, clearing any left over from a recycled
            // mobile row.
            viewHolder.downloadButton.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Holds the row's child views, set as the row view's tag on first inflation.
     */
    public class ViewHolder {
        private RelativeLayout giftRl;
        private CornerRectangleImageView ivGamePic;
        private LinearLayout gameLl;
        private TextView tvGameName;
        private TextView reserveTv;
        private TextView notiTv;
        private ImageView iv_game_tag;
        private SimpleDownloadButton downloadButton;
    }
}
