/*
 * Renders a Button whose label and click behavior follow the download state of one game or app.
 * setDownloadModel turns a source object into a DownloadModel, reusing one from the framework's
 * download cache when its id is present, and sets the label from that model's state. A click first
 * passes the event to any listener given through setOnClickListener. It then re-reads the download
 * and local caches to recompute the state, and finally starts, retries, installs or launches
 * according to that state. The framework is fetched once at construction from the application
 * context, so the application must be an SYFrameworkApplication whose framework is a
 * CyouSYFramework.
 */
package com.telnovel.game.shouyougame.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.zenlanor.fz.syframework.SYFrameworkApplication;
import com.zenlanor.fz.syframework.utils.ToolUtil;
import com.telnovel.game.R;
import com.telnovel.game.shouyougame.bean.AppModel;
import com.telnovel.game.shouyougame.bean.DownloadModel;
import com.telnovel.game.shouyougame.bean.MobileGameModel;
import com.telnovel.game.shouyougame.config.CyouSYFramework;
import com.telnovel.game.shouyougame.download.DownloadConstant;
import com.telnovel.game.shouyougame.download.DownloadModelFactory;
import com.telnovel.game.shouyougame.download.IDownload;
import com.telnovel.game.util.DialogUtil;

import java.io.File;

/**
 * 下载按钮<br>
 * 
 */
public class SimpleDownloadButton extends Button implements View.OnClickListener {

    /**
     * Keys passed to getButtonText to choose the label; any other value falls back to
     * getDefaultText.
     */
    protected static final int TEXT_INSTALL = 1;
    protected static final int TEXT_UPDATE = 2;
    protected static final int TEXT_LAUNCH = 3;
    /**
     * Current task for this button; it stays null until setDownloadModel runs, and the state
     * getters treat null as a new, never-downloaded task.
     */
    private DownloadModel mDownloadModel;
    private CyouSYFramework mFramework;
    /** 下载按钮的默认文本 */
    private String mDefaultText;
    /**
     * Listener stored by the overridden setOnClickListener; the button itself stays registered as
     * the real click listener and calls this one first from onClick.
     */
    private OnClickListener mClkListener;

    public SimpleDownloadButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SimpleDownloadButton(Context context) {
        super(context);
        init();
    }

    public SimpleDownloadButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Shared by all three constructors. The cast of the application context throws
     * ClassCastException if the application is not an SYFrameworkApplication.
     * super.setOnClickListener is needed because this class's own setOnClickListener only stores
     * the listener.
     */
    private void init() {
        setDefaultText("下载");

        mFramework = (CyouSYFramework) ((SYFrameworkApplication) getContext().getApplicationContext())
                .getSYFramework();
        super.setOnClickListener(this);
    }

    /**
     * 设置 DownloadModel 数据
     * 
     * @param downloadModel 数据源 {@link AppModel}、{@link MobileGameModel} 或 {@link IDownload}
     */
    public void setDownloadModel(Object downloadModel) {
        mDownloadModel = createDownloadModel(downloadModel);
        // The label is set as soon as the model is built, so the button shows the cached or
        // derived state without waiting for a click.
        setStateText(this);
    }

    /** 设置默认文本 */
    public void setDefaultText(String defaultText) {
        mDefaultText = defaultText;
    }

    public String getDefaultText() {
        // With a model, an entry in the local update list turns the default label into the update
        // text (getButtonText(2) is TEXT_UPDATE); without a model, or with no update entry, the
        // stored default is returned.
        return mDownloadModel == null ? mDefaultText : mFramework.getLocalCacheManager().getUpdateGame(
                mDownloadModel.getDownloadId()) != null ? getButtonText(2) : mDefaultText;
    }

    public DownloadModel getDownloadModel() {
        return mDownloadModel;
    }

    public int getDownloadState() {
        // Callers see STATUS_NEW before any model has been set.
        return mDownloadModel == null ? DownloadConstant.STATUS_NEW : mDownloadModel.getState();
    }

