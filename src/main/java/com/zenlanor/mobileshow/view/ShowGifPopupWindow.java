/*
 * Plays gift animations one after another in a single non-interactive popup over the current
 * activity. showGift queues a GifBean and, if no window is showing, creates or reuses the static
 * instance, shows it with the gif view hidden, and calls play. play takes the head of the shared
 * queue only while the gif view is hidden, picks a bundled asset or a downloaded file, and starts
 * it. The view's finish callback then replays the same gift, plays the next queued one, or posts a
 * dismiss. instance, queue and the posted Handler are all touched without locking, so every call
 * belongs on the main thread.
 */
package com.zenlanor.mobileshow.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.zenlanor.mobileshow.R;
import com.zenlanor.mobileshow.bean.GifBean;
import com.zenlanor.mobileshow.bean.Gift;
import com.telnovel.game.show.bean.ShowGiftBean;
import com.zenlanor.mobileshow.common.GifMap;
import com.zenlanor.mobileshow.common.ShowGiftUtil;
import com.zenlanor.mobileshow.common.ShowUtil;
import com.zenlanor.mobileshow.util.L;

import java.io.File;
import java.util.LinkedList;
import java.util.Queue;

/**
 *   GIF展示View 
 */
@SuppressLint("InflateParams")
public class ShowGifPopupWindow extends PopupWindow implements View.OnClickListener {
    private static final String TAG = "GifPopupWindow";
    private static final int MSG_DATA_REFRESH_SUCCESS = 1;
    private static final int MSG_DATA_REFRESH_FAIL = 2;
    private static final int MSG_DATA_LOAD_SUCCESS = 3;
    private static final int MSG_DATA_LOAD_FAIL = 4;
    private ShowGifView gif_view;
    protected Activity mContext;

    /**
     * A static queue shared by all activities. It holds pending gift animations until each one is
     * played or dismissGif clears it.
     */
    public static Queue<GifBean> queue = new LinkedList<GifBean>();

    private ShowGifPopupWindow(Activity context) {
        super(context);
        this.mContext = context;
        // The inflated layout becomes the whole popup content, and findViews looks the gif view up
        // inside it.
        view = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.mshow_popwindow_gif, null);
        this.setContentView(view);
        // 设置弹出窗体的宽
        this.setWidth(LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体不可获取焦点、不可点击
        this.setFocusable(false);
        // The window is not touchable and not focusable, so the gift overlay never blocks input to
        // the room beneath it.
        this.setTouchable(false);
        this.setOutsideTouchable(false);
        this.setBackgroundDrawable(new ColorDrawable(android.R.color.transparent));

        // Runs last, after the content view is set, because findViews reads gif_view from view.
        init();
    }

    View view;

    /**
     * Fixed order: findViews must fill gif_view before bindEvent registers listeners on it.
     */
    void init() {
        getExtras();
        findViews();
        bindEvent();
        bindData();
    }

    void getExtras() {}
    void findViews() {
        gif_view = (ShowGifView) view.findViewById(R.id.gif_view);
    }

    void bindData() {}

