/*
 * Routes each kind of list item to its own binder object, which returns the row View for an
 * adapter. Every static getter follows the same pattern. On its first call it creates the matching
 * binder and stores it in a static field. On every call it forwards its arguments unchanged and
 * returns the binder's View. Binders are therefore shared by all callers for the life of the
 * class, and none is created until its getter first runs; nothing in this class ever clears them.
 */
package com.telnovel.game.adapt.viewbinder;

import android.content.Context;
import android.view.View;

import com.telnovel.game.adapt.AlbumListAdapter;
import com.telnovel.game.bean.Album;
import com.telnovel.game.bean.App;
import com.telnovel.game.bean.Comment;
import com.telnovel.game.bean.GameDetail;
import com.telnovel.game.bean.GameLiveDetailInfo;
import com.telnovel.game.bean.GameSearchBean;
import com.telnovel.game.bean.GiftSearchBean;
import com.telnovel.game.bean.NewsDetail;
import com.telnovel.game.bean.Video;
import com.telnovel.game.shouyounet.bean.GiftModel;
import com.telnovel.game.topline.adapt.TopLineEntry;

import java.util.ArrayList;

/**
 * ListView view加载类
 */
public class ViewBinder {
    // view加载工厂

    private static AlbumBinder sAlbumBinder;

    /**
     * Each binder field starts null and is assigned once, only by its own getter, which then
     * reuses that instance on every later call.
     */
    private static CommentBinder sCommentBinder;

    private static NewsBinder sNewsBinder;

    private static GameLiveBinder sGameLiveBinder;

    private static TopLineBinder sTopLineBinder;

    private static TopLineEntryBinder sTopLineEntryBinder;

    private static GiftBinder sGiftBinder;

    private static VideoBinder sVideoBinder;

    private static DyouListItemBinder sDyouListItemBinder;

    private static VideoEditBinder videoEditView;

    private static AppListItemBinder appListItemBinder;

    private static SearchLikeBinder sSearchLikeBinder;

    private static SearchGameBinder sSearchGameBinder;

    /**
     * 获取视频item视图
     * 
     * @param cxt
     * @param video
     * @param convertView
     * @param position
     * @return
     */
    public static View getVideoView(Context cxt, Video video, View convertView, int position) {
        // The null check runs on each call, so the binder is built once and reused. convertView is
        // handed on as given; by ListView convention it is null when there is no old row to
        // recycle.
        if (sVideoBinder == null) {
            sVideoBinder = new VideoBinder();
        }
        return sVideoBinder.getVideoView(cxt, video, convertView, position);
    }

    /**
     * 获取头版视图
     * 
     * @param cxt
     * @param itemObjs
     * @param convertView
     * @param position
     * @return
     */
    public static View getTopLineView(Context cxt, ArrayList<? extends Object> itemObjs, View convertView,
            int position) {
        if (sTopLineBinder == null) {
            sTopLineBinder = new TopLineBinder();
        }
        // Unlike the other getters, this one passes the whole item list together with the position
        // rather than a single item.
        return sTopLineBinder.getItemView(cxt, itemObjs, convertView, position);
    }

    /**
     * 获取头版视图
     * 
     * @param cxt
     * @param topLineEntry
     * @param convertView
     * @param position
     * @return
     */
    public static View getTopLineEntryView(Context cxt, TopLineEntry topLineEntry, View convertView, int position) {
        if (sTopLineEntryBinder == null) {
            sTopLineEntryBinder = new TopLineEntryBinder();
        }
        return sTopLineEntryBinder.getItemView(cxt, topLineEntry, convertView, position);
    }

    /**
     * 获取游戏直播视图
     * 
     * @param cxt
     * @param liveInfo
     * @param convertView
     * @param position
     * @param type
     * @return
     */
    public static View getGameLiveView(Context cxt, GameLiveDetailInfo liveInfo, View convertView, int position,
            int type) {
        if (sGameLiveBinder == null) {
            // The constructor receives the Context of the first call only. Later calls hand their
            // own cxt to getGameLiveView but never reach the constructor again.
            sGameLiveBinder = new GameLiveBinder(cxt);
        }
        return sGameLiveBinder.getGameLiveView(cxt, liveInfo, convertView, position, type);
    }

