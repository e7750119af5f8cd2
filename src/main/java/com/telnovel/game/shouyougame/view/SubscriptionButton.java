/*
 * Shows a one-tap subscribe button for a mobile game and handles the subscription. setGameModel
 * must be called first: it stores the model and picks the subscribed or unsubscribed text, color
 * and background from the local subscription record. A click checks the network, then
 * doingSubscription asks SyncUserRequestData to subscribe. It then reads the local record again to
 * decide whether to switch to the subscribed look, show a toast and send statistics. receiveResult
 * separately turns a GameTaskMark result into a toast.
 */
package com.telnovel.game.shouyougame.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.zenlanor.fz.syframework.net.HttpUtil;
import com.zenlanor.fz.syframework.net.Response;
import com.zenlanor.fz.syframework.task.ATaskMark;
import com.zenlanor.fz.syframework.task.IResultReceiver;
import com.zenlanor.fz.syframework.utils.ToolUtil;
import com.telnovel.game.R;
import com.telnovel.game.SyncUserRequestData;
import com.telnovel.game.shouyougame.bean.MobileGameModel;
import com.telnovel.game.shouyougame.task.GameTaskMark;
import com.telnovel.game.shouyougame.task.ServerWrapper;
import com.telnovel.game.util.BIBaseStatistics;
import com.telnovel.game.util.BIStatistics;
import com.telnovel.game.util.MyDBUtils;
import com.telnovel.game.util.StatisticalDataUtil;
import com.telnovel.game.util.ToastUtil;

/**
 * 订阅按钮
 */
public class SubscriptionButton extends Button implements View.OnClickListener, IResultReceiver {
    private MobileGameModel gameModel;
    private Context mContext;
    private ServerWrapper serverWrapper;
    public static int HOME_SUBSCRIPTION = 1;
    /**
     * Label sent with the BI subscription event; it starts empty, and while it is empty the BI
     * event is skipped.
     */
    private String eventBuriedName;

    public SubscriptionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init(mContext);
    }

    public SubscriptionButton(Context context) {
        super(context);
        mContext = context;
        init(mContext);
    }

    public SubscriptionButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init(mContext);
    }

    /**
     * Every constructor calls this, so each button owns its own ServerWrapper and handles its own
     * clicks.
     */
    private void init(Context context) {
        serverWrapper = new ServerWrapper(context);
        setOnClickListener(this);
        eventBuriedName = "";
    }

    /**
     * Passes type 0, so an unsubscribed game gets the selector_dingyue background rather than the
     * home one.
     */
    public void setGameModel(MobileGameModel model) {
        setGameModel(model, 0);
    }

    /**
     * model must be non-null, since its game id is read at once. The subscribed look is the same
     * for every type; type only chooses the unsubscribed background, and only the value
     * HOME_SUBSCRIPTION selects home_subscribe_btn.
     */
    public void setGameModel(MobileGameModel model, int type) {
        gameModel = model;
        if (MyDBUtils.getInstance(mContext).isSubRel(gameModel.getGameId())) {
            setText(mContext.getString(R.string.subscribed));
            setTextColor(mContext.getResources().getColor(R.color.white));
            setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.home_subscribed_btn));
        } else {
            setText(mContext.getString(R.string.subscribe));
            setTextColor(mContext.getResources().getColor(R.color.yellow_game_text));
            if (type == HOME_SUBSCRIPTION) {
                setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.home_subscribe_btn));
            } else {
                setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.selector_dingyue));
            }
        }
    }

    @Override
    public void onClick(View v) {
        // 网络类型4表示无网络
        if (HttpUtil.getNetType(mContext) == HttpUtil.UNAVAILABLE) {
            // With no network only a toast is shown and no subscription is attempted.
            ToastUtil.showMessageText(mContext, mContext.getString(R.string.no_net));
        } else {
            doingSubscription();
        }
    }

    private void doingSubscription() {
        // If setGameModel has not set a model, a click does nothing.
        if (gameModel != null) {
            long gameId = Long.valueOf(gameModel.getGameId());
            String gameName = gameModel.getGameName();
            int subscribe = 1;
            MyDBUtils DBUtils = MyDBUtils.getInstance(mContext);

            final boolean isSub = DBUtils.isSubRel(gameId);
            // A game that is already subscribed is left as it is; this button has no unsubscribe
            // path.
            if (!isSub) {
                SyncUserRequestData subscribeUtil = new SyncUserRequestData(mContext);
                subscribeUtil.updateSubscribeGame(mContext, SyncUserRequestData.GameType.MOBILE_GAME,
                        String.valueOf(gameId), gameName, subscribe, true);
                // The local record is read again after the request, so the subscribed look,
                // success toast and statistics appear only if the game is recorded as subscribed
                // once updateSubscribeGame returns.
                if (DBUtils.isSubRel(gameId)) {
                    setText(mContext.getString(R.string.subscribed));
                    setTextColor(mContext.getResources().getColor(R.color.white));
                    setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.home_subscribed_btn));
                    ToastUtil.showMessageText(mContext, mContext.getString(R.string.dialog_subscribe_success));

                    StatisticalDataUtil.setV3Data(gameName, String.valueOf(gameId), String.valueOf(gameId),
                            StatisticalDataUtil.ItemType.GAME, StatisticalDataUtil.OperatorType.SUBSCRIBE);
                    // The BI event needs a label from setEventBuriedName; the V3 statistics above
                    // are sent either way.
                    if (!TextUtils.isEmpty(eventBuriedName)) {
                        BIStatistics.setMoudleSub(String.valueOf(gameId), gameName, eventBuriedName,
                                BIBaseStatistics.SubAction.submit);
                    }
                }
            }
        }
    }

    /**
     * 网络执行结果
     */
    @Override
    public void receiveResult(ATaskMark taskMark, Object result, Response response, Exception exception) {
        // A result that is null or not a Boolean counts as not successful.
        boolean isSuccess = Boolean.TRUE.equals(result);

        // Only GameTaskMark results produce a toast; other task marks are ignored.
        if (taskMark instanceof GameTaskMark) {
            // Success needs both task status 0 and a Boolean TRUE result. Otherwise the exception
            // message is shown, unless the error code is 2 or the message is null or empty.
            if (taskMark.getTaskStatus() == 0 && isSuccess) {
                ToolUtil.toast(mContext, "订阅成功");
            } else if (taskMark.getErrorCode() != 2 && exception != null && exception.getMessage() != null
                    && !exception.getMessage().equals("")) {
                ToolUtil.toast(mContext, exception.getMessage());
            }
        }
    }

    /**
     * 获得网络请求
     */
    public ServerWrapper getServerWrapper() {
        return serverWrapper;
    }

    /**
     * 设置网络请求
     */
    public void setServerWrapper(ServerWrapper serverWrapper) {
        // Replaces the wrapper that init created for this button.
        this.serverWrapper = serverWrapper;
    }

    public void setEventBuriedName(String eventBuriedName) {
        this.eventBuriedName = eventBuriedName;
    }
}
