/*
 * Builds the app's modal dialogs: a two-button confirm/cancel dialog inflated from dialog_common,
 * a variant that also shows that layout's checkbox, a borderless spinner, a recommended-games
 * dialog and a non-WiFi download warning. The checkbox and network dialogs are built on
 * createCommonDialog, so they depend on dialog_common containing cb_check and on the content view
 * being set before they call findViewById. Most factories return the dialog unshown and the caller
 * decides when to show it; gameRecommendDialog shows it at once. Both buttons report through
 * CustomDialogCallBack and then dismiss the dialog.
 */
package com.telnovel.game.util;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telnovel.game.R;
import com.telnovel.game.show.chat.TempDialog;
import com.telnovel.game.shouyougame.bean.AppModel;
import com.telnovel.game.shouyougame.download.DownloadConfigSp;
import com.telnovel.game.view.SYGameRecommendDialog;

import java.util.ArrayList;

public class DialogUtil {


	/**
	 * 通用的确认/取消对话框
	 * 
	 * @param context
	 * @param callback 
	 */
	public static Dialog createCommonDialog(Context context,final CustomDialogCallBack callback, String title, String content,
			String text1,String text2) {
		final Dialog dialog = new TempDialog(context);
		// The title feature must be removed before setContentView is called at the end of this
		// method, or Android throws when the feature is requested.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		View dialogContent = LayoutInflater.from(context).inflate(
				R.layout.dialog_common, null, false);
		TextView tv_title = (TextView) dialogContent
				.findViewById(R.id.tv_title);
		TextView tv_content = (TextView) dialogContent
				.findViewById(R.id.tv_content);
		TextView sure = (TextView) dialogContent.findViewById(R.id.tv_sure);
		TextView cancel = (TextView) dialogContent
				.findViewById(R.id.tv_cancel);

		// A null or empty title hides the title view completely, so the dialog then starts with
		// the content text.
		if (!TextUtils.isEmpty(title)) {
			tv_title.setText(title);
			tv_title.setVisibility(View.VISIBLE);
		} else {
			tv_title.setVisibility(View.GONE);
		}
		tv_content.setText(content);
		sure.setText(text1);
		cancel.setText(text2);
		sure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A null callback is allowed; the button then only dismisses the dialog.
				if (callback != null) {
					callback.OkClick();
				}
				dialog.dismiss();
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (callback != null) {
					callback.CancelClick();
				}
				dialog.dismiss();
			}
		});
		// The content view is set last, and createCheckboxDialog relies on it already being set
		// when it calls dialog.findViewById.
		dialog.setContentView(dialogContent);
		return dialog;
	}

	public static Dialog createCheckboxDialog(Context context,final CustomDialogCallBack callback, String title, String content,
                                              String text1,String text2,String checkbox,CompoundButton.OnCheckedChangeListener checkeListener) {
		// Reuses the common dialog, whose layout already holds the hidden cb_check; the lookup
		// below works because createCommonDialog has already set the content view.
		Dialog dialog = createCommonDialog(context, callback, title, content, text1, text2);

		CheckBox check = (CheckBox) dialog.findViewById(R.id.cb_check);
		check.setVisibility(View.VISIBLE);
		check.setText(checkbox);
		// The listener fires on every toggle, whichever button is pressed later; a null listener
		// leaves the checkbox with no effect.
		check.setOnCheckedChangeListener(checkeListener);
		
		return dialog;
	}

	/**
	 * 自定义的一个圈圈,无结果返回
	 */
	public static Dialog createProgressDialog(Context context) {
		Dialog d = new TempDialog(context);
		d.requestWindowFeature(Window.FEATURE_NO_TITLE);
		d.setContentView(new ProgressBar(context));
		// The transparent window background means only the spinner is visible, with no dialog
		// frame around it.
		d.getWindow().setBackgroundDrawable(
				context.getResources().getDrawable(R.color.transparent));
		return d;
	}

	/**
	 * OkClick is fired by the first button (text1, tv_sure) and CancelClick by the second (text2,
	 * tv_cancel), whatever labels those buttons show.
	 */
	public interface CustomDialogCallBack{
		void OkClick();
		void CancelClick();
	}
	/**
	 * 显示推荐游戏的对话框
	 */
	public static  Dialog gameRecommendDialog(Context context, ArrayList<AppModel> gameRecommendList){
		// Unlike the other factories, this dialog is already showing when it is returned.
		SYGameRecommendDialog gameRecommendDialog=new SYGameRecommendDialog(context, gameRecommendList);
		gameRecommendDialog.show();
		return gameRecommendDialog;
	}

	public static Dialog createNetworkDialog(final Context context,final CustomDialogCallBack callback){
		CompoundButton.OnCheckedChangeListener listener = new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Checking "不再提示" stores false for the not-WiFi warning flag and unchecking stores
				// true again, so the last toggle before the dialog closes decides the saved value.
				if (isChecked) {
					DownloadConfigSp.setNotWifiWarn(context, false);
				} else {
					DownloadConfigSp.setNotWifiWarn(context, true);
				}
			}
		};
		// By position, "取消" goes on tv_sure and fires OkClick, and "继续下载" goes on tv_cancel and
		// fires CancelClick, so callers must map their callbacks by position, not by label.
		Dialog dialog =  createCheckboxDialog(context, callback, "温馨提示", "您当前处于非WiFi网络环境\n是否继续下载", "取消", "继续下载", "不再提示", listener);
		return dialog;
	}
}
