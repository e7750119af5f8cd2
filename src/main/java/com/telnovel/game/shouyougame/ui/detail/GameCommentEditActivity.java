/*
 * Lets the user write a game comment and returns it to the caller. A title bar button triggers
 * submitComment, and a text watcher keeps a remaining-characters counter (out of 200) and the send
 * button colour in step with the input. Submission needs at least two characters after trimming.
 * Valid content is returned under "game_comment_content" with RESULT_OK, and the screen then
 * closes.
 */
package com.telnovel.game.shouyougame.ui.detail;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenlanor.fz.syframework.ui.ACommonFragment;
import com.zenlanor.fz.syframework.ui.AFragmentActivity;
import com.zenlanor.fz.syframework.ui.view.utils.ViewUtils;
import com.zenlanor.fz.syframework.ui.view.utils.annotation.ViewInject;
import com.zenlanor.fz.syframework.utils.ToolUtil;
import com.telnovel.game.R;
import com.telnovel.game.view.GlobalTitleView;

@SuppressLint("ResourceAsColor")
public class GameCommentEditActivity extends AFragmentActivity {

	private String commentContent;
	private int commentId;
	/**
	 * 装配View的容器
	 */
	private ItemHolder itemHolder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.detail_comment_edit_frame);
		itemHolder = new ItemHolder();
		ViewUtils.inject(itemHolder, this);
		// Defaults to 0 when the caller passes no "comment_id" extra.
		commentId = getIntent().getIntExtra("comment_id", 0);
		initView();
	}

	@Override
	protected ACommonFragment createContainFragment() {
		// The layout is set directly in onCreate, so no contained fragment or container id is
		// supplied.
		return null;
	}

	@Override
	protected int getContainerId() {

		return 0;
	}

	private void initView() {
		itemHolder.titleView.setTitle(getString(R.string.comment));
		// The right button is hidden and then shown again below, so it ends up visible with the
		// comment label.
		itemHolder.titleView.setRightDiyBtnVisible(false);
		itemHolder.titleView.setSearchVisible(false);
		itemHolder.titleView.setBackVisible(true);
		itemHolder.titleView.setRightDiyBtnVisible(true);
		itemHolder.titleView.setRightDiyBtnText(getString(R.string.comment));
		itemHolder.titleView.setRightDiyBtnTextColor(getResources().getColor(R.color.global_comment_send_text));
		itemHolder.titleView
				.setRightDiyBtnOnClickListener(new android.view.View.OnClickListener() {

					@Override
					public void onClick(View v) {
						submitComment();
					}

				});

		itemHolder.gameCommentEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				// The counter shows 200 minus the current length, e.g. 185 characters show 15, and
				// it turns red at 0 or below (200 characters show 0, 205 show -5).
				itemHolder.commentEditLen.setText(getString(R.string.detail_comment_len,
						200 - s.toString().length()));
				if (200 - s.toString().length() <= 0) {
					itemHolder.commentEditLen.setTextColor(Color.RED);
				} else {
					itemHolder.commentEditLen.setTextColor(getResources().getColor(
							R.color.detail_comment_len_text));
				}
				// The send button uses its idle colour while the field is empty and the green
				// resource once any text exists.
				if (s.toString().length() == 0) {
					itemHolder.titleView
							.setRightDiyBtnTextColor(getResources().getColor(R.color.global_comment_send_text));
				} else {
					itemHolder.titleView.setRightDiyBtnTextColor(getResources().getColor(R.color.global_bt_bg_green));
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	/**
	 * Holds the views that ViewUtils.inject fills in onCreate; initView reads them, so injection
	 * must come first.
	 */
	private class ItemHolder {
		@ViewInject(R.id.global_title)
		public GlobalTitleView titleView;

		@ViewInject(R.id.detail_comment_editlen)
		public TextView commentEditLen;

		@ViewInject(R.id.detail_comment_content_edit)
		public EditText gameCommentEditText;
	}

	private void submitComment() {
		commentContent = itemHolder.gameCommentEditText.getText().toString().trim();
		// Trimming happens before the length check, so " a " counts as one character and only
		// shows the hint, while "ok" is returned.
		if (commentContent.length() < 2) {
			ToolUtil.toast(this, getString(R.string.comment_length_hite));
		} else {
			Intent intent = new Intent();
			intent.putExtra("game_comment_content", commentContent);
			setResult(RESULT_OK, intent);
			finish();

		}

	}

}
