/*
 * Queues gift messages and shows them one at a time as an animated text track over the video.
 * setGiftText drops gifts in portrait orientation. In other orientations it adds each gift to a
 * queue under the queue's lock and starts a worker thread if none is running. The worker takes the
 * next gift whenever none is showing and posts it to a Handler, which fills the track and starts
 * its animation. The animation's end hides the track and clears the showing flag, and the worker
 * stops itself once the queue is empty. Subclasses supply the layout and the track's view id, and
 * a tap on the track passes the gift stored in its tag to the listener.
 */
package com.zenlanor.lib173.view.media.show;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import com.zenlanor.lib173.view.media.core.BaseMediaController;
import com.zenlanor.mobileshow.R;

import java.util.LinkedList;

public abstract class ShowLiveMediaControllerAbs extends
		BaseMediaController {

	/**
	 * Gifts waiting to be shown, oldest first; the list itself is also the lock shared by
	 * setGiftText and GiftMsgThread.
	 */
	private LinkedList<GiftObject> mGiftMsgQueue;
	/**
	 * True from the moment the worker takes a gift until its animation ends; volatile because the
	 * worker reads it while the animation listener clears it.
	 */
	private volatile boolean mGiftIsShow = false;
	/**
	 * Set under the queue lock when a worker is started, so at most one worker is started per run
	 * of gifts.
	 */
	private boolean mGiftThreadRunning = false;
	private TextView mGiftView;
	protected OnButtonClickListener mListener;
	private Context mCtx;
	
	public static interface OnButtonClickListener {
		public void onClickMySubscribe();
		public void onClickSubscribe();
		public void onClickGiftBtn();
		public void onClickBack();
		public void onClickGiftTrack(Object gift);
	}

	private Animation.AnimationListener animationListener = new Animation.AnimationListener() {
		public void onAnimationStart(Animation animation) {
			mGiftIsShow = true;
		}

		public void onAnimationRepeat(Animation animation) {

		}

		// Hiding the track and its scroll-view parent and then clearing the flag lets the worker
		// take the next queued gift.
		public void onAnimationEnd(Animation animation) {
			mGiftView.setVisibility(View.INVISIBLE);
			((HorizontalScrollView) mGiftView.getParent())
					.setVisibility(View.GONE);
			mGiftIsShow = false;
		}
	};

	protected abstract int getGiftTrackViewId();
	
	public ShowLiveMediaControllerAbs(Context context) {
		super(context);
		this.mCtx = context;
	}

	public ShowLiveMediaControllerAbs(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mCtx = context;
	}

	public ShowLiveMediaControllerAbs(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.mCtx = context;
	}

	@Override
	protected void initViews() {
		findChildView(getGiftTrackViewId()).setOnClickListener(this);
		mGiftView = (TextView) findChildView(getGiftTrackViewId());
		// The queue is created here, so initViews must run before any setGiftText call, which
		// locks on it.
		mGiftMsgQueue = new LinkedList<GiftObject>();
	}

	@Override
	public void onStart() {
		super.onStart();
		// state 3: playing
		if (mVideoView.getCurrentState() == 3) {
			hide();
		}
	}

	/**
	 * Handler() binds to the looper of the thread that builds the controller, so the view updates
	 * below run there rather than on the worker.
	 */
	private Handler mGiftMsgHandler = new Handler() {
		public void handleMessage(Message msg) {
			final GiftObject gift = (GiftObject) msg.obj;
			Animation giftTrackTranslationAnimation = AnimationUtils
					.loadAnimation(mCtx, R.anim.mshow_room_gift_track_anim);
			giftTrackTranslationAnimation
					.setAnimationListener(animationListener);
			((HorizontalScrollView) mGiftView.getParent())
					.setVisibility(View.VISIBLE);

			mGiftView.setText(gift.text);
			mGiftView.setTag(gift.gift);
			mGiftView.setVisibility(View.VISIBLE);
			mGiftView.startAnimation(giftTrackTranslationAnimation);
		}
	};
	
	public void setGiftText(CharSequence text, Object gift) {
		// In portrait the gift is discarded, not kept for later.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			return;
		}
		GiftObject giftObj = new GiftObject();
		giftObj.text = text;
		giftObj.gift = gift;
		
		// The queue is filled here under the lock that GiftMsgThread takes while polling.
		synchronized (mGiftMsgQueue) {
			mGiftMsgQueue.add(giftObj);
			// Example: three gifts arriving quickly start one worker, which shows them in arrival
			// order, each after the previous animation ends.
			if (!mGiftThreadRunning) {
				mGiftThreadRunning = true;
				new GiftMsgThread().start();
			}
		}
	}
	
	public void stopGiftThread() {
		// The worker only sees this at its next loop check; a later setGiftText starts a new
		// worker.
		mGiftThreadRunning = false;
	}

	@Override
	public void onClick(View v) {
		if (mListener != null) {
			int id = v.getId();
			if (id == getGiftTrackViewId()) {
				Object gift = v.getTag();
				mListener.onClickGiftTrack(gift);
			}
		}
	}
	
	public void setOnButtonClickListener(OnButtonClickListener listener) {
		mListener = listener;
	}

	class GiftMsgThread extends Thread {
		public void run() {
			setName("Gift_Show_Thread");
			// While a gift is showing the loop takes nothing and simply checks the flags again.
			while (mGiftThreadRunning) {
				if (!mGiftIsShow) {
					synchronized (mGiftMsgQueue) {
						GiftObject giftMsg = mGiftMsgQueue.poll();
						if (giftMsg != null) {
							// Set before posting so the loop cannot take a second gift before the
							// Handler starts the first animation.
							mGiftIsShow = true;
							Message msg = mGiftMsgHandler.obtainMessage();
							msg.obj = giftMsg;
							mGiftMsgHandler.sendMessage(msg);
						} else {
							// An empty queue ends the worker; the flag is cleared under the lock,
							// so a concurrent setGiftText either sees its gift polled or starts a
							// fresh worker.
							mGiftThreadRunning = false;
						}
					}
				}
			}
		}
	}

	public static class GiftObject {
		public CharSequence text;
		public Object gift;
	};

}
