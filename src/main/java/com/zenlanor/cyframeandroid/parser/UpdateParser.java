/*
 * Checks for a newer downloadable library and a newer app build, and hands any update found to
 * UpdateManager. The library path GETs libUrl, parses the reply into an UpdateBean, builds its
 * download URL from resource strings and compares its version with the one stored in SPUtil. The
 * app path POSTs the current package version and app identifiers to apkUrl and parses the reply
 * through checkVersionApk. Both requests use the single FinalHttp created in the constructor and
 * finish in asynchronous callbacks on success or failure.
 */
package com.zenlanor.cyframeandroid.parser;

import android.content.Context;

import com.zenlanor.cyframeandroid.BaseActivity;
import com.zenlanor.cyframeandroid.bean.UpdateBean;
import com.zenlanor.cyframeandroid.util.Device;
import com.zenlanor.cyframeandroid.util.GlobalConstant;
import com.zenlanor.cyframeandroid.util.NetUtilTools;
import com.zenlanor.cyframeandroid.util.SPUtil;
import com.zenlanor.cyframeandroid.util.ToastUtils;
import com.zenlanor.cyframeandroid.util.UpdateManager;
import com.zenlanor.mobileshow.R;

import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;

public class UpdateParser
{
    private Context mContext;
    private SPUtil sp;
    private FinalHttp fh;
    private String apkUrl;
    private String libUrl;
    private boolean isShowToast;
    /**
     * Written by checkVersionApk and read in getApkDateFromNet's success callback, which passes it
     * to UpdateManager.
     */
    private UpdateBean apkUpDate;

    /**
     * Library-check constructor. It sets both URLs and turns the "already latest" toast off.
     */
    public UpdateParser(String liburl, String apkUrl, Context mcontext, SPUtil sp2)
    {
        super();
        this.mContext = mcontext;
        this.sp = sp2;
        this.apkUrl = apkUrl;
        this.libUrl = liburl;
        this.isShowToast = false;
        fh = new FinalHttp();
    }

    /**
     * App-check constructor. libUrl is left unset, so only getApkDateFromNet has a URL to request.
     */
    public UpdateParser(String apkUrl, Context mcontext, SPUtil sp2, boolean isShowToast)
    {
        super();
        this.mContext = mcontext;
        this.sp = sp2;
        this.apkUrl = apkUrl;
        this.isShowToast = isShowToast;
        fh = new FinalHttp();
    }

    public boolean checkVersionLib(String version)
    {
        // The stored version is read from SPUtil, with GlobalConstant.LIBVERSION as the default.
        // The method returns true whenever the strings differ, not only when the server's is
        // newer: stored 3 and server 2 still give true, and so does a null version.
        String dbversion = sp.getValue(mContext.getString(R.string.libVersion), GlobalConstant.LIBVERSION);
        if (!dbversion.equals(version))
            return true;
        else
            return false;
    }

    public boolean checkVersionApk(String jsonS)
    {
        try
        {
            // On JSONException the field keeps whatever an earlier call stored. The return value
            // is only whether apkUpDate is non-null after this call.
            apkUpDate = UpdateBean.parseAPKJSON(jsonS, mContext);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        return (apkUpDate != null);
    }

    public void getLibDateFromNet()
    {
        // Sets a 60000 ms (60 s) timeout on the shared FinalHttp just before the request. The
        // setting stays on this instance for later requests.
        fh.configTimeout(60000);
        fh.get(libUrl, new AjaxCallBack<String>()
        {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg)
            {
                // A failed library request is only passed to the base callback. It shows no
                // message and makes no retry.
                super.onFailure(t, errorNo, strMsg);

            }

            @Override
            public void onSuccess(String node)
            {
                super.onSuccess(node);

                UpdateBean libUpDate = null;

                try
                {
                    libUpDate = UpdateBean.parseJSON(node, mContext);

                    if (libUpDate != null)
                    {

                        // The download URL is built in this order: lib_path_root, then the URL
                        // from the server, then lib_name.
                        libUpDate.setmDownloadUrl(mContext.getString(R.string.lib_path_root) + libUpDate.getmDownloadUrl() + mContext.getString(R.string.lib_name));

                        // 数据库版本与本地不同时才检查更新
                        if (checkVersionLib(libUpDate.getmVersionName()))
                        {
                            UpdateManager.getUpdateManager().checkDBUpdate(mContext, libUpDate, sp);
                        }
                    }

                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Makes the same GET to libUrl and does the same parsing, URL building and version comparison
     * as getLibDateFromNet.
     */
    public void getPushLibDateFromNet()
    {
        fh.configTimeout(60000);
        fh.get(libUrl, new AjaxCallBack<String>()
        {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg)
            {
                super.onFailure(t, errorNo, strMsg);

            }

            @Override
            public void onSuccess(String node)
            {
                super.onSuccess(node);

                UpdateBean libUpDate = null;

                try
                {
                    libUpDate = UpdateBean.parseJSON(node, mContext);
                    if (libUpDate != null)
                    {
                        libUpDate.setmDownloadUrl(mContext.getString(R.string.lib_path_root) + libUpDate.getmDownloadUrl() + mContext.getString(R.string.lib_name));

                        if (checkVersionLib(libUpDate.getmVersionName()))
                        {
                            // UpdateManager is called only when the server version differs from
                            // the stored one.
                            UpdateManager.getUpdateManager().checkDBUpdate(mContext, libUpDate, sp);
                        }
                    }

                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
        });
    }

    public void getApkDateFromNet()
    {
        // The POST body carries the current package version name, the app id and the device type.
        // It is encoded by NetUtilTools.getNetParams and sent with NetUtilTools.contentType.
        Map<String, Object> params = new HashMap<String, Object>();

        String curVersion = Device.getPKgVersionName(mContext);

        params.put("version", curVersion);
        params.put("appId", GlobalConstant.APPIDVALUE);
        params.put("deviceType", GlobalConstant.DEVICETYPEVALUE);

        fh.post(apkUrl, NetUtilTools.getNetParams(params), NetUtilTools.contentType, new AjaxCallBack<String>()
        {

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg)
            {
                super.onFailure(t, errorNo, strMsg);
                // A failed app check shows a timeout toast and closes the progress bar. mContext
                // must be a BaseActivity, or the cast in this callback throws ClassCastException.
                ToastUtils.showToast(mContext, com.zenlanor.strategy.ls.R.string.update_timeout, true);
                ((BaseActivity) mContext).closeProgressBar();
            }

            @Override
            public void onSuccess(String node)
            {
                // The progress bar is closed before parsing, whatever the result turns out to be.
                super.onSuccess(node);
                ((BaseActivity) mContext).closeProgressBar();

                // checkVersionApk stores the parsed bean in apkUpDate, and that bean is what
                // checkAppUpdate receives.
                if (checkVersionApk(node))
                {

                    UpdateManager.getUpdateManager().checkAppUpdate(mContext, apkUpDate);
                }
                else
                {
                    // The "already latest" toast shows only if the object was built with
                    // isShowToast true. The library constructor always sets it false.
                    if (isShowToast)
                    {
                        ToastUtils.showToast(mContext, com.zenlanor.strategy.ls.R.string.setting_update_last, true);
                    }
                }
            }
        });
    }

}