    /**
     * 获取今日/新闻视图
     * 
     * @param cxt
     * @param newsData
     * @param convertView
     * @param position
     * @param requestType
     * @return
     */
    public static View getNewsView(Context cxt, NewsDetail newsData, View convertView, int position, int requestType) {
        if (sNewsBinder == null) {
            sNewsBinder = new NewsBinder();
        }
        // requestType is forwarded as is; this class gives it no meaning of its own.
        return sNewsBinder.getNewsView(cxt, newsData, convertView, position, requestType);
    }

    /**
     * 获取评论/回复视图
     * 
     * @param cxt
     * @param comment
     * @param convertView
     * @return
     */
    public static View getCommentsView(Context cxt, Comment comment, View convertView) {
        if (sCommentBinder == null) {
            sCommentBinder = new CommentBinder();
        }
        // This is the one getter without a position argument; the binder gets only the comment and
        // the possibly recycled view.
        return sCommentBinder.getCommentsView(cxt, comment, convertView);
    }

    /**
     * navi礼包页面视图
     * 
     * @param cxt
     * @param giftModel
     * @param convertView
     * @param position
     * @param requestType
     * @return
     */
    public static View getGiftView(Context cxt, GiftModel giftModel, View convertView, int position, int requestType) {
        if (sGiftBinder == null) {
            sGiftBinder = new GiftBinder();
        }
        return sGiftBinder.getGiftView(cxt, giftModel, convertView, position, requestType);
    }

    /**
     * 获取专辑列表view
     * 
     * @param cxt
     * @param album
     * @param convertView
     * @param position
     * @return
     */
    public static View getAlbumView(Context cxt, Album album, View convertView, int position,
            AlbumListAdapter albumListAdapter) {
        if (sAlbumBinder == null) {
            sAlbumBinder = new AlbumBinder();
        }
        // The calling adapter is passed along with the item, so the binder has it at hand for this
        // row.
        return sAlbumBinder.getAlbumView(cxt, album, convertView, position, albumListAdapter);
    }
    
    /**
     * 搜索——礼包，新闻，攻略和视频
     * @param cxt
     * @param likeModel
     * @param convertView
     * @param position
     * @return
     */
    public static View getSearchLikeView(Context cxt , GiftSearchBean likeModel , View convertView ,int position){
        if (sSearchLikeBinder == null) {
            sSearchLikeBinder = new SearchLikeBinder();
        }
        // Search results for gifts, news, guides and videos share this one binder instance.
        return sSearchLikeBinder.getSearchLikeView(cxt , likeModel , convertView , position);    
    }
    
    /**
     * 搜索——游戏
     * @param cxt
     * @param gameModel
     * @param convertView
     * @param position
     * @return
     */
    public static View getSearchGameView(Context cxt , GameSearchBean gameModel , View convertView ,int position){
        if (sSearchGameBinder == null) {
            sSearchGameBinder = new SearchGameBinder();
        }
        return sSearchGameBinder.getSearchGameView(cxt , gameModel , convertView , position);    
    }

    /**
     * 游戏列表视图
     * 
     * @param cxt
     * @param gameDetail
     * @param convertView
     * @param position
     * @param listOrMoreFragment
     * @return
     */
    public static View getDyouListItemView(Context cxt, GameDetail gameDetail, View convertView, int position,
            int listOrMoreFragment) {
        if (sDyouListItemBinder == null) {
            sDyouListItemBinder = new DyouListItemBinder();
        }
        // listOrMoreFragment is forwarded untouched; this class does not read it.
        return sDyouListItemBinder.getDyouListItemView(cxt, gameDetail, convertView, position, listOrMoreFragment);
    }

    public static View getAppListItemView(Context cxt, App app, View convertView, int position,
            ArrayList<String> packageNameList, String downloaNames) {
        if (appListItemBinder == null) {
            appListItemBinder = new AppListItemBinder();
        }
        // packageNameList and downloaNames are passed through without being read or copied, so the
        // binder receives the caller's own list object.
        return appListItemBinder.getAppListItemView(cxt, app, convertView, position, packageNameList, downloaNames);
    }

    public static View getVideoEditView(Context context, Video obj, View convertView, int position,
            boolean isEditState, boolean isRecord) {
        if (videoEditView == null) {
            // As with the live binder, the constructor gets only the first call's Context.
            // isEditState and isRecord are passed on every call, so one binder instance handles
            // every combination of them.
            videoEditView = new VideoEditBinder(context);
        }
        return videoEditView.getVideoEditItemView(context, obj, convertView, position, isEditState, isRecord);
    }

}
