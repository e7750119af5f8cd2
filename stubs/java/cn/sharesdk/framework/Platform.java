/*
 * Stand-in for ShareSDK's cn.sharesdk.framework.Platform (ShareSDK is served by no registry): a
 * social network as the app uses it, with no network behind it. authorize() signs in with an
 * account the stand-in issues for this device and keeps in the PlatformDb; isValid() holds while
 * one is, but for WeChat (Wechat, WechatMoments) while the WeChat client's package (com.tencent.mm)
 * is installed on the device, as the app reads it; share() checks the parameters (an image path
 * must name a file) and completes with them. Each ends through the app's PlatformActionListener
 * on the main thread.
 */
package cn.sharesdk.framework;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.UUID;

public abstract class Platform {

    public static final int ACTION_AUTHORIZING = 1;
    public static final int ACTION_SHARE = 9;

    public static final int SHARE_WEBPAGE = 4;

    private static final String TAG = "ShareSDK";

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final PlatformDb db;
    private PlatformActionListener listener;
    private boolean ssoDisabled;

    protected Platform(Context context) {
        this.context = context;
        db = new PlatformDb(context, getName());
    }

    public Context getContext() {
        return context;
    }

    public abstract String getName();

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** Whether single sign-on through the network's own app is turned off. */
    public void SSOSetting(boolean disable) {
        // Only the log line in authorize reads this flag. In ShareSDK, turning SSO off makes
        // authorization use its web page instead of the network's own app.
        ssoDisabled = disable;
    }

    /** True while an account is signed in; for WeChat, while its client (com.tencent.mm) is installed. */
    public boolean isValid() {
        if (getName().startsWith("Wechat")) {
            try {
                return context.getPackageManager().getPackageInfo("com.tencent.mm", 0) != null;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }
        return db.getToken() != null;
    }

    public void removeAccount() {
        db.removeAccount();
    }

    /** Signs in: issues a token and a user id for this platform and keeps them. */
    public void authorize() {
        // Always succeeds at once with a random account. ShareSDK's authorize goes to the network
        // and can end in onError or onCancel, which this stub never calls.
        String userId = getName() + "_" + UUID.randomUUID().toString().substring(0, 8);
        db.put("token", UUID.randomUUID().toString());
        db.put("userId", userId);
        db.put("nickname", userId);
        Log.i(TAG, getName() + " authorized as " + userId + (ssoDisabled ? " (no SSO)" : ""));
        HashMap<String, Object> res = new HashMap<String, Object>();
        res.put("id", userId);
        res.put("nickname", userId);
        complete(ACTION_AUTHORIZING, res);
    }

    /** Shares sp, signing in first when no account is; completes with the parameters as shared. */
    public void share(ShareParams sp) {
        if (sp.imagePath != null && sp.imagePath.length() > 0 && !new File(sp.imagePath).isFile()) {
            error(ACTION_SHARE, new FileNotFoundException(sp.imagePath));
            return;
        }
        if (!isValid()) {
            PlatformActionListener l = listener;
            listener = null;
            authorize();
            listener = l;
        }
        HashMap<String, Object> res = sp.toMap();
        Log.i(TAG, getName() + " share " + res);
        complete(ACTION_SHARE, res);
    }

    private void complete(final int action, final HashMap<String, Object> res) {
        final PlatformActionListener l = listener;
        if (l == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                l.onComplete(Platform.this, action, res);
            }
        });
    }

    private void error(final int action, final Throwable t) {
        final PlatformActionListener l = listener;
        if (l == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                l.onError(Platform.this, action, t);
            }
        });
    }

    /** What a share carries; each network's ShareParams extends it. */
    public static class ShareParams {
        public String title;
        public String titleUrl;
        public String text;
        public String imagePath;
        public String imageUrl;
        public String url;
        public String site;
        public String siteUrl;
        public String comment;
        public int shareType;

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTitleUrl(String titleUrl) {
            this.titleUrl = titleUrl;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setSite(String site) {
            this.site = site;
        }

        public void setSiteUrl(String siteUrl) {
            this.siteUrl = siteUrl;
        }

        HashMap<String, Object> toMap() {
            HashMap<String, Object> map = new HashMap<String, Object>();
            put(map, "title", title);
            put(map, "titleUrl", titleUrl);
            put(map, "text", text);
            put(map, "imagePath", imagePath);
            put(map, "imageUrl", imageUrl);
            put(map, "url", url);
            put(map, "site", site);
            put(map, "siteUrl", siteUrl);
            put(map, "comment", comment);
            map.put("shareType", shareType);
            return map;
        }

        private static void put(HashMap<String, Object> map, String key, String value) {
            if (value != null) {
                map.put(key, value);
            }
        }
    }
}
