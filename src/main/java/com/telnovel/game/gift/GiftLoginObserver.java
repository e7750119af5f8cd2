/*
 * Sends a gift login request for each login notification, and clears the stored binding account
 * once that request reports success. update takes the user bean from the Observable and passes it
 * on through requestGiftLogin, with this object as the listener. The answer comes back to
 * onSuccess. The cache and failure callbacks do nothing.
 */
package com.telnovel.game.gift;

import android.content.Context;

import com.telnovel.game.bean.PPUserBean;
import com.telnovel.game.binding.BindingManager;
import com.telnovel.game.shouyounet.RequestTask;
import com.telnovel.game.shouyounet.Response;
import com.telnovel.game.shouyounet.ShouyouDataManager;
import com.telnovel.game.shouyounet.parser.ShouyouBaseParser;
import com.telnovel.game.util.L;

import java.util.Observable;
import java.util.Observer;

/**
 * 用于监听多次礼包大厅登录的观察者对象
 */
public class GiftLoginObserver implements Observer, ShouyouDataManager.DataLoadListener {

    private Context mContext;

    private static final String TAG = GiftLoginObserver.class.getSimpleName();

    public GiftLoginObserver(Context context) {
        // Keeps the application context rather than the caller's, so this listener does not hold
        // on to the caller's Context.
        mContext = context.getApplicationContext();
    }

    @Override
    public void update(Observable observable, Object data) {
        // The cast assumes the observable always sends a PPUserBean; any other type throws
        // ClassCastException, while null passes through as null.
        PPUserBean bean = (PPUserBean) data;

        requestGiftLogin(bean);
    }

    private void requestGiftLogin(PPUserBean bean) {
        ShouyouDataManager manager = ShouyouDataManager.getInstance(mContext);
        manager.requestGiftLogin(0, this, bean);
    }

    @Override
    public void onSuccess(Response response, ShouyouBaseParser<?> paserInstance, Object result) {
        // Only a Boolean true counts as success; a null, non-Boolean or false result leaves the
        // binding account in place.
        if (result != null && result instanceof Boolean && (Boolean) result==true) {
            L.d(TAG, "礼包登录成功");
            BindingManager.clearAccount(mContext);
        }
    }

    @Override
    public void onCacheLoaded(ShouyouBaseParser<?> paserInstance, Object result, RequestTask mRequestTask) {
    }

    @Override
    public void onFailure(Throwable error, String content, RequestTask mRequestTask) {
    }
}
