/*
 * Live video page that, in initData, takes its data either from a GameLiveDetailInfo bean or from
 * a room id in a push intent. If the network is up it requests fresh details by room id, and
 * onRefreshSucc applies the reply. XGPushManager is told about each resume and pause. A headset
 * receiver is registered in initData and unregistered in onDestroy. Back from a push launch goes
 * through PhoneUtils.goBackOperate.
 */
package com.telnovel.game;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import com.telnovel.game.bean.GameLiveDetailInfo;
import com.telnovel.game.net.ParamParseUtil;
import com.telnovel.game.net.RequestManager;
import com.telnovel.game.util.EventReporter2;
import com.telnovel.game.util.L;
import com.telnovel.game.util.PhoneUtils;
import com.telnovel.game.util.UIHelper;
import com.telnovel.game.xinge.push.XinGePushReceiver;
import com.tencent.android.tpush.XGPushManager;

/**
 * 直播的播放页面
 */
public class LiveVideoActivity extends BaseActivity {

	private static final String TAG = "LiveVideoActivity";

	/**
	 * These keep the defaults set at the start of initPlayer until the intent or a refresh
	 * replaces them.
	 */
	String mUrl;
	String mTitle;
	String mCoverUrl;
	long onlineCount;
    String mRoomID;
	GameLiveDetailInfo liveDetailInfo;
    public static final String INTENT_LIVE_BEAN = "intent_live_bean";
    public static final String INTENT_LIVE_ROOMID = "intent_live_roomid";
    public static final String INTENT_LIVE_TITLE = "intent_live_title";

	@Override
	protected void onResume() {
		super.onResume();
		XGPushManager.onActivityStarted(this);

        //自定义事件
        EventReporter2.onPageStart(this,"直播视频播放页", null);
    }

	@Override
	protected void onPause() {
		super.onPause();
		XGPushManager.onActivityStoped(this);
	}
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Later getIntent calls, such as the one in goBackMethod, see the newest launch intent.
		setIntent(intent);
	}

	@Override
	void setContentView() {
		setContentView(R.layout.activity_livevideoplay);
	}

	@Override
	void initViews() {
	}

    private void initPlayer() {
        // Defaults used when the intent carries no bean.
        mUrl = "http://v.video.example/live/index/getCidByLiveRoomId.action?liveRoomId=2173019002";
        mTitle = "";
        mCoverUrl = "";
        onlineCount = 0;
        mRoomID = "";
        Intent intent = getIntent();
        if (intent != null) {
            // When a bean is present its fields overwrite the title read from the "t" extra.
            liveDetailInfo = (GameLiveDetailInfo) intent.getSerializableExtra(INTENT_LIVE_BEAN);
            mTitle = intent.getStringExtra("t");
            mRoomID = intent.getStringExtra(XinGePushReceiver.PUSH_CONTENT_ID);
            L.d(TAG, "initPlayer  mTitle = " + mTitle + ", mRoomID = " + mRoomID);

            if (liveDetailInfo != null) {
                mUrl = liveDetailInfo.getUrl();
                mTitle = liveDetailInfo.getLiveTitle();
                mCoverUrl = liveDetailInfo.getNormalImg();
                // The view count must be a decimal string here, for example "1500" gives 1500;
                // other text throws NumberFormatException.
                onlineCount = Long.parseLong(liveDetailInfo.getViewSum());
            }

            if (PhoneUtils.isNetworkAvailable(this)) {
                // The bean's room id is used first; the push content id is used only when no bean
                // came in.
                if (liveDetailInfo != null) {
                    L.d(TAG, "initPlayer  liveDetailInfo.getLiveRoomId() = " + liveDetailInfo.getLiveRoomId());
                    updateLiveInfo(liveDetailInfo.getLiveRoomId());
                }else{
                    L.d(TAG, "initPlayer  , mRoomID = " + mRoomID);
                    updateLiveInfo(mRoomID);
                }
            } else {
                // Offline, no refresh is sent and the fields keep the values taken from the
                // intent.
                UIHelper.toast(this, R.string.no_net);
            }
        }
    }


    /**
     * 后退处理推送的情况
     */
    private void goBackMethod(){
        // Only a launch from a push, with PUSH_TYPE equal to its own name, is handled specially on
        // back; otherwise the default back handling runs.
        String type=getIntent().getStringExtra("PUSH_TYPE");
        if("PUSH_TYPE".equals(type)){
            PhoneUtils.goBackOperate(this);
        } else {
            super.onBackPressed();
        }
    }

	/**
	 * 数据刷新成功
	 */
	private void onRefreshSucc(String json) {
		// Each field is kept unless the refreshed value is non-null; the view count is kept when
		// the refreshed value is missing or not numeric.
		GameLiveDetailInfo info = GameLiveDetailInfo.parserVideoLiveDetail(json);
		// 解析结果可能为空，避免空指针
		if (info != null) {
			if (info.getUrl() != null) {
				mUrl = info.getUrl();
			}
			if (info.getLiveTitle() != null) {
				mTitle = info.getLiveTitle();
			}
			if (info.getNormalImg() != null) {
				mCoverUrl = info.getNormalImg();
			}
			try {
				onlineCount = Long.parseLong(info.getViewSum());
			} catch (NumberFormatException e) {
				L.d(TAG, "onRefreshSucc  invalid view count = " + info.getViewSum());
			}
		}
	}

	private void updateLiveInfo(String mRoomID) {
		// The request body is built from the room id alone.
		String params = ParamParseUtil.paramsVideoLiveInfo(mRoomID).toString();
		RequestManager.getInstance(mContext).requestData(
				32, params, new RequestManager.DataLoadListener() {
					@Override
					public void onSuccess(int desCode, String json) {
						// Only a successful reply updates the fields; failure and cached replies
						// leave them unchanged.
						onRefreshSucc(json);
					}

					@Override
					public void onFailure(Throwable error, String content) {
					}

					@Override
					public void onCacheLoaded(String json) {
					}
				},504);
	}

	@Override
	void initData() {
		initPlayer();
		// Registered once per initData; the matching unregister is in onDestroy.
		registerReceiver(mHeadSetReceiver, new IntentFilter(
				Intent.ACTION_HEADSET_PLUG));
	}

	private BroadcastReceiver mHeadSetReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (Intent.ACTION_HEADSET_PLUG.equals(action)) {
				intent.getIntExtra("state", -1); // 耳机有无
			}
		}
	};


	@Override
	protected void onDestroy() {
		// Unregistered before super.onDestroy, balancing the registration in initData.
		unregisterReceiver(mHeadSetReceiver);
		super.onDestroy();
	}

    @Override
    public void onBackPressed() {
        // All back presses go through goBackMethod so a push launch can be handled differently.
        goBackMethod();
    }

    @Override
    public void onClick(View v) {

    }

}
