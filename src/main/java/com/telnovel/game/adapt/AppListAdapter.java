/*
 * Shows recommended apps with an icon, a name and a download button, and tracks each app's
 * download state. getView resets each row to DOWNLOAD, then raises it to DOWNLOADING if
 * MainApplication.appDownlaodList marks the app as downloading. It raises it to ALREADYINSTALL if
 * the package is among those given to setPackagesData, or to INSTALL if a finished .apk exists in
 * the download folder. Button changes go through setButtonState, which posts a message to the
 * adapter's Handler, so the label and background are applied in handleMessage on that handler's
 * thread. The per-row DownloadHttpResponseHandler updates notifications and the button as a
 * download runs, renames the .temp file to .apk on completion and drops the app from the shared
 * download list.
 */
package com.telnovel.game.adapt;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.loopj.android.http.DownloadHttpResponseHandler;
import com.telnovel.game.MainApplication;
import com.telnovel.game.R;
import com.telnovel.game.bean.App;
import com.telnovel.game.shouyougame.bean.AppModel;
import com.telnovel.game.shouyougame.view.StaticDownloadButton;
import com.telnovel.game.util.StatisticalDataUtil;
import com.telnovel.game.util.TestUtils;
import com.telnovel.game.util.ToastUtil;
import com.telnovel.game.util.ToolUtil;
import com.telnovel.game.util.UIHelper;
import com.telnovel.game.view.ImageLoadView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppListAdapter extends BaseAdapter {

    private Context           context;
    private ArrayList<App>    list;
    private ArrayList<String> appPackageNames;
    /**
     * Map keys used only inside handleMessage, to carry a state's label and background drawable.
     */
    private final static  String  TEXT = "TEXT";
    private final static  String  COLOR = "COLOR";
    /**
     * Each state maps to a label and a drawable in handleMessage; the same value is also stored on
     * the App through setDownloadState.
     */
    public static enum AppDownloadType 
    {DOWNLOAD,DOWNLOADING,INSTALL,ALREADYINSTALL,}
    public AppListAdapter(Context context, ArrayList<App> list) {
        this.context = context;
        this.list = list;
    }

    public void setDataList(ArrayList<App> list) {
        // Stores the reference without refreshing the list.
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    
    /**
     * Package names of installed apps; while this is null, no row can reach ALREADYINSTALL.
     */
    public void setPackagesData(ArrayList<String> appPackageNames) {
        this.appPackageNames = appPackageNames;
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler(){
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            // 1 is the what value that setButtonState sends, and it is the only one acted on here.
            if(msg.what == 1){
               // msg.obj is the two-element list built by setButtonState: the target at index 0
               // and the state at index 1.
               List<Object> mList = (List<Object>)msg.obj;
               Object object = mList.get(0);
               AppDownloadType type = (AppDownloadType)mList.get(1);
               
               Map<String,Object> map = new HashMap<String,Object>();
               switch (type) {
                case DOWNLOAD:
                    map.put(TEXT, "下载");
                    map.put(COLOR,R.drawable.app_download_selector);
                    
                   break;
                case DOWNLOADING:
                    map.put(TEXT, "下载中");
                    map.put(COLOR,R.drawable.app_downlaoding_selector);
                   break;
               case INSTALL:
                   map.put(TEXT, "安装");
                   map.put(COLOR,R.drawable.app_download_selector);
                  break;
               case ALREADYINSTALL:
                  map.put(TEXT, "已安装");
                  map.put(COLOR,R.drawable.app_already_intall);
                  break;
            }
             if (object instanceof ViewHolder) {
                 ViewHolder holder = (ViewHolder)object;
             }else if (object instanceof View) {
                 Button button = (Button)object;
                 button.setText(String.valueOf(map.get(TEXT)));
                 button.setBackgroundResource((Integer)map.get(COLOR));
            }
             
            }
            super.handleMessage(msg);
        }
    };
    
    @SuppressLint({ "InflateParams", "ShowToast" })
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_app, null);
            holder = new ViewHolder();
            holder.ivAppImg = (ImageLoadView) convertView.findViewById(R.id.iv_pic);
            holder.tvAppName = (TextView) convertView.findViewById(R.id.tv_appName);
            holder.btnDownload = (StaticDownloadButton) convertView.findViewById(R.id.btn_downloadApp);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final App app = list.get(position);
        final String appName = app.getName();
        holder.ivAppImg.setDefBitmapResID(R.drawable.def_gray_normal);
        holder.ivAppImg.setTargetWH(280, 157);
        holder.ivAppImg.setTag(Integer.valueOf(position));
        holder.ivAppImg.loadImage(ToolUtil.getAdapterPicUrl(app.getPic(), 474, 266),new Handler());
        holder.tvAppName.setText(app.getName());
        // Every bind starts from DOWNLOAD so a reused row does not keep the previous app's state.
        // Because the button messages are queued in order, the last state posted in this method is
        // the one the button ends with.
        setButtonState(holder, AppDownloadType.DOWNLOAD);
        app.setDownloadState(AppDownloadType.DOWNLOAD);
        
        // Both files are named after the app name. The .temp file is handed to the download
        // handler as its target, and it is renamed to the .apk file once progress reaches the
        // total.
        File file = getFile(appName + ".apk");
        File file2 = getFile(appName + ".temp");
        
        // A new handler is built on each bind and, in this method, is only passed to
        // checkAppDownload.
        final DownloadHttpResponseHandler httpHandler = downloadResponseHandler(app, position, appName, file2, holder.btnDownload);
        // 若该应用已在下载中，显示下载中状态
        checkAppDownload(holder, app, httpHandler);
        // The AppModel gives the button the app's name, a 124x124 icon URL, the MD5, the package
        // URL, the id and the package name. The position text counts from 1, so the first row
        // reads 1.
        AppModel appModel = new AppModel();
        appModel.setGameName(app.getName());
        appModel.setPic(ToolUtil.getAdapterPicUrl(app.getPic(), 124, 124));
        appModel.setMD5(app.getMd5Value());
        appModel.setPackageUrl(app.getUrl());
        appModel.setGameId((int)app.getId());
        appModel.setPackageName(app.getPackageName());
        appModel.setDownloadPostion("个人中心应用推荐/"+(position+1)+"位");
        holder.btnDownload.setDownloadModel(appModel);
        
       
        // An installed package takes precedence over a finished .apk, because the file check runs
        // only when the package is not listed.
        if (appPackageNames != null && appPackageNames.contains(app.getPackageName())) {
            setButtonState(holder, AppDownloadType.ALREADYINSTALL);
            app.setDownloadState(AppDownloadType.ALREADYINSTALL);
        } else if (file.exists()) {
                   setButtonState(holder, AppDownloadType.INSTALL);
                   app.setDownloadState(AppDownloadType.INSTALL);
                   holder.btnDownload.setClickable(true);
        }        
        return convertView;
    }

    private void checkAppDownload(ViewHolder holder, App app, DownloadHttpResponseHandler httpHandler) {
        // Each entry of appDownlaodList is an Object array holding the app id at index 0, compared
        // with equals, and its AppDownloadType at index 1.
        if (MainApplication.appDownlaodList == null || MainApplication.appDownlaodList.size() <=0) return;
        for (int i = 0; i < MainApplication.appDownlaodList.size(); i++) {
            Object[] obj = MainApplication.appDownlaodList.get(i);
            // The state is compared by reference, which holds for enum constants, and the first
            // match ends the scan.
            if (obj[0].equals(app.getId()) && obj[1] == AppDownloadType.DOWNLOADING) {
                setButtonState(holder, AppDownloadType.DOWNLOADING);
                app.setDownloadState(AppDownloadType.DOWNLOADING);
                httpHandler.stopDownload(true);
                break;
            }
        }
    }

    /**
     * 从下载列表中删除该应用的记录并刷新列表
     * 
     * @param app
     *            对应的应用数据
     */
    private void removeData(App app) {
        // Removes only the first entry whose id matches, then refreshes the list whether or not
        // anything was removed.
        if (MainApplication.appDownlaodList != null && MainApplication.appDownlaodList.size() > 0) {
            for (int i = 0; i < MainApplication.appDownlaodList.size(); i++) {
                Object[] obj = MainApplication.appDownlaodList.get(i);
                if (obj[0].equals(app.getId())) {
                    MainApplication.appDownlaodList.remove(obj);
                    break;
                }
            }
        }
      // The refresh re-runs getView for visible rows, which rebuilds each row's state from the
      // download list, the installed packages and the files on disk.
      notifyDataSetChanged();
    }
    
    
    /**
     * 创建下载任务回调处理
     */
    private DownloadHttpResponseHandler downloadResponseHandler(final App app, 
            final int position, final String appName, final File file, final View v) {

        
            DownloadHttpResponseHandler downloadHttpResponseHandler = new DownloadHttpResponseHandler(file) {
                
                // Last progress values, kept per handler so onFailure can show them in the failure
                // notification; the total starts at 1 and the current value at 0.
                long CtotalSize = 1,CcurrentSize = 0;
                @Override
                public void onSuccess(int rspCode, String rspBodyJson) {
                    super.onSuccess(rspCode, rspBodyJson);
                    TestUtils.logI("文件下载成功");
                    StatisticalDataUtil.setTalkingData("个人中心应用推荐" , "有效下载次数", appName , appName);
                    // Success here only records statistics and removes the list entry; the switch
                    // to INSTALL happens in onProgressUpdate when current equals total.
                    removeData(app);
                }

                /* 下载失败时调用 */
                @Override
                public void onFailure(Throwable t, String strMsg) {
                    // A failure returns the button to DOWNLOAD. If the app was marked as
                    // cancelled, the notification for this position is removed instead of showing
                    // a failure notice, and the cancel flag is cleared in both cases. The row
                    // position serves as the notification id.
                    super.onFailure(t, strMsg);
                    TestUtils.logE("文件下载失败:" + strMsg + ", 错误原因是：" + t);
                    removeData(app);
                    v.setClickable(true);
                    setButtonState(v, AppDownloadType.DOWNLOAD);
                    app.setDownloadState(AppDownloadType.DOWNLOAD);
                    if (app.isCancelDownloadApp()) {
                        UIHelper.cancelNotification(context, position);
                        app.setCancelDownloadApp(false);
                    }else {
                        UIHelper.showNotificationAppDownload(context, appName, "下载失败", "", R.drawable.notification_download_icon,
                                position,CtotalSize ,CcurrentSize , null, true);
                        app.setCancelDownloadApp(false);
                    }
                }

                @Override
                public void onProgressUpdate(long total, long current) {
                    CtotalSize = total;
                    CcurrentSize = current;
                    // Completion is detected when current reaches total. The notification shows
                    // success with the .apk file, the .temp file is renamed to it and the button
                    // becomes INSTALL, or a retry message is shown if the .temp file is missing;
                    // either way the app leaves the download list.
                    if (total == current) {
                        File f = getFile(appName + ".apk");
                        UIHelper.showNotificationAppDownload(context, appName, "下载成功", "", R.drawable.notification_download_icon,
                                position,CtotalSize ,CcurrentSize , f, true);
                        if (file.exists()) {
                            file.renameTo(f);
                            v.setClickable(true);
                            app.setDownloadState(AppDownloadType.INSTALL);
                            setButtonState(v, AppDownloadType.INSTALL);

                        } else {
                            ToastUtil.showMessageText(context, "下载的文件有问题，请重试");
                        }
                        removeData(app);
                    }else {
                        long p = current/total;
                        // Each intermediate update refreshes the same notification with the raw
                        // total and current values.
                        UIHelper.showNotificationAppDownload(context, appName, "下载中", "", R.drawable.notification_download_icon,
                                position,CtotalSize ,CcurrentSize , null, true);
                    }
                }
            };
            return downloadHttpResponseHandler;
    }

    /**
     * 安装APK
     * 
     * @param file
     *            APK文件
     */
    private void installAPK(final File file) {

        
        // Opens the file with an ACTION_VIEW intent carrying the APK MIME type.
        // FLAG_GRANT_READ_URI_PERMISSION lets the receiving app read the URI from
        // UIHelper.getApkUri, and FLAG_ACTIVITY_NEW_TASK allows starting from a non-Activity
        // context.
        new Thread(new Runnable() {
    
            @Override
            public void run() {
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setAction(Intent.ACTION_VIEW);
                intent.setDataAndType(UIHelper.getApkUri(context, file), "application/vnd.android.package-archive");
                context.startActivity(intent);
            }
        }).start();
    }

    /**
     * 获取下载目录中的文件，必要时创建其父目录
     * 
     * @param STR
     *            文件名
     * @return 对应的文件
     */
    private File getFile(String STR) {
        // All downloads share one fixed folder under the external storage root, and its parent
        // directories are created when missing, so the returned file can be written directly.
        final String DIR = Environment.getExternalStorageDirectory() + "/17173/downlaodsApp/";
        String path = DIR + STR;
        File f = new File(path);
        if (!f.getParentFile().exists()) {
            f.getParentFile().mkdirs();
        }
        return f;
    }
    
    /**
     * Wraps the target and the state in a two-element list and posts it with what 1, so the change
     * is applied later on the handler's thread rather than immediately.
     */
    private void setButtonState(Object object , AppDownloadType type){
        List<Object> list = new ArrayList<Object>();
        list.add(object);
        list.add(type);
        Message msg = new Message();
        msg.what = 1;
        msg.obj = list;
        handler.sendMessage(msg);
    }
    
    /**
     * Stored in the row's tag so the child views are looked up only when a row is first inflated.
     */
    private class ViewHolder {
        ImageLoadView ivAppImg;
        TextView tvAppName;
        StaticDownloadButton btnDownload;
    }
}
