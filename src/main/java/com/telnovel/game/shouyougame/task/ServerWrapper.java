/*
 * Builds and sends the game client's network requests. Each public method gets an Ajax from
 * AjaxTaskFactory, or from AjaxUtil for external URLs, and fills in its query data, parser and
 * cache flags. It then wraps the Ajax with the caller's task mark and receiver in a
 * TaskOperationProxy, calls send, and returns that proxy. One context, given to the constructor,
 * serves every request. The installed-game methods read a cached package list from
 * LocalCacheManager and scan PackageManager only when that list is empty. getMyReport, by
 * contrast, rescans on every call and replaces the cached list.
 */
package com.telnovel.game.shouyougame.task;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.zenlanor.fz.syframework.SYFrameworkApplication;
import com.zenlanor.fz.syframework.net.Ajax;
import com.zenlanor.fz.syframework.parser.ImageParser;
import com.zenlanor.fz.syframework.parser.StringParser;
import com.zenlanor.fz.syframework.task.APageTaskMark;
import com.zenlanor.fz.syframework.task.ATaskMark;
import com.zenlanor.fz.syframework.task.IResultReceiver;
import com.zenlanor.fz.syframework.task.IconTaskMark;
import com.zenlanor.fz.syframework.task.TaskOperationProxy;
import com.zenlanor.fz.syframework.utils.ToolUtil;
import com.telnovel.game.MainApplication;
import com.telnovel.game.shouyougame.bean.AppModel;
import com.telnovel.game.shouyougame.config.CyouSYFramework;
import com.telnovel.game.shouyougame.download.LocalCacheManager;
import com.telnovel.game.shouyougame.parser.CYCommentCountsParser;
import com.telnovel.game.shouyougame.parser.CyCommentListParser;
import com.telnovel.game.shouyougame.parser.GameClassifyListParser;
import com.telnovel.game.shouyougame.parser.GameDetailEvPageParser;
import com.telnovel.game.shouyougame.parser.GameDetailParser;
import com.telnovel.game.shouyougame.parser.GameListParser;
import com.telnovel.game.shouyougame.parser.MyReportParser;
import com.telnovel.game.shouyougame.parser.ResponseParser;
import com.telnovel.game.shouyougame.parser.ShouyouAppListParser;
import com.telnovel.game.shouyougame.parser.SlideModelParser;
import com.telnovel.game.shouyougame.parser.StringListParser;
import com.telnovel.game.shouyougame.ui.detail.DetailEvaluatFragment;
import com.telnovel.game.util.L;

import java.util.ArrayList;
import java.util.List;

/**
 * 网络请求代理类，组装相关接口及请求参数。
 */

public class ServerWrapper {

    /**
     * Source of the endpoint-specific Ajax objects; created once in the constructor and used by
     * every request method except requestExternalInterface.
     */
    private AjaxTaskFactory ajaxTaskFactory;

    /**
     * Passed to every Ajax and TaskOperationProxy and used for PackageManager scans; kept exactly
     * as the caller gave it.
     */
    private Context context;

    /**
     * Gives initInstalledGameList and initUpdateGameList their LocalCacheManager.
     */
    private CyouSYFramework framework;

    public ServerWrapper(Context context) {
        this.context = context;

        ajaxTaskFactory = new AjaxTaskFactory();

        // Both casts throw ClassCastException during construction unless the application is an
        // SYFrameworkApplication whose framework is a CyouSYFramework.
        framework = (CyouSYFramework) ((SYFrameworkApplication) context
                .getApplicationContext()).getSYFramework();
    }

    /**
     * 请求第三方接口
     */
    public TaskOperationProxy requestExternalInterface(IResultReceiver receiver,
            ATaskMark taskMark, String interFaceUrl) {
        // The caller supplies the full URL, and StringParser hands the response back as a raw
        // string instead of a model.
        Ajax ajax = AjaxUtil.getJSON(context, interFaceUrl);
        ajax.setParser(new StringParser());
        TaskOperationProxy proxy = new TaskOperationProxy(context, ajax, taskMark,
                receiver);
        // send is called before returning, so the caller gets a proxy for a request that is
        // already under way; the same order holds in every method below.
        proxy.send();
        return proxy;
    }

