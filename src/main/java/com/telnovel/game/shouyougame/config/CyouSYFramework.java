/*
 * Extends the app framework with the download subsystem: it creates the local and download cache
 * managers, the download thread manager, four storages and a download handler, and exposes them
 * through getters. Download actions from the UI are forwarded one-for-one to the handler, and
 * global messages are offered to the handler before the base framework sees them. At construction
 * it registers two receivers, one for package installs and removals and one that turns network
 * changes into framework messages. When the framework is initialized it also fills the shared
 * SYConfig settings.
 */
package com.telnovel.game.shouyougame.config;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Message;

import com.zenlanor.fz.syframework.SYConfig;
import com.zenlanor.fz.syframework.SYFramework;
import com.telnovel.game.shouyougame.bean.AppModel;
import com.telnovel.game.shouyougame.download.DownloadCacheManager;
import com.telnovel.game.shouyougame.download.DownloadConstant;
import com.telnovel.game.shouyougame.download.DownloadHandler;
import com.telnovel.game.shouyougame.download.DownloadManager;
import com.telnovel.game.shouyougame.download.DownloadThreadManager;
import com.telnovel.game.shouyougame.download.LocalCacheManager;
import com.telnovel.game.shouyougame.download.PackageReceiver;
import com.telnovel.game.shouyougame.storage.AppStorage;
import com.telnovel.game.shouyougame.storage.DownloadHistoryStorage;
import com.telnovel.game.shouyougame.storage.DownloadStorage;
import com.telnovel.game.shouyougame.storage.NoUpdateStorage;
import com.telnovel.game.util.PhoneUtils;

import java.util.ArrayList;

public class CyouSYFramework extends SYFramework{

    private LocalCacheManager localCacheManager;
    private DownloadCacheManager downloadCacheManager;
    private DownloadThreadManager downloadThreadManager;
    private DownloadStorage downloadStorage;
    private NoUpdateStorage noUpdateStorage;
    private DownloadHistoryStorage downloadHistoryStorage;
    private AppStorage appStorage;
    private DownloadHandler downloadHandler;
    
    public CyouSYFramework(Application application) {
        super(application);
        if (localCacheManager == null) {
            localCacheManager = new LocalCacheManager();
        }
        if (downloadCacheManager == null) {
            downloadCacheManager = new DownloadCacheManager();
        }
        if (downloadThreadManager == null) {
            downloadThreadManager = new DownloadThreadManager(application);
        }
		if (downloadStorage == null) {
			this.downloadStorage = new DownloadStorage(application);
		}
		if (noUpdateStorage == null) {
			this.noUpdateStorage = new NoUpdateStorage(application);
		}
		if (downloadHistoryStorage == null) {
			this.downloadHistoryStorage = new DownloadHistoryStorage(application);
		}
		if (appStorage == null) {
			this.appStorage = new AppStorage(application);
		}

        // The handler is built last and receives this framework, so any getter it calls while
        // being constructed already returns the objects created above.
        if (downloadHandler == null) {
            downloadHandler = new DownloadHandler(application, this);
        }
        // Android 8+ hands PACKAGE_ADDED/REMOVED only to receivers registered at run time, and
        // M_NETWORKINFO_CHANGE has no other sender than this receiver of network changes.
        IntentFilter packages = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        packages.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package broadcasts carry a package: URI as their data, so without this scheme the filter
        // would match none of them.
        packages.addDataScheme("package");
        application.registerReceiver(new PackageReceiver(), packages);
        application.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Wraps the broadcast's network info as the message object under the
                // M_NETWORKINFO_CHANGE code and passes it to the framework's handleMessage; the
                // message has no target handler.
                handleMessage(Message.obtain(null, DownloadConstant.M_NETWORKINFO_CHANGE,
                        intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO)));
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void initFramework() {
        // initConfig runs after the base setup, so the base setup does not see the values it
        // writes, and those values replace any the base setup wrote.
        super.initFramework();
        initConfig();
    }
    
    /**
     * Writes process-wide static settings in SYConfig, so they affect every reader of SYConfig
     * once this has run, not just this instance. SCHEMA_CLASS holds SYSchema's fully qualified
     * name as a string, so moving or renaming that class requires changing this string too.
     */
    private void initConfig(){
        
        /** 是否为debug模式 */
        SYConfig.IS_DEBUG = true;

        /** 设备能访问服务器时使用的UserAgent */
        SYConfig.USER_AGENT = PhoneUtils.getDeviceUA(getApplication());
        
        /** 自定义的基类的Schema文件名称 */
        SYConfig.SCHEMA_CLASS = "com.telnovel.game.shouyougame.config.SYSchema";

        /** 内部存储数据库名称 */
        SYConfig.INNER_DATABASE_NAME = "17173shouyou.db";

        /** 内部存储数据库版本 */
        SYConfig.INNER_DATABASE_VERSION = 1;

        /** SD卡数据库名称 */
        SYConfig.SD_DATABASE_NAME = "17173shouyou.db";

        /** SD卡数据库版本 */
        SYConfig.SD_DATABASE_VERSION = 1;
        
        /** 临时文件存放的目录 */
        SYConfig.TMPDIRNAME = "17173/shouyou";
        
    }

    public LocalCacheManager getLocalCacheManager() {
        return localCacheManager;
    }

    public DownloadCacheManager getDownloadCacheManager() {
        return downloadCacheManager;
    }

    public DownloadThreadManager getDownloadThreadManager() {
        return downloadThreadManager;
    }

    public DownloadStorage getDownloadStorage() {
        return downloadStorage;
    }

    public NoUpdateStorage getNoUpdateStorage() {
        return noUpdateStorage;
    }

    public DownloadHistoryStorage getDownloadHistoryStorage() {
        return downloadHistoryStorage;
    }

    public AppStorage getAppStorage() {
        return appStorage;
    }

    public DownloadManager getDownloadManager() {
		// The download manager is owned by the handler; this returns whatever the handler
		// currently holds.
		return downloadHandler.getDownloadManager();
	}

	@Override
    protected boolean handleGlobalMessage(Message msg) {
        // The download handler sees every global message first; a true result means it consumed
        // the message, and the base framework never gets it.
        if (downloadHandler.handleMessage(msg)) {
            return true;
        }
        return super.handleGlobalMessage(msg);
    }

    /**
     * This method and the handle methods below add no logic of their own: each passes its
     * arguments straight to the same-named method on the download handler.
     */
    public void handleInitDownloads() {
		downloadHandler.handleInitDownloads();
	}

	public void handleRetryDownloadTask(Context context, int downloadId){
		downloadHandler.handleRetryDownloadTask(context, downloadId);
	}

	public void handleAcceptDownloadTask(Context context, AppModel appModel){
		downloadHandler.handleAcceptDownloadTask(context, appModel);
	}

	public void handleCancelDownloadTask(int downloadId){
		downloadHandler.handleCancelDownloadTask(downloadId);
	}

	public void handleStopDownloadTask(int downloadId){
		downloadHandler.handleStopDownloadTask(downloadId);
	}

	public void handleIgnoreDownload(AppModel appModel){
		downloadHandler.handleIgnoreDownload(appModel);
	}

	public void handleUnignoreDownload(AppModel appModel){
		downloadHandler.handleUnignoreDownload(appModel);
	}

	public void handleUpdateAll(Context context){
		downloadHandler.handleUpdateAll(context);
	}

	public void handleAcceptDownloadList(Context context, ArrayList<AppModel> appListData){
		downloadHandler.handleAcceptDownloadList(context, appListData);
	}
}
