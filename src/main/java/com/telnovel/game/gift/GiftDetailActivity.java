/*
 * Shows one gift's details: it reads the gift id, name and a strategy flag from the launching
 * intent, sets up the shared title bar and supplies a data-loading fragment for that gift to the
 * framework's container. The title bar's right button opens the user's gift list. Back navigation
 * takes a different route when the intent marks the screen as opened from a push.
 */
package com.telnovel.game.gift;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.zenlanor.fz.syframework.ui.ACommonFragment;
import com.zenlanor.fz.syframework.ui.AFragmentActivity;
import com.telnovel.game.MyGiftActivity;
import com.telnovel.game.R;
import com.telnovel.game.shouyougame.task.GameTaskMark;
import com.telnovel.game.util.PhoneUtils;
import com.telnovel.game.view.GlobalTitleView;

public class GiftDetailActivity extends AFragmentActivity implements
                                                         GlobalTitleView.TitleViewListener {
    
    public static final String TAG= "GiftDetailActivity";
    public static final String REQUEST_NONEED_STRATEGY = "no_strategy";
    public static final String REQUEST_GIFT_NAME = "gift_name";
    public static final String REQUEST_GIFT_ID = "gift_id";

    private int mGiftId;
    // 全局Title
    private GlobalTitleView titleView;
    //礼包名称
    private String giftName="";
    // 攻略按钮
    private boolean needStrategy;


    @Override
    protected void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            // Missing extras fall back to id 0, a null name and needStrategy = true; the flag is
            // read under the key REQUEST_NONEED_STRATEGY.
            mGiftId = intent.getIntExtra(REQUEST_GIFT_ID, 0);
            giftName = intent.getStringExtra(REQUEST_GIFT_NAME);
            needStrategy = intent.getBooleanExtra(REQUEST_NONEED_STRATEGY, true);
            Log.e(TAG, "mGiftIdm" + mGiftId);
            Log.e(TAG, "giftName" + giftName);
            Log.e(TAG, "needStrategy" + needStrategy);

        }

        // The layout must be set before initTitle, which looks up the title view in it.
        setContentView(R.layout.giftdetail_activity);
        initTitle();

    }

    private void initTitle() {
        titleView = (GlobalTitleView)findViewById(R.id.game_global_title);
        titleView.setTitle(giftName);
        titleView.setLongerTitleEffect();
        titleView.setRightDiyBtnVisible(true);
        titleView.setRightDiyBtnIcon(R.drawable.selector_giftlist_mine);
        titleView.setRightDiyBtnOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                Intent  intent = new Intent(GiftDetailActivity.this,MyGiftActivity.class);
                startActivity(intent);
                
            }
        });
        titleView.setMoreBtnVisible(true);
        titleView.setBackVisible(true);

    }

    @Override
    protected ACommonFragment createContainFragment() {
        // Wraps mGiftId in a GameTaskMark, so the id read in onCreate is what the fragment loads.
        GiftDetailLoadDataFragment giftDetailFragment = new GiftDetailLoadDataFragment(GiftDetailActivity.this);
        giftDetailFragment.initLoadaleData(new GameTaskMark(mGiftId));
        return giftDetailFragment;
    }

    @Override
    protected int getContainerId() {
        return R.id.global_page_contain;
    }

    /**
     * Takes a String, so it overloads rather than replaces Activity.setTitle(CharSequence); it
     * needs initTitle to have run, since titleView is set there.
     */
    public void setTitle(String giftName) {
        titleView.setTitle(giftName);
    }

    /**
     * 返回事件
     */
    @Override
    public void setOnBackBtn() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Only when the intent carries the extra PUSH_TYPE with the value "PUSH_TYPE" does back go
        // through PhoneUtils.goBackOperate; otherwise the normal back behaviour applies.
        String pushType = getIntent().getStringExtra("PUSH_TYPE");
        if ((pushType != null) && ("PUSH_TYPE".equals(pushType))) {
            PhoneUtils.goBackOperate(this);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Returns the flag from the intent, which is true unless the caller passed false.
     */
    public boolean isNeedStrategy() {
        return needStrategy;
    }
    

}