    public void onClick(View v) {
        if (mClkListener != null) {
            mClkListener.onClick(this);
        }
        // The state is recomputed from the caches before acting, so the action matches the latest
        // download progress rather than the state captured in setDownloadModel; neither step
        // updates the label text.
        refreshDownloadStatus();
        handleDownloadControl();
    }
    /** 刷新下载状态并执行对应的下载操作 */
    public void loadGame(){
        // Same two steps as a click, but the external listener is not notified.
        refreshDownloadStatus();
        handleDownloadControl();
    }
    
    
    /** 刷新下载状态*/
    public void refreshStatus() {
        // Only mDownloadModel's state changes; the label is left as it is.
        refreshDownloadStatus();
    }

    public void setOnClickListener(OnClickListener l) {
        // Overrides View's method so a caller's listener is kept aside instead of replacing this
        // button as the click handler; passing null just stops the forwarding.
        mClkListener = l;
    }

    /**
     * 根据数据源对象获取下载任务的ID
     * 
     * @param obj 任务数据源{@link AppModel,MobileGameModel}
     * @return 任务ID
     */
    private int getDownloadId(Object obj) {
        // Stays 0 for any object that is none of the three supported types, for example null or a
        // String.
        int downloadId = 0;
        if (obj instanceof MobileGameModel) {
            MobileGameModel mobileGameModel = (MobileGameModel) obj;
            // The download id for a model is the hash of its package name, so two models for the
            // same package share one cache entry. A null package name keeps the id 0, the same as
            // an empty one.
            String packageName = mobileGameModel.getPackageName();
            downloadId = packageName == null ? 0 : packageName.hashCode();
        } else if (obj instanceof AppModel) {
            AppModel appModel = (AppModel) obj;
            String packageName = appModel.getPackageName();
            downloadId = packageName == null ? 0 : packageName.hashCode();
        } else if (obj instanceof IDownload) {
            // An IDownload supplies its own id, which need not be a package-name hash.
            downloadId = ((IDownload) obj).getDownloadId();
        }
        return downloadId;
    }

    /**
     * 设置下载按钮的文本
     * 
     * @param downloadBtn
     */
    protected void setStateText(SimpleDownloadButton downloadBtn) {
        // STATUS_WAIT leaves whatever text the button already shows; states not listed, such as
        // downloading or stop, get getDefaultText, which may itself be the update text.
        if (downloadBtn != null) {
            int state = downloadBtn.getDownloadState();
            switch (state) {
            case DownloadConstant.STATUS_WAIT:
                break;
            case DownloadConstant.STATUS_DOWNLOADED:
                downloadBtn.setText(getButtonText(TEXT_INSTALL));
                break;
            case DownloadConstant.STATUS_INSTALL:
                downloadBtn.setText(getButtonText(TEXT_LAUNCH));
                break;
            case DownloadConstant.STATUS_UPDATE:
                downloadBtn.setText(getButtonText(TEXT_UPDATE));
                break;
            default:
                downloadBtn.setText(getDefaultText());
                break;
            }

        }
    }

    /**
     * 根据状态ID 获取按钮文本
     * 
     * @param stateIndex 按钮状态ID
     * @return 按钮文本
     */
    protected String getButtonText(int stateIndex) {
        // Example: getButtonText(TEXT_LAUNCH) returns the launch label, while getButtonText(0)
        // falls through to getDefaultText.
        String text;
        switch (stateIndex) {
        case TEXT_INSTALL:
            text = "安装";
            break;
        case TEXT_UPDATE:
            text = "更新";
            break;
        case TEXT_LAUNCH:
            text = "启动";
            break;
        default:
            text = getDefaultText();
        }
        return text;
    }

