/*
 * Binds one search-result row for a combined list: all mobile games first, then all PC games, both
 * taken from a GameSearchBean. getItemViewType and getItem map the flat row position onto one of
 * the two lists. getSearchGameView then fills the shared layout differently for each type. Mobile
 * rows show score, comments, downloads, size and possibly a download button. PC rows hide those
 * download fields and show test info and heat instead.
 */
package com.telnovel.game.adapt.viewbinder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlanor.fz.syframework.utils.ToolUtil;
import com.telnovel.game.R;
import com.telnovel.game.bean.GameDetail;
import com.telnovel.game.bean.GameSearchBean;
import com.telnovel.game.shouyougame.bean.MobileGameModel;
import com.telnovel.game.shouyougame.view.SimpleDownloadButton;
import com.telnovel.game.util.BIStatistics;
import com.telnovel.game.util.StringUtils;
import com.telnovel.game.view.CornerRectangleImageView;

import java.io.Serializable;

public class SearchGameBinder {
    public static final int TYPE_SYOU = 1;
    public static final int TYPE_DYOU = 2;
    /**
     * Set on each getSearchGameView call and used there to load label strings.
     */
    public Context mContext;

    /**
     * Positions below the mobile list size are mobile rows. With 3 mobile games, positions 0 to 2
     * give TYPE_SYOU and 3 onward give TYPE_DYOU.
     */
    public int getItemViewType(int position, GameSearchBean gameSearch) {
        if (position < gameSearch.getMobileGameModels().size()) {
            return TYPE_SYOU;
        } else {
            return TYPE_DYOU;
        }
    }

    /**
     * PC indexes are shifted by the mobile count: with 3 mobile games, position 4 returns PC item
     * 1. The cast requires list elements to implement Serializable, otherwise it throws
     * ClassCastException.
     */
    public Object getItem(int position, GameSearchBean mGameSearch) {
        if (position < mGameSearch.getMobileGameModels().size()) {
            return (Serializable) mGameSearch.getMobileGameModels().get(position);
        } else {
            return (Serializable) mGameSearch.getPcGameModels().get(position - mGameSearch.getMobileGameModels().size());
        }
    }