    public TaskOperationProxy loadImageResource(IResultReceiver receiver,
            IconTaskMark taskMark, ImageParser parser) {
        // The picture URL from the icon task mark picks the resource directly, so no query data is
        // added.
        Ajax ajax = ajaxTaskFactory.getImageResourceAjax(context,
                taskMark.getPicUrl());
        // Only image loads set a data timeout here; the other requests keep whatever timeout Ajax
        // uses by default.
        ajax.setDataTimeout(10);
        // A null parser falls back to a plain ImageParser, so callers pass one only when they need
        // different decoding.
        ajax.setParser(parser == null ? new ImageParser() : parser);
        TaskOperationProxy proxy = new TaskOperationProxy(context, ajax, taskMark,
                receiver);
        proxy.send();
        return proxy;
    }

    /**
     * 新游排行-全部 、新游排行-周涨榜、新游排行-九块九排行榜、鲜花排行榜
     * 
     * @param pageNum
     *            请求参数 分页用
     * @param pageSize
     *            请求参数 分页用
     */
    public TaskOperationProxy getGameList(IResultReceiver receiver,
            GameListTaskMark taskMark, int pageNum, int pageSize,
            boolean isIgnoreCache) {
        // One endpoint serves several rankings: level, type, id and class from the task mark
        // choose the list. Page and pageSize come from the arguments, not from the mark's page
        // info.
        Ajax ajax = ajaxTaskFactory.getGameListAjax(context);
        ajax.setData("level", taskMark.getLevel());
        ajax.setData("type", taskMark.getType());
        ajax.setData("id", taskMark.getId());
        ajax.setData("class", taskMark.getGameClass());
        ajax.setData("page", pageNum);
        ajax.setData("pageSize", pageSize);
        ajax.setParser(new GameRankListParser());
        ajax.setDownLoadCache(true);
        ajax.setIsIgnoreCache(isIgnoreCache);
        TaskOperationProxy proxy = new TaskOperationProxy(context, ajax, taskMark,
                receiver);
        proxy.send();
        return proxy;
    }

    /**
     * 首页游戏列表
     */
    public TaskOperationProxy getHomeGameList(IResultReceiver receiver,
            GameListTaskMark taskMark, boolean isIgnoreCache) {
        Ajax ajax = ajaxTaskFactory.getHomeGameList(context);
        ajax.setParser(new GameListParser());
        // Unlike getGameList, the page number and size are read from the task mark's page info, so
        // the mark carries the paging state between calls.
        ajax.setData("page", taskMark.getPageInfo().getNextPageNum());
        ajax.setData("pageSize", taskMark.getPageInfo().getPageSize());
        ajax.setDownLoadCache(true);
        ajax.setIsIgnoreCache(isIgnoreCache);
        TaskOperationProxy proxy = new TaskOperationProxy(context, ajax, taskMark,
                receiver);
        proxy.send();
        return proxy;
    }

    /**
     * 首页轮播列表
     */
    public TaskOperationProxy getSlidePlayList(IResultReceiver receiver,
            ATaskMark taskMark, boolean ignoreCache) {
        Ajax ajax = ajaxTaskFactory.getSlidePlayAjax(context);
        ajax.setParser(new SlideModelParser());
        ajax.setDownLoadCache(true);
        ajax.setIsIgnoreCache(ignoreCache);
        TaskOperationProxy proxy = new TaskOperationProxy(context, ajax, taskMark,
                receiver);
        proxy.send();
        return proxy;
    }

    /**
     * 游戏详细介绍
     */
    public TaskOperationProxy getGameIntroduce(IResultReceiver receiver,
            GameTaskMark taskMark) {
        Ajax ajax = ajaxTaskFactory.getGameIntroduceAjax(context);
        ajax.setData("gameCode", taskMark.getGameId());
        // The device id from ToolUtil is sent as deviceToken together with the game code.
        ajax.setData("deviceToken", ToolUtil.getDeviceId(context));
        ajax.setParser(new GameDetailParser());
        TaskOperationProxy proxy = new TaskOperationProxy(context, ajax, taskMark,
                receiver);
        proxy.send();
        return proxy;
    }