    /**
     * 根据数据源对象创建下载任务，并初始化下载状态 <br>
     * 
     * @param object 任务数据源
     * @return 下载任务
     */
    protected DownloadModel createDownloadModel(Object object) {
        // A cached model is returned as is, keeping its current state; the update and installed
        // checks below run only for newly created models.
        int downloadId = getDownloadId(object);
        DownloadModel downloadModel = mFramework.getDownloadCacheManager().getDownloadModel(
                Integer.valueOf(downloadId));
        if (downloadModel == null) {
            downloadModel = DownloadModelFactory.createDownloadModel(mFramework.getApplication(), object);
            // A model with no package name is marked STATUS_NO_CLIENT and returned before the
            // local caches are consulted; handleDownloadControl later rejects it by the same
            // empty-name check.
            if (ToolUtil.isEmptyString(downloadModel.getPackageName())){
                downloadModel.setState(DownloadConstant.STATUS_NO_CLIENT);
                return downloadModel;
            }
            // 初始化可升级状态
            AppModel updateModel = mFramework.getLocalCacheManager().getUpdateGame(downloadId);
            // 初始化已安装状态
            AppModel installedModel = mFramework.getLocalCacheManager().getInstalledGame(downloadId);
            // An available update takes precedence over an installed copy; with neither, the state
            // set by the factory is kept.
            if (updateModel != null) {
                downloadModel.setState(DownloadConstant.STATUS_UPDATE);
            } else if (installedModel != null) {
                downloadModel.setState(DownloadConstant.STATUS_INSTALL);
            }
        }
        return downloadModel;
    }

    /**
     * 判断下载任务的状态<br>
     * 更新到mDownloadModel 的对应字段中
     */
    public void refreshDownloadStatus() {
        // Sources are checked in priority order: active task, finished download, update, installed
        // copy, otherwise new. For example, an installed game that also has a finished download
        // reports STATUS_DOWNLOADED, so the next click installs the file.
        if (mDownloadModel != null) {
            int downloadId = mDownloadModel.getDownloadId();
            DownloadModel taskingModel = mFramework.getDownloadCacheManager().getDownloadModel(
                    DownloadConstant.STATUS_DOWNLOADING, Integer.valueOf(downloadId));
            DownloadModel finishModel = mFramework.getDownloadCacheManager().getDownloadModel(
                    DownloadConstant.STATUS_DOWNLOADED, Integer.valueOf(downloadId));
            AppModel updateModel = mFramework.getLocalCacheManager().getUpdateGame(downloadId);
            AppModel installedModel = mFramework.getLocalCacheManager().getInstalledGame(downloadId);
            if (taskingModel != null) {
                // A paused task still in the downloading list reports STATUS_STOP, so a click
                // retries it instead of showing the in-progress message.
                if (taskingModel.getState() == DownloadConstant.STATUS_STOP) {
                    mDownloadModel.setState(DownloadConstant.STATUS_STOP);
                } else {
                    mDownloadModel.setState(DownloadConstant.STATUS_DOWNLOADING);
                }
            } else if (finishModel != null) {
                // The save path is copied because the install branch of handleDownloadControl
                // reads it from mDownloadModel.
                mDownloadModel.setSavePath(finishModel.getSavePath());
                mDownloadModel.setState(DownloadConstant.STATUS_DOWNLOADED);
            } else if (updateModel != null) {
                mDownloadModel.setState(DownloadConstant.STATUS_UPDATE);
            } else if (installedModel != null) {
                mDownloadModel.setState(DownloadConstant.STATUS_INSTALL);
            } else {
                mDownloadModel.setState(DownloadConstant.STATUS_NEW);
            }
        }

    }

