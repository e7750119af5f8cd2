/*
 * Handles a download link: it reads the "download_url" and optional "download_position" extras and
 * looks for a numeric "id" query parameter. With an id it asks the server for that game's details,
 * otherwise it hands the link to the system with an ACTION_VIEW intent. The reply arrives in
 * receiveResult, and its first AppModel is registered with the framework unless a task for that
 * package already exists in the cache. A missing id, an empty reply or a model without package
 * name or URL all fall back to opening the link.
 */
package com.telnovel.game.shouyougame.download;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.widget.Toast;

import com.zenlanor.fz.syframework.SYFrameworkApplication;
import com.zenlanor.fz.syframework.net.Response;
import com.zenlanor.fz.syframework.task.ATaskMark;
import com.zenlanor.fz.syframework.task.IResultReceiver;
import com.zenlanor.fz.syframework.task.TaskOperationProxy;
import com.zenlanor.fz.syframework.utils.ToolUtil;
import com.telnovel.game.shouyougame.bean.AppModel;
import com.telnovel.game.shouyougame.bean.DownloadModel;
import com.telnovel.game.shouyougame.config.CyouSYFramework;
import com.telnovel.game.shouyougame.task.GameTaskMark;
import com.telnovel.game.shouyougame.task.ServerWrapper;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 游戏下载服务
 * 如果下载地址中带有id，则向服务端请求游戏信息并加入下载管理，
 * 否则，就直接跳转。
 */
public class GameDownloadService extends Service implements IResultReceiver {

    /**
     * Kept in a field because receiveResult runs later and needs the link for the fallback.
     */
    private String mDownloadUrl;
    /**
     * May be null; it overrides the model's position only when non-empty.
     */
    private String mDownloadPosition;
    /**
     * Held so onDestroy can detach this service from a request still in flight.
     */
    private TaskOperationProxy mTaskOperation;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }


    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);

        if (intent == null){
            stopSelf();
        } else {
            mDownloadUrl = intent.getStringExtra("download_url");
            mDownloadPosition = intent.getStringExtra("download_position");

            if (ToolUtil.isEmptyString(mDownloadUrl)) {
                stopSelf();
            } else {
                //匹配“id="
                String downloadId = "";

                //利用正则表达式，实现匹配操作。
                Pattern patternUrlParam = Pattern.compile("(\\?|&)?(\\w+)=([^&]+)(&|$)?");
                Matcher matcher = patternUrlParam.matcher(mDownloadUrl);

                while (matcher.find()) {

                    if ("id".equals(matcher.group(2))) {
                        downloadId = matcher.group(3);
                    }
                }

                if (ToolUtil.isEmptyString(downloadId)) {
                    // Without an id there is nothing to ask the server, so the link goes straight
                    // to the system.
                    startSystemDownload(mDownloadUrl);
                    stopSelf();
                } else {
                    // A non-numeric id such as "abc" is handed over like a URL without an id.
                    int gameCode;
                    try {
                        gameCode = Integer.parseInt(downloadId);
                    } catch (NumberFormatException ex) {
                        startSystemDownload(mDownloadUrl);
                        stopSelf();
                        return;
                    }
                    // No stopSelf on this path; the result comes back later through receiveResult.
                    sendInfoRequest(gameCode);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mTaskOperation != null) {
            // Clearing the receiver keeps a late server reply from calling into a destroyed
            // service.
            mTaskOperation.setResultReceiver(null);
            mTaskOperation = null;
        }
    }


    private void sendInfoRequest(int gameCode) {
        ServerWrapper sw = new ServerWrapper(this);
        GameTaskMark mark = new GameTaskMark(gameCode);

        // This service is passed as the receiver, so the returned proxy delivers its result to
        // receiveResult.
        mTaskOperation = sw.getGameDownload(this, mark);
    }

    private void startSystemDownload(String downLoadUrl) {

        Uri uri = Uri.parse(downLoadUrl);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }


    @Override
    public void receiveResult(ATaskMark mark, Object data, Response response, Exception e) {
        // Only status 0 with non-empty data is used, and just its first element.
        if (mark.getTaskStatus() == 0 && data != null && !((List) data).isEmpty()) {
            List<AppModel> appModels = (ArrayList) data;

            AppModel appModel = appModels.get(0);
            startManagerDownload(appModel);
        } else {
            startSystemDownload(mDownloadUrl);
        }
    }

    private void startManagerDownload(AppModel appModel) {
        // The package name is required because it yields the task id below.
        if (null == appModel || ToolUtil.isEmptyString(appModel.getPackageName()) || ToolUtil.isEmptyString(appModel.getPackageUrl())) {
            startSystemDownload(mDownloadUrl);
        } else {
            if (!ToolUtil.isEmptyString(mDownloadPosition)) {
                appModel.setDownloadPostion(mDownloadPosition);
            }
            CyouSYFramework framework = (CyouSYFramework) ((SYFrameworkApplication) getApplicationContext())
                    .getSYFramework();

            //using one value of package as its id
            int downloadId = appModel.getPackageName().hashCode();
            DownloadModel model = framework.getDownloadCacheManager().getDownloadModel(downloadId);

            if (model != null) {
                Toast.makeText(this, "下载任务已存在", Toast.LENGTH_SHORT).show();
            } else {
                //putting task into the CacheManager
                framework.handleAcceptDownloadTask(this, appModel);
            }
        }
    }

}