    /**
     * 获取详情里面的评测列表
     */
    public TaskOperationProxy getDetailEvaluatList(IResultReceiver receiver,
            GameDetailEvaluatTaskMark taskMark, int pageNum, int pageSize) {
        // The game code is given to the factory when the Ajax is built, not added as query data.
        Ajax ajax = ajaxTaskFactory.getDetailEvaluatAjax(context,
                taskMark.getGameCode());
        // orderts is read from a static field of DetailEvaluatFragment, so this request uses
        // whatever value that field holds at call time. The pageNum argument is not sent; only
        // orderts and size are.
        ajax.setData("orderts", DetailEvaluatFragment.orderts);
        ajax.setData("size", pageSize);
        ajax.setParser(new GameDetailEvPageParser());
        ajax.setDownLoadCache(true);
        // Whether to bypass the cache comes from the task mark rather than from an argument.
        ajax.setIsIgnoreCache(taskMark.getIsIgnoreCache());
        TaskOperationProxy proxy = new TaskOperationProxy(context, ajax, taskMark,
                receiver);
        proxy.send();
        return proxy;
    }

    /**
     * 新游排行榜-九块九排行榜
     * 
     * @param pageNum
     *            请求参数 给上拉刷新用
     * @param pageSize
     *            页面信息 给上拉刷新用
     */
    public TaskOperationProxy getRankNineNineList(IResultReceiver receiver,
            APageTaskMark taskMark, int pageNum, int pageSize, boolean bRefresh,
            boolean isIgnoreCache) {
        Ajax ajax = ajaxTaskFactory.getRankNineNineAjax(context);
        ajax.setData("page", pageNum);
        ajax.setData("pageSize", pageSize);
        ajax.setParser(new GameRankListParser());
        // Here bRefresh decides download caching, while getGameList, getHomeGameList and the
        // comment lists always set it to true.
        ajax.setDownLoadCache(bRefresh);
        ajax.setIsIgnoreCache(isIgnoreCache);

        TaskOperationProxy proxy = new TaskOperationProxy(context, ajax, taskMark,
                receiver);
        proxy.send();
        return proxy;
    }

    /**
     * 新游排行榜-鲜花榜 新游排行
     * 
     * @param pageNum
     *            页面数
     * @param pageSize
     *            页面数据数量
     * @param bRefresh
     *            是否更新缓存
     */
    public TaskOperationProxy getRankAllList(IResultReceiver receiver,
            APageTaskMark taskMark, int pageNum, int pageSize, boolean bRefresh,
            boolean isIgnoreCache) {
        // Same request shape as getRankNineNineList; only the endpoint from the factory differs.
        Ajax ajax = ajaxTaskFactory.getRankAllAjax(context);
        ajax.setData("page", pageNum);
        ajax.setData("pageSize", pageSize);
        ajax.setParser(new GameRankListParser());
        ajax.setDownLoadCache(bRefresh);
        ajax.setIsIgnoreCache(isIgnoreCache);

        TaskOperationProxy proxy = new TaskOperationProxy(context, ajax, taskMark,
                receiver);
        proxy.send();
        return proxy;
    }

    /**
     * 新游排行榜-周涨榜
     * 
     * @param pageNum
     *            请求参数 给上拉刷新用
     * @param pageSize
     *            页面信息 给上拉刷新用
     */
    public TaskOperationProxy getRankUpList(IResultReceiver receiver,
            APageTaskMark taskMark, int pageNum, int pageSize, boolean bRefresh,
            boolean isIgnoreCache) {
        // Same request shape as getRankNineNineList; only the endpoint from the factory differs.
        Ajax ajax = ajaxTaskFactory.getRankUpAjax(context);
        ajax.setData("page", pageNum);
        ajax.setData("pageSize", pageSize);
        ajax.setParser(new GameRankListParser());
        ajax.setDownLoadCache(bRefresh);
        ajax.setIsIgnoreCache(isIgnoreCache);

        TaskOperationProxy proxy = new TaskOperationProxy(context, ajax, taskMark,
                receiver);
        proxy.send();
        return proxy;
    }

    /**
     * 获取游戏图集
     */
    public TaskOperationProxy getGamePicList(IResultReceiver receiver,
            GameTaskMark taskMark) {
        Ajax ajax = ajaxTaskFactory.getGamePicList(context);
        ajax.setData("gameCode", taskMark.getGameId());
        // The gallery reply is parsed as a plain list of strings.
        ajax.setParser(new StringListParser());
        TaskOperationProxy proxy = new TaskOperationProxy(context, ajax, taskMark,
                receiver);
        proxy.send();
        return proxy;
    }

