/*
 * Forwards each edit of the account field to EmailAdapter as trimmed text, so the adapter can
 * rebuild its email suggestions.
 */
package com.zenlanor.platformsdk.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.AutoCompleteTextView;

import com.zenlanor.platformsdk.adapter.EmailAdapter;

/**
 * 帐号输入变化时更新邮箱补全列表
 */
public class UserNameTextWatcher implements TextWatcher {

	private AutoCompleteTextView mAccount;
	private EmailAdapter mAdapter;

	public UserNameTextWatcher(AutoCompleteTextView account, EmailAdapter adapter) {
		mAccount = account;
		mAdapter = adapter;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Picking a suggestion itself changes the text; skipping that change stops the adapter
		// from refiltering on the chosen address.
		if (mAccount.isPerformingCompletion()) {
			return;
		}
		mAdapter.setInput(s.toString().trim());
	}
}