    public View getSearchGameView(Context cxt, GameSearchBean gameSearch, View convertView, int position) {
        mContext = cxt;

        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(cxt, R.layout.item_search_game, null);
            viewHolder = new ViewHolder();
            viewHolder.searchGameIcon = (CornerRectangleImageView) convertView.findViewById(R.id.searchGameIcon);
            viewHolder.searchGameName = (TextView) convertView.findViewById(R.id.searchGameName);
            viewHolder.searchGameComment = (TextView) convertView.findViewById(R.id.searchGameComment);
            viewHolder.searchGameSize = (TextView) convertView.findViewById(R.id.searchGameSize);
            viewHolder.searchGameDownloadCount = (TextView) convertView.findViewById(R.id.searchGameDownloadCount);
            viewHolder.searchGameScore = (TextView) convertView.findViewById(R.id.searchGameScore);
            viewHolder.iv_game_tag = (ImageView) convertView.findViewById(R.id.iv_game_tag);
            viewHolder.downloadButton = (SimpleDownloadButton) convertView.findViewById(R.id.searchGameDownloadBtn);
            // Attached only when the row is first inflated, so each row view has one listener that
            // just logs the click event.
            viewHolder.downloadButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    BIStatistics.setEvent("搜索结果点击-游戏游戏下载", null);// 主动点击
                }
            });
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Resets the default icon and hides the tag for every bind, because the row may be a
        // recycled one from the other type.
        viewHolder.searchGameIcon.setDefBitmapResID(R.drawable.def_gray_small);
        viewHolder.iv_game_tag.setVisibility(View.GONE);

        switch (this.getItemViewType(position, gameSearch)) {
            case TYPE_SYOU: {
                MobileGameModel sItem = (MobileGameModel) this
                        .getItem(position, gameSearch);
                // Labels where the download came from: positions 0 to 4 become slots 1 to 5
                // (position 2 gives "游戏3位"), and all later rows share one label.
                if (position < 5) {
                    sItem.setDownloadPotion("搜索结果页/游戏" + (position + 1) + "位");
                } else {
                    sItem.setDownloadPotion("搜索结果页/游戏5位之后");
                }
                // 确保下载下载数和游戏大小可见
                viewHolder.searchGameDownloadCount.setVisibility(View.VISIBLE);
                viewHolder.searchGameSize.setVisibility(View.VISIBLE);
                viewHolder.searchGameIcon.loadImage(sItem.getPic());
                viewHolder.searchGameName.setText(sItem.getGameName());
                if (sItem.getStrategyId() != 0) {
                    viewHolder.iv_game_tag.setVisibility(View.VISIBLE);
                }
                // The download button appears only when both package URL and package name are
                // non-null and non-empty; otherwise it is hidden so a recycled button is not left
                // showing.
                if (sItem.getPackageUrl() != null
                        && !sItem.getPackageUrl().equals("")
                        && sItem.getPackageName() != null
                        && !sItem.getPackageName().equals("")) {
                    viewHolder.downloadButton.setVisibility(View.VISIBLE);
                    viewHolder.downloadButton.setDownloadModel(sItem);
                } else {
                    viewHolder.downloadButton.setVisibility(View.GONE);
                }
                viewHolder.searchGameScore.setText(mContext
                        .getString(R.string.game_rank_item_score)
                        + sItem.getGameScore());
                viewHolder.searchGameComment.setText(mContext
                        .getString(R.string.game_search_item_comment)
                        + sItem.getCommentCount());
                viewHolder.searchGameDownloadCount.setText(mContext
                        .getString(R.string.game_rank_item_download_count)
                        + sItem.getDownloadCount());
                viewHolder.searchGameSize.setText(mContext
                        .getString(R.string.game_rank_item_gamesize)
                        + ToolUtil.parseLongToKbOrMb(sItem.getGameSize(), 1));
                break;
            }
            case TYPE_DYOU: {
                GameDetail dItem = (GameDetail) this.getItem(position, gameSearch);
                // 对于端游需要隐藏不必要项
                if (dItem.getStrategyId() != 0) {
                    viewHolder.iv_game_tag.setVisibility(View.VISIBLE);
                }
                viewHolder.searchGameIcon.loadImage(dItem.getLogoPicUrl());
                viewHolder.searchGameName.setText(dItem.getGameName());
                // PC games never show the download button.
                viewHolder.downloadButton.setVisibility(View.GONE);

                String score;
                String testTime = dItem.getCurrTestTime() == null ? "" : dItem.getCurrTestTime();
                String testName = dItem.getCurrTestName() == null ? "" : dItem.getCurrTestName();
                // The concatenated test time and name count as "no info" when they equal "0" or
                // are blank. A null part counts as empty.
                if ("0".equals(testTime + testName)) {
                    score = "暂无消息，请关注官网";
                } else if (TextUtils.isEmpty((testTime + testName).trim())) {
                    score = "暂无消息，请关注官网";
                } else {
                    // This branch is reached only when the combined text is non-blank and not "0".
                    // The test time is parsed as a long, so it must be numeric, or Long.parseLong
                    // throws.
                    score = StringUtils.convertSecondsToYYMMDDString(Long
                            .parseLong(dItem.getCurrTestTime()))
                            + "  " + dItem.getCurrTestName();
                }
                viewHolder.searchGameScore.setText(score);
                viewHolder.searchGameComment.setText(mContext.getString(R.string.game_search_item_hot)
                        + dItem.getHeats());
                // 对于端游，下载数和游戏大小项必须隐藏
                viewHolder.searchGameDownloadCount.setVisibility(View.GONE);
                viewHolder.searchGameSize.setVisibility(View.GONE);
                break;
            }
            default:
                break;
        }
        return convertView;
    }

    /**
     * Caches the row's child views, stored as the row view's tag when it is first inflated.
     */
    public class ViewHolder {
        private CornerRectangleImageView searchGameIcon;
        private TextView searchGameName;
        private TextView searchGameComment;
        private TextView searchGameSize;
        private TextView searchGameDownloadCount;
        private TextView searchGameScore;
        private ImageView iv_game_tag;
        private SimpleDownloadButton downloadButton;
    }
}
