/*
 * Stand-in for the QQ SDK's com.tencent.open.wpa.WPA (served by no registry): QQ's customer-service
 * chat. With no QQ service behind the stand-in, an online-state query answers offline
 * ({"online":0}); a conversation opens QQ's chat link when an installed app handles it.
 */
package com.tencent.open.wpa;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;

public class WPA {

    private final QQToken token;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public WPA(Context context, QQToken token) {
        this.token = token;
    }

    /** Answers listener with {"online":0}: no QQ service is there to say a user is online. */
    public void getWPAUserOnlineState(final String uin, final IUiListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete("{\"online\":0,\"uin\":\"" + uin + "\"}");
            }
        });
    }

    /** Opens a chat with uin in QQ; 0 when it opened, -1 when no installed app handles the link. */
    public int startWPAConversation(Context context, String uin, String message) {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + Uri.encode(uin) + "&version=1&src_type=app"
                        + (token.getAppId() == null ? "" : "&appid=" + Uri.encode(token.getAppId()))));
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            return -1;
        }
        try {
            context.startActivity(intent);
            return 0;
        } catch (ActivityNotFoundException e) {
            return -1;
        }
    }
}