    /**
     * 实时评论加载
     * 
     * @param taskMark
     *            topicResourceId同时作为topic_url和topic_source_id
     */
    public TaskOperationProxy getGameCommentLoad(IResultReceiver receiver,
            CommentLoadTaskMark taskMark, boolean isIgnoreCache) {
        // Loads a topic's comments by its resource id using the same CyCommentListParser as
        // getGameCommentList, which pages by topic_id instead.
        Ajax ajax = ajaxTaskFactory.getGameCommentLoadAjax(context);
        ajax.setParser(new CyCommentListParser());
        ajax.setDownLoadCache(true);
        ajax.setIsIgnoreCache(isIgnoreCache);
        ajax.setData("client_id", "YOUR_CLIENT_ID");
        ajax.setData("topic_url", taskMark.getTopicResourceId());
        ajax.setData("topic_source_id", taskMark.getTopicResourceId());
        TaskOperationProxy proxy = new TaskOperationProxy(context, ajax, taskMark,
                receiver);
        proxy.send();
        return proxy;
    }

    /**
     * 游戏评论列表
     * 
     * @param taskMark
     *            提供分页信息与topicId
     */
    public TaskOperationProxy getGameCommentList(IResultReceiver receiver,
            CommentListTaskMark taskMark, boolean isIgnoreCache) {
        Ajax ajax = ajaxTaskFactory.getGameCommentListAjax(context);
        ajax.setParser(new CyCommentListParser());
        ajax.setDownLoadCache(true);
        ajax.setIsIgnoreCache(isIgnoreCache);
        ajax.setData("client_id", "YOUR_CLIENT_ID");
        // This service takes underscore names, page_no and page_size, unlike the page and pageSize
        // used elsewhere; both come from the mark's page info.
        ajax.setData("page_no", taskMark.getPageInfo().getNextPageNum());
        ajax.setData("page_size", taskMark.getPageInfo().getPageSize());
        ajax.setData("topic_id", taskMark.getTopicId());
        TaskOperationProxy proxy = new TaskOperationProxy(context, ajax, taskMark,
                receiver);
        proxy.send();
        return proxy;

    }

    /**
     * 提交评论
     */
    public TaskOperationProxy postGameComment(IResultReceiver receiver,
            GameCommentTaskMark taskMark) {
        // Sends commentId, author, content and the game code, all from the task mark. No cache
        // flags are set, and ResponseParser reads the reply.
        Ajax ajax = ajaxTaskFactory.postGameCommentAjax(context);
        ajax.setData("commentId", taskMark.getCommentId());
        ajax.setData("author", taskMark.getCommentAuthor());
        ajax.setData("content", taskMark.getCommentContent());
        ajax.setData("gameCode", taskMark.getGameId());

        ajax.setParser(new ResponseParser());

        TaskOperationProxy proxy = new TaskOperationProxy(context, ajax, taskMark,
                receiver);
        proxy.send();
        return proxy;

    }

    /**
     * 评论条数获取
     * 
     * @param taskMark
     *            参数必须填topicResourceId
     */
    public TaskOperationProxy getGameCommentCounts(IResultReceiver receiver,
            GameCommentTaskMark taskMark, boolean isIgnoreCache) {
        Ajax ajax = ajaxTaskFactory.getGameCommentCountsAjax(context);
        // The same topicResourceId is given to the parser and sent as topic_source_id.
        ajax.setParser(new CYCommentCountsParser(taskMark
                .getTopicResourceId()));
        ajax.setData("client_id", "YOUR_CLIENT_ID");
        ajax.setData("topic_source_id", taskMark.getTopicResourceId());
        ajax.setDownLoadCache(true);
        ajax.setIsIgnoreCache(isIgnoreCache);
        TaskOperationProxy proxy = new TaskOperationProxy(context, ajax, taskMark,
                receiver);
        proxy.send();
        return proxy;

    }

