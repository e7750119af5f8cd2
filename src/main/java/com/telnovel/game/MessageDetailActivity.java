/*
 * Shows a single message whose text arrives as an intent string extra under MESSAGE_DETAIL_STRING.
 * The back button closes the screen, and each resume reports a page start to EventReporter2.
 */
package com.telnovel.game;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnovel.game.util.EventReporter2;

public class MessageDetailActivity extends BaseActivity{

    public static final String MESSAGE_DETAIL_STRING = "message_detail_string";
    private ImageView ivBack;
    private TextView tvMsgDetail;
    
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.btn_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    void setContentView() {
        setContentView(R.layout.activity_message_detail);
    }

    @Override
    void initViews() {
        ivBack = (ImageView) findViews(R.id.btn_back);
        tvMsgDetail = (TextView) findViews(R.id.msg_detail);
        ivBack.setOnClickListener(this);
    }

    @Override
    void initData() {
        // The extra is read from the intent that started this activity, so callers must put the
        // text under MESSAGE_DETAIL_STRING.
        String pushDetail = getIntent().getStringExtra(MESSAGE_DETAIL_STRING);
        tvMsgDetail.setText(pushDetail);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        EventReporter2.onPageStart(this, "消息详情页", null);
    }
}
