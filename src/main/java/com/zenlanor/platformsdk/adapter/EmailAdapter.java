/*
 * Builds login-name suggestions for an autocomplete field. setInput splits the typed text at its
 * first '@', keeps the part before it as the name, and pairs that name with every fixed suffix
 * whose start matches what was typed after the '@'. The adapter starts with an empty list and is
 * refilled from scratch on each call.
 */
package com.zenlanor.platformsdk.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.zenlanor.platformsdk.R;

import java.util.ArrayList;

/**
 * 登录帐号输入框的补全数据：输入的用户名接上常用邮箱后缀
 */
public class EmailAdapter extends ArrayAdapter<String> {

	private static final String[] EMAIL_SUFFIXES = { "@163.com", "@qq.com", "@126.com", "@sina.com", "@sohu.com",
			"@gmail.com" };

	public EmailAdapter(Context context) {
		super(context, R.layout.passport_suggestlist_item, R.id.passport_suggestlist_text, new ArrayList<String>());
	}

	/** 以 input 重建补全项；input 已含 @ 时只补全与其后缀相符的邮箱 */
	public void setInput(String input) {
		// Change notifications are paused so that clear() and each add() don't refresh the list
		// one by one. The single notifyDataSetChanged at the end refreshes it once, and it also
		// runs when the input is empty and the list stays cleared.
		setNotifyOnChange(false);
		clear();
		if (input != null && input.length() > 0) {
			int at = input.indexOf('@');
			String name = at >= 0 ? input.substring(0, at) : input;
			String typed = at >= 0 ? input.substring(at) : "";
			for (String suffix : EMAIL_SUFFIXES) {
				// Example: "tom@q" gives name "tom" and typed "@q", so only suffixes starting with
				// "@q" are added. With no '@', typed is empty and every suffix matches.
				if (suffix.startsWith(typed)) {
					add(name + suffix);
				}
			}
		}
		notifyDataSetChanged();
	}
}