    /**
     * 获取我的上报
     */
    public TaskOperationProxy getMyReport(IResultReceiver receiver,
            MyReportTaskMark taskMark) {
        Ajax ajax = ajaxTaskFactory.getMyReportAjax(context);
        ajax.setParser(new MyReportParser());

        List<PackageInfo> packageInfos = new ArrayList<PackageInfo>();
        PackageManager manager = context.getPackageManager();
        String appPackageName = context.getApplicationInfo().packageName;
        // A full scan runs on every call. It keeps a package only if FLAG_SYSTEM is clear and it
        // is not this app; flags 0 asks for no extra package details. The result replaces the
        // cached list through MainApplication's LocalCacheManager, which requires the application
        // to be a MainApplication.
        List<PackageInfo> allPkgList = manager.getInstalledPackages(0);
        for (PackageInfo pkg : allPkgList) {
            if ((pkg.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0
                    && !appPackageName.equals(pkg.packageName)) {
                packageInfos.add(pkg);
            }
        }

        ((MainApplication) context.getApplicationContext()).getLocalCacheManager().setPackageInfos(
                packageInfos);
        // Every name is followed by a comma and the last one is trimmed before sending. For
        // example, packages a and b build "a,b," and "a,b" is sent as "package"; with no packages
        // an empty string is sent.
        StringBuffer arrs = new StringBuffer();
        for (PackageInfo pkg : packageInfos) {
            arrs.append(pkg.packageName);
            arrs.append(",");
        }
        // Logs the joined names before the trailing comma is removed.
        L.i(arrs.toString());
        // strip the trailing comma, if any
        ajax.setData("package", arrs.length() > 0 ? arrs.toString().subSequence(0,
                arrs.toString().length() - 1) : "");
        TaskOperationProxy proxy = new TaskOperationProxy(context, ajax, taskMark,
                receiver);
        proxy.send();
        return proxy;
    }

    /**
     * 游戏分类列表
     */
    public TaskOperationProxy getGameClassifyList(IResultReceiver receiver,
            ATaskMark taskMark) {
        // Cache handling is fixed with no caller override: download caching is on and the cache is
        // never ignored.
        Ajax ajax = ajaxTaskFactory.getGameClassifyAjax(context);
        ajax.setParser(new GameClassifyListParser());
        ajax.setDownLoadCache(true);
        ajax.setIsIgnoreCache(false);
        TaskOperationProxy proxy = new TaskOperationProxy(context, ajax, taskMark,
                receiver);
        proxy.send();
        return proxy;
    }

    /**
     * 最新游戏
     */
    public TaskOperationProxy getLatestAddedList(IResultReceiver receiver,
            ATaskMark taskMark) {
        // Always asks for page 1 with 16 games and download caching off; the task mark's paging is
        // not consulted.
        Ajax ajax = ajaxTaskFactory.getLatestAddedList(context);
        ajax.setParser(new GameRankListParser());
        ajax.setDownLoadCache(false);
        ajax.setData("page", 1);
        ajax.setData("pageSize", 16);
        TaskOperationProxy proxy = new TaskOperationProxy(context, ajax, taskMark,
                receiver);
        proxy.send();
        return proxy;
    }

    /**
     * 即将上市
     */
    public TaskOperationProxy getSoonAddedList(IResultReceiver receiver,
            APageTaskMark taskMark, boolean isIgnoreCache) {
        // Paging comes from the task mark as in getHomeGameList, but download caching is off and
        // only isIgnoreCache comes from the caller.
        Ajax ajax = ajaxTaskFactory.getSoonAddedList(context);
        ajax.setParser(new GameListParser());
        ajax.setData("page", taskMark.getPageInfo().getNextPageNum());
        ajax.setData("pageSize", taskMark.getPageInfo().getPageSize());
        ajax.setDownLoadCache(false);
        ajax.setIsIgnoreCache(isIgnoreCache);
        TaskOperationProxy proxy = new TaskOperationProxy(context, ajax, taskMark,
                receiver);
        proxy.send();
        return proxy;
    }

    /**
     * 已安装游戏
     */
    public TaskOperationProxy initInstalledGameList(IResultReceiver receiver,
            ATaskMark taskMark) {
        Ajax ajax = ajaxTaskFactory.getInstalledGameAjax(context);
        LocalCacheManager localCache = framework.getLocalCacheManager();
        List<PackageInfo> packageInfos = localCache.getPackageInfos();
        // The device is scanned only when the cached list is empty, and the filtered result is
        // stored for later calls. On a device with no user-installed apps the list stays empty, so
        // every call scans again.
        if (packageInfos.size() == 0) {
            PackageManager manager = context.getPackageManager();
            String appPackageName = context.getApplicationInfo().packageName;
            List<PackageInfo> allPkgList = manager.getInstalledPackages(0);
            packageInfos = new ArrayList<PackageInfo>();
            for (PackageInfo pkg : allPkgList) {
                if ((pkg.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0
                        && !appPackageName.equals(pkg.packageName)) {
                    packageInfos.add(pkg);
                }
            }
            localCache.setPackageInfos(packageInfos);
        }
        // Unlike getMyReport, the trailing comma is kept. For example, a and b are sent as "a,b,",
        // and an empty list sends an empty string.
        StringBuffer arrs = new StringBuffer();
        for (PackageInfo pkg : packageInfos) {
            arrs.append(pkg.packageName);
            arrs.append(",");
        }
        ajax.setData("packages", arrs.toString());
        ajax.setParser(new ShouyouAppListParser());
        TaskOperationProxy proxy = new TaskOperationProxy(context, ajax, taskMark,
                receiver);
        proxy.send();
        return proxy;
    }

    /**
     * 可升级游戏
     */
    public TaskOperationProxy initUpdateGameList(IResultReceiver receiver,
            ATaskMark taskMark) {
        Ajax ajax = ajaxTaskFactory.getUpdateGameAjax(context);
        LocalCacheManager localCache = framework.getLocalCacheManager();
        StringBuffer arrs = new StringBuffer();
        // Prefers package names from the cached installed-game list of AppModel entries. Only when
        // that list is empty does it fall back to the raw package list, which is itself scanned
        // from the device when empty.
        int installedCount = localCache.getInstalledGameListCache().size();
        if (installedCount > 0) {
            List<AppModel> installedList = localCache
                    .getInstalledGameListCache();
            for (AppModel model : installedList) {
                arrs.append(model.getPackageName());
                arrs.append(",");
            }
        } else {
            List<PackageInfo> packageInfos = localCache.getPackageInfos();
            if (packageInfos.size() == 0) {
                PackageManager manager = context.getPackageManager();
                String appPackageName = context.getApplicationInfo().packageName;
                List<PackageInfo> allPkgList = manager
                        .getInstalledPackages(0);
                packageInfos = new ArrayList<PackageInfo>();
                for (PackageInfo pkg : allPkgList) {
                    if ((pkg.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0
                            && !appPackageName.equals(pkg.packageName)) {
                        packageInfos.add(pkg);
                    }
                }
                localCache.setPackageInfos(packageInfos);
            }
            for (PackageInfo pkg : packageInfos) {
                arrs.append(pkg.packageName);
                arrs.append(",");
            }
        }
        // Same trailing-comma format as initInstalledGameList, whichever source supplied the
        // names.
        ajax.setData("packages", arrs.toString());
        ajax.setParser(new ShouyouAppListParser());
        TaskOperationProxy proxy = new TaskOperationProxy(context, ajax, taskMark,
                receiver);
        proxy.send();
        return proxy;
    }

    public TaskOperationProxy downloadCount(IResultReceiver receiver,
            GameTaskMark taskMark, int type) {
        Ajax ajax = ajaxTaskFactory.updateDownloadCountAjax(context);
        ajax.setData("id", taskMark.getGameId());
        // platform_id and info_compatible are always 1; the game id and the caller's type are the
        // only values that vary. No parser is set here, unlike the other methods.
        ajax.setData("platform_id", 1);
        ajax.setData("info_compatible", 1);
        ajax.setData("type", type);

        TaskOperationProxy proxy = new TaskOperationProxy(context, ajax, taskMark,
                receiver);
        proxy.send();
        return proxy;
    }

    /**
     * 获取推荐游戏：即首页最新游戏 最近更新游戏等等
     */
    public TaskOperationProxy syGameRecommend(IResultReceiver receiver,
            GameListTaskMark taskMark) {
        Ajax ajax = ajaxTaskFactory.syGameRecommendAjax(context);
        ajax.setParser(new ShouyouAppListParser());
        // queryType is fixed at 3, with no paging or cache settings; ShouyouAppListParser reads
        // the reply.
        ajax.setData("queryType", 3);
        TaskOperationProxy proxy = new TaskOperationProxy(context, ajax, taskMark,
                receiver);
        proxy.send();
        return proxy;
    }

    public TaskOperationProxy getGameDownload(IResultReceiver receiver,
            GameTaskMark taskMark) {
        Ajax ajax = ajaxTaskFactory.getGameDownloadAjax(context);
        ajax.setParser(new ShouyouAppListParser());
        // The game id is turned into a String by concatenation before sending, whereas
        // getGameIntroduce passes it unchanged.
        ajax.setData("gameCode", taskMark.getGameId() + "");
        TaskOperationProxy proxy = new TaskOperationProxy(context, ajax, taskMark,
                receiver);
        proxy.send();
        return proxy;
    }
}
