/*
 * Loads the download records and local app state each time it is started, then stops itself;
 * onBind returns null, so the service cannot be bound.
 */
package com.telnovel.game.shouyougame.config;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.zenlanor.fz.syframework.SYFrameworkApplication;
import com.telnovel.game.shouyougame.download.AppManager;

public class SYInitService extends Service {

    
    /**本地app管理*/
    private AppManager mAppManager;
    
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initDownloadModels();
        mAppManager = new AppManager(getApplicationContext());
        mAppManager.initLocalApp();
        mAppManager.refreshLocalApp();
        // Called only after the setup calls above have returned.
        stopSelf();
    }
    
    private void initDownloadModels(){
        // The casts assume the application is a SYFrameworkApplication whose framework is a
        // CyouSYFramework; otherwise they throw ClassCastException.
        CyouSYFramework framework = (CyouSYFramework) ((SYFrameworkApplication) getApplication())
                .getSYFramework();
        framework.handleInitDownloads();
    }
}
