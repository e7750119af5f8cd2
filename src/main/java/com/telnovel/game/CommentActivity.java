/*
 * Collects the text of a new comment, then either hands it back to the caller or posts it itself.
 * The choice hangs on the EXTRA_TOPIC_ID extra: without it, the text goes back in a result Intent
 * under RESULT_CODE_COMMENT, and with it, submitComment sends a request through RequestManager.
 * The send button in the title bar is enabled, and given the send listener, only while the trimmed
 * text is non-empty. Both paths finish the screen right after the click.
 */
package com.telnovel.game;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.telnovel.game.net.RequestManager;
import com.telnovel.game.util.CheckNetWorkStatus;
import com.telnovel.game.util.EventReporter2;
import com.telnovel.game.util.L;
import com.telnovel.game.util.UIHelper;
import com.telnovel.game.view.GlobalTitleView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 写评论
 */
public class CommentActivity extends ScrollBaseActivity {

	public static final String ACTION_START_COMMENT = "action_start_comment";
	/**
	 * When this extra is non-empty the screen posts the comment itself; CommentListActivity starts
	 * it without the extra and reads the returned text under EXTRA_COMMENT_CONTENT.
	 */
	public static final String EXTRA_TOPIC_ID = "extra_topic_id";
	public static final String EXTRA_COMMENT_CONTENT = "extra_comment_content";
    public static final int REQUEST_CODE_COMMENT = 100;
	public static final int RESULT_CODE_COMMENT = 1;

	private GlobalTitleView mTitleView;
	/**
	 * Stays null when the intent carries no topic extra, which selects the return-to-caller path
	 * in the send listener.
	 */
	private String mTopicId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comment_edit);

		Intent intent = getIntent();

		if (intent != null) {
			mTopicId = intent.getStringExtra(EXTRA_TOPIC_ID);
		}

		final TextView tv_charCount;
		final EditText editText = (EditText) findViewById(R.id.edit_content);
		editText.setFocusable(true);
		editText.requestFocus();
		// 字符数
		tv_charCount = (TextView) findViewById(R.id.edit_charcount);
		mTitleView = (GlobalTitleView) findViewById(R.id.global_title_view_news);
		mTitleView.setRightDiyBtnVisible(false);
		mTitleView.setRightDiyBtnTextColor(getResources().getColor(
				R.color.white));
		mTitleView.setMoreBtnVisible(true);
		mTitleView.setTitle("写评论");
		mTitleView.setRightDiyBtnIcon(R.drawable.selector_send_message_comment);
		mTitleView.setRightDiyBtnText(getString(R.string.my_share_send));
		mTitleView.setRightDiyBtnVisible(true);
		final Button iv_send = mTitleView.getRightDiyBtn();
		// Starts disabled because the box is empty; afterTextChanged is what turns it on.
		iv_send.setEnabled(false);

        final View.OnClickListener sendListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no network the screen shows a toast and stays open, so the typed text is
                // not lost.
                if (!CheckNetWorkStatus.isNetworkAvailable(getApplicationContext())) {
                    UIHelper.toast(getApplicationContext(), R.string.no_net);
                    return;
                }

                // The untrimmed text is sent, even though only the trimmed text decides whether
                // sending is allowed.
                String content = editText.getText().toString();
                if (TextUtils.isEmpty(mTopicId)) {
                    // 回传给父组件
                    Intent intent = new Intent();
                    intent.putExtra(EXTRA_COMMENT_CONTENT, content);
                    setResult(RESULT_CODE_COMMENT, intent);
                } else {
                    // post评论
                    submitComment(content,mTopicId);
                }
                // Runs on both branches; on the post branch the request is only queued, so its
                // result is reported by toast after the screen has closed.
                finish();
            }
        };

		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// 按钮显示
				String content = s.toString().trim();


                if (TextUtils.isEmpty(content)) {
					// The listener is removed as well as the button being disabled, so a click
					// can't reach sendListener.
					iv_send.setOnClickListener(null);
                    iv_send.setEnabled(false);
				} else {
					iv_send.setOnClickListener(sendListener);
                    iv_send.setEnabled(true);
				}

				int length = content.length();
				// The counter shows the trimmed length, e.g. " hi " shows "2/200".
				tv_charCount.setText(length + "/200");
			}
		});

	}
	/**
	 * 提交评论
	 * @param content
	 * @param topicId
	 */
	private void submitComment(String content,String topicId){

		JSONObject job = new JSONObject();
		try {
			job.put("content", content);
			// topic_id is read from the mTopicId field, which equals the topicId argument on the
			// only call shown.
			job.put("topic_id", mTopicId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Reports the outcome by toast only; nothing is reloaded here.
		RequestManager.DataLoadListener mSubCommentListener = new RequestManager.DataLoadListener() {

			@Override
			public void onSuccess(int cacheTime, String content) {
				L.d("Send comment succeed, start to reload the comments!");
				UIHelper.toast(getBaseContext(),"评论发表成功");

			}

			@Override
			public void onFailure(Throwable errCode, String errMsg) {
				L.d("Send comment fail, start to show the taost");
				UIHelper.toast(getBaseContext(),"评论发表失败");
			}

			@Override
			public void onCacheLoaded(String content) {

			}
		};

		RequestManager.getInstance(getBaseContext()).requestData(
				303, job.toString(),
				mSubCommentListener, 504);

	}

    @Override
    protected void onResume() {
        super.onResume();
        // A page-start event is reported on every resume, not only the first.
        EventReporter2.onPageStart(getBaseContext(), "发表评论页面", null);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
