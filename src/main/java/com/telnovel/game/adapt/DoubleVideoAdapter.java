/*
 * Feeds a ListView with rows of videos laid out in a grid of mcolumn cells per row, where row 0
 * may also carry a wide header for a separately supplied featured video. Callers load the flat
 * video list with setData or clearData, optionally set the header video, channels and type, then
 * call notifyDataSetChanged. That call reloads the set of played video IDs before the list
 * redraws, so titles of played videos turn gray. getView maps each row to a slice of the flat list
 * and binds each cell; tapping a cell or the header opens the player screen and, for the news
 * type, records an analytics event.
 */
package com.telnovel.game.adapt;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telnovel.game.R;
import com.telnovel.game.VideoPlayActivity;
import com.telnovel.game.bean.Channel;
import com.telnovel.game.bean.Video;
import com.telnovel.game.logic.PageCtrl;
import com.telnovel.game.util.DBUtil;
import com.telnovel.game.util.StringUtils;
import com.telnovel.game.util.ToolUtil;
import com.telnovel.game.view.ImageLoadView;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DoubleVideoAdapter extends BaseAdapter {

    /**
     * Row view types: row 0 uses TYPE_HEADER and every other row uses TYPE_NORMAL, so a recycled
     * row-0 view is never handed to a later row.
     */
    private static final int TYPE_NORMAL = 1;

    private static final int TYPE_HEADER = 0;

    /**
     * Adapter type value that enables the click analytics event in addTCEvent; it is compared
     * against mType.
     */
    public static final int TYPE_VIDEO_NEWS = 100;

    private List<Video> videoList = new ArrayList<Video>();// 所有视频

    /**
     * Featured video for the header of row 0; when it is null the header is hidden.
     */
    private Video bigVideo;

    public boolean isScolling = false;

    public int firstItem = 0;

    public int bottmItem = 0;

    /**
     * Cells per row; it also sizes each ViewHolder's child array, so the row layout must have at
     * least this many children in ll_column.
     */
    private int mcolumn = 2;// 列数

    private Context context;

    private LayoutInflater mInflater;

    private Bitmap def_bitmap;

    private Channel mChannel;

    private Channel mParentChannel;

    private int mType;

    /**
     * IDs of played videos, reloaded on each notifyDataSetChanged; it is null until the first such
     * call, and then no title is grayed.
     */
    private Set<Long> mVIDs;

    public DoubleVideoAdapter(Context context) {
        super();
        this.context = context;
        mInflater = LayoutInflater.from(context);
        def_bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.def_channel);
    }

    public void clearData() {
        videoList.clear();
    }

    /**
     * Replaces the list with a copy of the given one, and null keeps the current list; it does not
     * refresh the view, so call notifyDataSetChanged afterwards.
     */
    public void setData(List<Video> _data) {
        if (_data != null) {
            videoList = new ArrayList<Video>(_data);
        }
    }

    public List<Video> getData() {
        return videoList;
    }

    public void setBigData(Video bigData) {
        this.bigVideo = bigData;
    }

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        mType = type;
    }

    @Override
    public int getCount() {
        // Row count is the ceiling of size / mcolumn: 5 videos with 2 columns give (5 - 1) / 2 + 1
        // = 3 rows, the last one half filled.
        return videoList.size() == 0 ? 0 : (videoList.size() - 1) / mcolumn + 1;
    }

    @Override
    public Object getItem(int position) {
        return videoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_HEADER : TYPE_NORMAL;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {

        ViewHolder mHolder = null;
        if (view == null) {
            mHolder = new ViewHolder();
            // Every row inflates the same layout, which holds both the header and the column
            // cells; the header is then shown or hidden per row.
            view = mInflater.inflate(R.layout.item_double_video, viewGroup, false);
            View headerChild = view.findViewById(R.id.include_header_video);

            mHolder.headerView = headerChild;
            // The header is made half as tall as the app width.
            mHolder.headerView.getLayoutParams().height = ToolUtil.getAppWidth(context) / 2;
            ViewGroup llayout = (ViewGroup) view.findViewById(R.id.ll_column);
            // Binds the first mcolumn children of the column container to cell holders in order,
            // so child i shows column i.
            for (int i = 0; i < mHolder.childs.length; i++) {
                mHolder.childs[i] = holdViews(llayout.getChildAt(i));
            }
            view.setTag(mHolder);
            if (position == 0) {
                if (bigVideo != null) {
                    mHolder.headerView.setVisibility(View.VISIBLE);
                }
            } else {
                mHolder.headerView.setVisibility(View.GONE);
            }
        } else {
            mHolder = (ViewHolder) view.getTag();
        }

        // Row 0 re-checks the header on every bind, since bigVideo may have been set or cleared
        // after the view was created.
        if (position == 0) {
            // header

            if (bigVideo != null) {
                mHolder.headerView.setVisibility(View.VISIBLE);
                data2Header(mHolder.headerView, bigVideo);
            } else {
                mHolder.headerView.setVisibility(View.GONE);
            }

        }

        // normal
        for (int i = 0; i < mHolder.childs.length; i++) {
            // Cell i of row p shows video mcolumn * p + i; for row 2 with 2 columns that is
            // indices 4 and 5. A cell past the end or holding a null entry is made INVISIBLE
            // rather than GONE, so it keeps its space in the row.
            if ((mcolumn * position + i) < videoList.size()
                    && videoList.get(mcolumn * position + i) != null) {
                Video video = videoList.get(mcolumn * position + i);
                data2ChildHolder(position, mHolder.childs[i], video);
                mHolder.childs[i].view.setVisibility(View.VISIBLE);
            } else {
                mHolder.childs[i].view.setVisibility(View.INVISIBLE);
            }
        }

        return view;
    }

    private ViewChildHolder holdViews(View _view) {
        ViewChildHolder holder = new ViewChildHolder();

        holder.view = _view;

        holder.iv_pic = (ImageLoadView) _view.findViewById(R.id.iv_pic);
        holder.tv_title = (TextView) _view.findViewById(R.id.tv_title);
        holder.tv_play_count = (TextView) _view.findViewById(R.id.tv_play_count);

        return holder;
    }

    /**
     * The click listener is replaced on every bind, so a recycled cell always opens the video it
     * currently shows.
     */
    private void data2ChildHolder(final int position, ViewChildHolder holder, final Video video) {
        String img = video.getImg();// 图片
        String title = video.getName();// 标题
        int playCount = video.getPnum();// 播放量
        holder.iv_pic.setDefaultBitmap(def_bitmap);
        holder.iv_pic.setTargetWH(280, 157);
        holder.iv_pic.loadImage(img);

        holder.tv_title.setText(title);

        if (mVIDs != null && mVIDs.contains(video.getId())) {
            holder.tv_title.setTextColor(Color.GRAY);
        } else {
            holder.tv_title.setTextColor(context.getResources().getColor(
                    R.color.cyou_txt_item_title));
        }

        holder.tv_play_count.setVisibility(View.VISIBLE);

        holder.tv_play_count.setText(StringUtils.getFormatedPnum(playCount));

        holder.view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startPlayVideo(video, mChannel, mParentChannel);
            }
        });
    }

    private void data2Header(View headerView, final Video video) {
        ImageLoadView iv_pic = (ImageLoadView) headerView.findViewById(R.id.iv_pic);
        TextView tv_title = (TextView) headerView.findViewById(R.id.tv_title);
        // The header uses the video's big image rather than the thumbnail, and its title is white
        // unless the video was played.
        String img = video.getBigImg();// 图片
        String title = video.getName();// 标题
        int playCount = video.getPnum();// 播放量

        iv_pic.loadImage(img, new Handler());
        tv_title.setText(title);

        if (mVIDs != null && mVIDs.contains(video.getId())) {
            tv_title.setTextColor(Color.GRAY);
        } else {
            tv_title.setTextColor(Color.WHITE);
        }

        headerView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startPlayVideo(video, mChannel, mParentChannel);
            }
        });
    }

    /**
     * Passes the video and both channels as serializable extras under fixed keys, starts the
     * player screen, then logs the click.
     */
    private void startPlayVideo(Video video, Channel channel, Channel parentChannel) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra_video", video);
        bundle.putSerializable("extra_channel", channel);
        bundle.putSerializable("extra_parent_channel", parentChannel);
        PageCtrl.start(context, VideoPlayActivity.class, false, null, bundle);

        // 增加tcEvent视频点击事件
        addTCEvent(video, channel);
    }

    private void addTCEvent(Video _video, Channel _channel) {
        // Logs only when the adapter type is TYPE_VIDEO_NEWS and both video and channel are
        // non-null; the event map has one entry keyed by the channel name whose value is "ID"
        // followed by the video ID, e.g. ID42.
        if (getType() == TYPE_VIDEO_NEWS && _video != null && _channel != null) {
            Map<String, Object> mVideoClick = new HashMap<String, Object>();
            mVideoClick.put(_channel.getName(), "ID" + _video.getId());
            TCAgent.onEvent(context, "视频首页关联操作", "点击视频", mVideoClick);
        }
    }

    private class ViewHolder {
        public View headerView;

        public ViewChildHolder[] childs = new ViewChildHolder[mcolumn];
    }

    private class ViewChildHolder {
        public View view; // 整个ITEM

        public ImageLoadView iv_pic;

        public TextView tv_title; // 标题

        public TextView tv_play_count; // 播放量
    }

    public Channel getChannel() {
        return mChannel;
    }

    public void setChannel(Channel channel) {
        this.mChannel = channel;
    }

    public Channel getParentChannel() {
        return mParentChannel;
    }

    public void setParentChannel(Channel parentChannel) {
        this.mParentChannel = parentChannel;
    }

    @Override
    public void notifyDataSetChanged() {
        // Played IDs are reloaded before the superclass notifies observers, so rows bound during
        // the redraw see the current set.
        mVIDs = DBUtil.getPlayedIds(context.getContentResolver());
        super.notifyDataSetChanged();
    }

}
