/*
 * Shows a title-less dialog pinned to the left edge and centred vertically, with the ad's words as
 * its message when there are any. Any click closes the dialog first. Only the left button then
 * hands the ad to AdvertisingManager for the shoot-dialog position.
 */
package com.telnovel.game.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.telnovel.game.R;
import com.telnovel.game.bean.Advertising;
import com.telnovel.game.util.AdvertisingManager;

public class ADDialog extends Dialog implements View.OnClickListener {
	private Context context;
	private Advertising ad;

	public ADDialog(Context context, Advertising ad) {
		super(context, R.style.Transparent_Dialog);
		this.context = context;
		this.ad = ad;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView, because Android rejects feature
		// requests once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 无title
		setContentView(R.layout.dialog_ad_layout);
		WindowManager.LayoutParams wl = getWindow().getAttributes();// dialog布局
		// LEFT gravity with x and y of zero puts the window flush against the left edge, centred
		// from top to bottom.
		wl.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
		wl.x = 0;
		wl.y = 0;
		wl.alpha = 1f;
		getWindow().setAttributes(wl);

		findViewById(R.id.btnDialigLeft).setOnClickListener(this);
		findViewById(R.id.btnDialigRight).setOnClickListener(this);
		// If ad is null or its words are empty, the text from the layout stays in tvDialogContent.
		if (ad != null && !TextUtils.isEmpty(ad.words)) {
			TextView textView = (TextView) findViewById(R.id.tvDialogContent);
			textView.setText(ad.words);
		}
	}

	@Override
	public void onClick(View v) {
		// dismiss runs before the switch, so every click closes the dialog, including ids that
		// fall to default.
		dismiss();
		switch (v.getId()) {
		case R.id.btnDialigLeft:
			// ad is passed on exactly as the constructor received it.
			AdvertisingManager.makeUpActionForAdvertising(context,
					AdvertisingManager.ADPosition.SHOOTDIALOG, ad, null);
			break;
		case R.id.btnDialigRight:
			break;
		default:
			break;
		}

	}

}
