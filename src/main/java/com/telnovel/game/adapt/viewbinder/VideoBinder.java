/*
 * Renders video list rows and keeps a process-wide set of played video IDs that greys out the
 * titles of watched videos. The set is read lazily from HistoryProvider's video_id column by
 * initPlayedList, then updated in memory through addPlayedId and rmPlayedId; clearPlayedId drops
 * it so the next access reloads from the provider. getVideoView loads the set before bindData,
 * which reads it directly, then installs a click listener that either follows an ad or records
 * statistics and opens the play page.
 */
package com.telnovel.game.adapt.viewbinder;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnovel.game.R;
import com.telnovel.game.bean.Channel;
import com.telnovel.game.bean.M3u8;
import com.telnovel.game.bean.Video;
import com.telnovel.game.db.HistoryProvider;
import com.telnovel.game.logic.PageCtrl;
import com.telnovel.game.util.BIBaseStatistics;
import com.telnovel.game.util.BIStatistics;
import com.telnovel.game.util.StatisticalDataUtil;
import com.telnovel.game.util.StringUtils;
import com.telnovel.game.view.ImageLoadView;
import com.telnovel.game.view.Roate45TextView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class VideoBinder {
    /**
     * Static and shared by every instance; null means not yet loaded from the provider, or
     * cleared.
     */
    private static Set<Long> sPlayedIds;

    protected VideoBinder() {
    }

    public static void initPlayedList(Context cxt) {
        // Queries only while the set is null, so repeated calls cost one null check; a null cursor
        // leaves an empty set, and duplicate video_id rows collapse into one entry.
        if (sPlayedIds == null) {
            sPlayedIds = new HashSet<Long>();
            Cursor cursor = cxt.getContentResolver().query(
                    HistoryProvider.CONTENT_URI,
                    new String[] { "video_id" }, null, null,
                    null);
            while (cursor != null && cursor.moveToNext()) {
                long videoId = cursor.getLong(cursor
                        .getColumnIndex("video_id"));
                sPlayedIds.add(videoId);
            }
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Loading first makes sure the set exists and already holds the stored history, so the new ID
     * joins the full list.
     */
    public static void addPlayedId(Context cxt, long videoId) {
        initPlayedList(cxt);
        sPlayedIds.add(videoId);
    }

    public static void rmPlayedId(Context cxt, long videoId) {
        initPlayedList(cxt);
        sPlayedIds.remove(videoId);
    }

    /**
     * Dropping the set rather than emptying it makes the next call of any method here query the
     * provider again; references handed out earlier by getPlayedIds keep the old set.
     */
    public static void clearPlayedId(Context cxt) {
        sPlayedIds = null;
    }

    /**
     * Returns the live set, not a copy, so callers see later additions and removals until
     * clearPlayedId replaces it.
     */
    public static Set<Long> getPlayedIds(Context cxt) {
        initPlayedList(cxt);
        return sPlayedIds;
    }

    private class VideoHolder {
        public ImageLoadView iv_pic;
        public TextView tv_title;
        public TextView tv_playCount;
        public Roate45TextView tv_quamark;
        public TextView tv_gameName;
        public LinearLayout ll_gamename;
    }

    private VideoHolder createVideoHolder(View view) {
        VideoHolder viewHolder = new VideoHolder();
        viewHolder.iv_pic = (ImageLoadView) view.findViewById(R.id.iv_pic);
        viewHolder.tv_title = (TextView) view.findViewById(R.id.tv_title);
        viewHolder.tv_playCount = (TextView) view
                .findViewById(R.id.tv_playCount);
        viewHolder.tv_quamark = (Roate45TextView) view
                .findViewById(R.id.iv_quamark);
        viewHolder.tv_gameName = (TextView) view
                .findViewById(R.id.tv_gamename);
        viewHolder.ll_gamename = (LinearLayout)view.findViewById(R.id.ll_gamename);
        return viewHolder;
    }

    private void bindData(Context cxt, VideoHolder holder, Video video) {
        String imageUrl = video.getImg();
        String title = video.getName();
        int playCount = video.getPnum();
        boolean showGameName = true;
        Channel channel = video.channel;
        // Channels of type 2, 4 or 6 hide the game name; a null channel shows it.
        if(channel != null && (channel.getChannelType() == 4 
                || channel.getChannelType() == 2 
                || channel.getChannelType()== 6)){
            showGameName = false;
        }
        
        holder.iv_pic.setTag(video.getImg());
        holder.tv_title.setText(title);
        holder.tv_playCount.setText(StringUtils.getFormatedPnum(playCount));

        holder.iv_pic.setDefBitmapResID(R.drawable.def_gray_normal);
        holder.iv_pic.loadImage(imageUrl);

        if (showGameName) {
            holder.tv_gameName.setText(video.gameName);
            holder.tv_gameName.setVisibility(View.VISIBLE);
        } else {
            holder.tv_gameName.setText("");
            // INVISIBLE rather than GONE keeps the game name's space in the layout, and the text
            // is cleared so a recycled row does not keep the previous video's name.
            holder.tv_gameName.setVisibility(View.INVISIBLE);
        }

        ArrayList<M3u8> m3u8List = video.m3u8List;
        if (m3u8List != null) {
             for (M3u8 m3u8 : m3u8List) {
                  if (m3u8.getQuality() == 4) {
                      break;
                  }
             }
        }

        // The ad flag drives the label, while the click listener checks yeAd instead; a promoted
        // row shows the label on a rank_icon3 background and hides the game name row.
        if(video.ad){           
            holder.tv_quamark.setVisibility(View.VISIBLE);
            holder.tv_quamark.setText("推广");
            holder.tv_quamark.setBackgroundResource(R.drawable.rank_icon3);
            holder.ll_gamename.setVisibility(View.GONE);
            // A display event is reported only when the ad carries custom data, and it is sent on
            // every bind, so scrolling the row back into view reports it again.
            if(video.yeAd != null&&video.yeAd.getCustom()!=null){
            	//动态配置数据埋点的集合
            	BIStatistics.setMoudleAD(video.yeAd.getOriginalityId(), video.yeAd.getCustom().getAd_title(), video.yeAd.getStatisticsId(), BIBaseStatistics.ADAction.display);
            }
        }else{
            // The non-ad branch restores the views that an earlier ad bind on the same recycled
            // row changed.
            holder.tv_playCount.setVisibility(View.VISIBLE);
            holder.tv_quamark.setVisibility(View.GONE);
            holder.ll_gamename.setVisibility(View.VISIBLE);
        }
        
        // Both branches set the title color so a recycled row never keeps the previous video's
        // grey.
        if (sPlayedIds.contains(video.getId())) {
            holder.tv_title.setTextColor(Color.GRAY);
        } else {
            holder.tv_title.setTextColor(Color.BLACK);
        }

    }

    public static int getItemLayoutRes() {
        return R.layout.item_video;
    }

    
    public View getVideoView(final Context cxt, final Video video,
            View convertView, final int position) {
        // Must run before bindData, which calls contains on sPlayedIds without a null check.
        initPlayedList(cxt);

        LayoutInflater inflater = LayoutInflater.from(cxt);
        View itemView = convertView;
        VideoHolder holder;
        
        if (convertView == null) {
            itemView = inflater.inflate(getItemLayoutRes(), null);
            holder = createVideoHolder(itemView);

            itemView.setTag(holder);
        } else {
            Object tagObj = convertView.getTag();

            if (tagObj != null && tagObj instanceof VideoHolder) {
                holder = (VideoHolder) convertView.getTag();
            } else {
                holder = createVideoHolder(itemView);
            }
        }

        bindData(cxt, holder, video);

        final Channel channel = video.channel;
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An attached yeAd takes over the click entirely: none of the statistics below are
                // sent and the play page is not opened here.
                if (video.yeAd != null) {
                    PageCtrl.advertisingSkip(cxt, video.yeAd);
                } else {
                    // Channel types 5 and 6 record search-style data; otherwise only positions 0
                    // to 9 of a channel with a non-empty header title log a position event. Both
                    // paths then reach the general click event and the play page.
                    if (channel != null
                            && (channel.getChannelType() == 5
                                    || channel.getChannelType() == 6)) {
                        StatisticalDataUtil.setV3Data(video.getName(), String
                                .valueOf(video.getId()), video.getGameCode(),
                                StatisticalDataUtil.ItemType.VIDEO,
                                StatisticalDataUtil.OperatorType.SEARCH);
                    } else if (position < 10 && channel != null
                            && !TextUtils.isEmpty(channel.getHeaderTitle())) {
                        // gameType "2" switches the label used in the event name; any other value,
                        // including null, keeps the default.
                        String gameType = "手游";
                        if ("2".equals(video.gameType)) {
                            gameType = "端游";
                        }
                        if (channel.getChannelType() == 4) {
                            BIStatistics
                                    .setEvent(
                                            "Top10-攻略加游戏内列表"
                                                    + gameType
                                                    + "S_"
                                                    + channel.gameCode
                                                    + "-列表",
                                            "攻略-" + channel.getHeaderTitle()
                                                    + "-列表",
                                            position + "");
                        } else if (channel.getChannelType() == 4) {
                            BIStatistics
                                    .setEvent(
                                            "Top10-攻略加游戏内列表"
                                                    + gameType
                                                    + "S_"
                                                    + channel.gameCode
                                                    + "-列表",
                                            "游戏-" + channel.getHeaderTitle()
                                                    + "-列表",
                                            position + "");
                        } else {
                            // For example, position 3 in a channel titled "Hot" logs event
                            // "Top10-视频Hot-列表" with the position value "3".
                            BIStatistics
                                    .setEvent("Top10-视频"
                                            + channel.getHeaderTitle() + "-列表",
                                            "具体位置", position + "");
                        }

                    }

                    BIStatistics.setEvent("视频相关点击-视频点击", "具体标题",
                            video.getName());
                    PageCtrl.startVideoPlayPage(cxt, video, channel);

                }

            }

        });
        return itemView;
    }
}