    /**
     * 根据当前下载任务的状态进行对应的操作
     */
    private void handleDownloadControl() {
        // A missing model or an empty package name shows the no-client message and stops here. The
        // STATUS_NO_CLIENT case below is therefore reached only when that state sits on a model
        // that still has a package name.
        if (mDownloadModel == null || ToolUtil.isEmptyString(mDownloadModel.getPackageName())) {
            ToolUtil.toast(mFramework.getApplication(), getContext().getString(R.string.download_no_client));
            return;
        }
        switch (mDownloadModel.getState()) {
        case DownloadConstant.STATUS_NEW:
        case DownloadConstant.STATUS_UPDATE:

            // New and update states both hand the model to the framework as a download task to
            // accept.
            mFramework.handleAcceptDownloadTask(getContext(), mDownloadModel);
            break;
        case DownloadConstant.STATUS_WAIT:
        case DownloadConstant.STATUS_DOWNLOADING:
        case DownloadConstant.STATUS_UPDATING:
            ToolUtil.toast(mFramework.getApplication(), "任务正在下载中…");
            break;
        case DownloadConstant.STATUS_STOP:
            // The retry is requested by download id only, followed by a queued message.
            mFramework.handleRetryDownloadTask(getContext(), mDownloadModel.getDownloadId());
            ToolUtil.toast(mFramework.getApplication(), "已添加任务至下载队列");
            break;
        case DownloadConstant.STATUS_DOWNLOADED:
            // The save path was copied in by refreshDownloadStatus when it found the finished
            // task; a false result from installApk is reported as a missing game.
            boolean installResult = ToolUtil.installApk(mFramework.getApplication(), new File(mDownloadModel
                    .getSavePath()));
            if (!installResult) {
                ToolUtil.toast(mFramework.getApplication(), "该游戏不存在");
            }
            break;
        case DownloadConstant.STATUS_INSTALL:
            String packageName = mDownloadModel.getPackageName();
            if (ToolUtil.isEmptyString(packageName)) {
                ToolUtil.toast(mFramework.getApplication(), "该游戏不存在");
            }
            boolean lanuchResult = ToolUtil.lanuchApk(mFramework.getApplication(), mDownloadModel
                    .getPackageName());
            if (!lanuchResult) {
                ToolUtil.toast(mFramework.getApplication(), "该游戏不存在");
            }
            break;
        case DownloadConstant.STATUS_INSTALLING:
            ToolUtil.toast(mFramework.getApplication(), "安装中");
            break;
        case DownloadConstant.STATUS_NO_CLIENT:
            ToolUtil.toast(mFramework.getApplication(), "未收录");
            break;
        default:
            break;
        }
    }

    /**
     * 询问下载已完成的游戏是否立即安装
     */
    private void showDownloadedDialog() {

        // Asks before installing; confirming runs DownloadedDialogListener.OkClick with the model
        // current at the moment the dialog opened.
        DialogUtil.createCommonDialog(getContext(),
                new DownloadedDialogListener(mDownloadModel), "下载", "已经下载完成是否安装?", "确定", "取消").show();
    }

    /**
     * 询问已经安装的提示框 </br>
     * 
     * @param pkgName
     */
    private void showInstalledDialog(String pkgName) {
        // Asks before opening an installed game; confirming runs InstalledDialogListener.OkClick
        // with the given package name.
        DialogUtil.createCommonDialog(getContext(), new InstalledDialogListener(
                pkgName), "下载", "已安装该游戏，是否打开?", "确定", "取消").show();
    }

    /**
     * Dialog callback holding the task captured when the dialog opened. OkClick installs from its
     * save path only when the task is a DownloadModel, and cancel does nothing.
     */
    class DownloadedDialogListener implements DialogUtil.CustomDialogCallBack {

        private IDownload model;

        public DownloadedDialogListener(IDownload model) {
            this.model = model;
        }

        @Override
        public void OkClick() {
            if (model != null && model instanceof DownloadModel) {
                ToolUtil.installApk(mFramework.getApplication(), new File(
                        ((DownloadModel) model).getSavePath()));
            }
        }

        @Override
        public void CancelClick() {

        }

    }

    /**
     * Callback for the installed-game dialog. OkClick launches the stored package and shows the
     * missing-game message if launching fails; with a null package name it does nothing.
     */
    class InstalledDialogListener implements DialogUtil.CustomDialogCallBack {

        private String pkgName;

        public InstalledDialogListener(String packageName) {
            this.pkgName = packageName;
        }

        @Override
        public void OkClick() {
            if (pkgName != null) {
                boolean lanuchResult = ToolUtil.lanuchApk(mFramework.getApplication(), pkgName);
                if (!lanuchResult) {
                    ToolUtil.toast(mFramework.getApplication(), "该游戏不存在");
                }
            }
        }

        @Override
        public void CancelClick() {
        }

    }

}
