/*
 * Turns the system's package-added and package-removed broadcasts into framework messages carrying
 * the bare package name, so the download module can react to installs and uninstalls. Other
 * actions are ignored.
 */
package com.telnovel.game.shouyougame.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.zenlanor.fz.syframework.SYFramework;
import com.zenlanor.fz.syframework.SYFrameworkApplication;

/**
 * App安装、卸载监听Receiver
 * 
 */
public class PackageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            // Requires the application object to be an SYFrameworkApplication; the cast fails
            // otherwise.
            SYFramework mFramework = ((SYFrameworkApplication) context
                    .getApplicationContext()).getSYFramework();
            // 安装应用、卸载应用的packagename都是以"package:"作为前缀,要以空替换
            String action = intent.getAction();
            // The anchored regex strips only a leading "package:", e.g. "package:com.a.b" becomes
            // "com.a.b".
            String packageName = intent.getDataString().replaceAll(
                    "^(package\\:)", "");
            if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
                Message msg = Message.obtain();
                msg.what = DownloadConstant.M_INSTALL_APK;
                msg.obj = packageName;
                // handleMessage is called directly on the thread running onReceive.
                mFramework.handleMessage(msg);
            } else if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
                Message msg = Message.obtain();
                msg.what = DownloadConstant.M_UNINSTALL_APK;
                msg.obj = packageName;
                mFramework.handleMessage(msg);
            }
        }
    }
}