    void bindEvent() {
        gif_view.setOnClickListener(this);
        gif_view.setGifFinishLisenner(new ShowGifView.GifFinishLisenner() {

            @Override
            public boolean onGifFinish(int count) {
                L.i("onGifFinish", "onGifFinish");
                // Returning false asks the view to replay. A gift repeats until the view's count
                // reaches the bean's number.
                if (count < gifbean.number) {
                    L.i("onGifFinish", "<count,play again");
                    return false;
                }
                // The queue is checked when an animation finishes, so a gift queued during
                // playback is picked up here in the same window without dismissing it.
                if (queue.isEmpty()) {
                    L.i("onGifFinish", "isEmpty,stop");
                    gif_view.stopGif();
                    // The dismiss is posted rather than run directly, so it happens after the
                    // finish callback returns.
                    new Handler().post(new Runnable() {

                        @Override
                        public void run() {
                            // A gift queued while this dismiss waited plays in the window still shown.
                            if (instance == ShowGifPopupWindow.this && !queue.isEmpty()) {
                                play();
                                return;
                            }
                            // instance is cleared only if it still points here, so a window
                            // created in the meantime for another activity is left alone.
                            dismiss();
                            if (instance == ShowGifPopupWindow.this) {
                                instance = null;
                            }
                        }
                    });
                } else {
                    L.i("onGifFinish", "isNotEmpty,play another");
                    gif_view.stopGif();
                    play();
                }
                // true is returned from both branches once the count is reached, so the view does
                // not replay the finished gift.
                return true;
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
    }

    /**
     * There is one window at a time. It is released when dismissed and rebuilt when shown over a
     * different activity.
     */
    public static ShowGifPopupWindow instance = null;

    private static ShowGifPopupWindow createGifPopWindow(Activity actvity) {
        // A new window is built when there is none or when the existing one belongs to another
        // activity, since a popup is tied to the window it is shown over.
        if (instance == null || instance.mContext != actvity) {
            instance = new ShowGifPopupWindow(actvity);

        }
        // The decor view supplies the window token, so the activity's window must already be
        // attached when this runs.
        instance.showAtLocation(actvity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        // A hidden gif view is what lets play() take the next bean. A view left visible makes
        // play() do nothing.
        instance.gif_view.setVisibility(View.GONE);
        return instance;
    }

    /**
     * 销毁gif显示窗口  
     */
    public static void dismissGif() {
        // The view is stopped and the queue cleared only for a showing window. Otherwise queued
        // gifts stay in the static queue, although instance is still set to null.
        if (instance != null && instance.isShowing()) {
            instance.gif_view.stopGif();
            queue.clear();
            instance.dismiss();
        }
        instance = null;
    }

    /**
     * 显示礼物效果
     * @param actvity
     * @param bean
     */
    public static void showGift(Activity actvity, Gift bean) {
        L.i("showGift", bean.toString());
        // Converts the chat Gift into the app's ShowGiftBean. The type and id become strings, and
        // the other showGift compares that type string with "1" and "2".
        ShowGiftBean mbean = new ShowGiftBean();
        mbean.setGifAndroid(bean.gifAndroid);
        mbean.setGiftIcon(bean.giftIcon);
        mbean.setGiftType(bean.giftType + "");
        mbean.setGiftId(bean.giftId + "");
        mbean.setGiftName(bean.giftName);
        mbean.setGifIos(bean.gifIos);
        GifBean mgifbean = new GifBean(bean.giftCount, bean.userName, bean.toUserName, mbean);
        showGift(actvity, mgifbean);
    }

    /**
     * 显示礼物效果
     * @param actvity
     * @param mgifbean
     */
    public static void showGift(Activity actvity, GifBean mgifbean) {
        L.i("show", "hasWindowFocus:" + actvity.hasWindowFocus());
        // Only gift types "1" and "2" are queued. Other types are dropped without being shown.
        if (!mgifbean.bean.getGiftType().equals("1") && !mgifbean.bean.getGiftType().equals("2")) {
            return;
        }
        // Queued before the window check, so the gift is kept even when a window is already
        // playing.
        queue.offer(mgifbean);
        // A new item starts playback only when the window is not showing. Otherwise it waits for
        // the finish callback to chain it.
        if (instance == null || !instance.isShowing()) {
            // createGifPopWindow always shows the window and hides the gif view, so this play call
            // can take the gift just queued.
            instance = createGifPopWindow(actvity);
            instance.play();
        }
    }

    /**
     * Set by every play call to the queue head; the finish callback reads its number to decide
     * whether to replay.
     */
    private GifBean gifbean;

    public void play() {
        L.i("play", "start");
        L.i("play", "gif_view.getVisibility():" + gif_view.getVisibility());
        L.i("play", "isShowing():" + this.isShowing());
        // peek, then remove only when the view is idle, so a call made during playback leaves the
        // head queued.
        gifbean = queue.peek();
        // An empty queue returns without touching the view or the window.
        if (gifbean == null)
            return;
        if (gif_view.getVisibility() == View.GONE) {
            queue.remove();
            ShowGiftBean bean = gifbean.bean;
            // Bundled assets under showgift/ are preferred. The downloaded file is used only when
            // no asset maps to the gift id.
            if (ShowGiftUtil.checkAssetsFileExsit(mContext, GifMap.GIFMAP.get(bean.getGiftId()))) {
                gif_view.setVisibility(View.VISIBLE);
                gif_view.playAssetPathGif("showgift/" + GifMap.GIFMAP.get(bean.getGiftId()) + ".gif");
            }
            else {
                if (bean != null) {
                    String gifurl = bean.getGifAndroid();
                    if (gifurl != null) {
                        // ShowUtil.getGifFile gives the local file for this URL; a null or missing
                        // file means nothing is played from this branch.
                        File giffile = ShowUtil.getGifFile(mContext, gifurl);
                        if (giffile != null && giffile.exists()) {
                            gif_view.setVisibility(View.VISIBLE);
                            gif_view.playSDPathGif(giffile.getAbsolutePath());
                        }
                    }
                }
            }
            // These run even when neither source was found. In that case the view stays hidden and
            // the bean is already removed from the queue.
            gif_view.setGiftType(gifbean.bean.getGiftType());
            gif_view.setMgifbean(gifbean);
            gif_view.initMovie();
        }
    }

}
