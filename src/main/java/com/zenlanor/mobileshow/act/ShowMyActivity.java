/*
 * Shows the logged-in user's profile page: nickname, number, coin balance and level badges, with
 * in-place nickname editing, logout and a push-notification switch. onCreate looks up the views
 * first, then wires clicks, then binds data, because the later steps use the views. bindData
 * paints the user cached in the local database at once and then asks the server for fresh info;
 * the reply replaces mShowUserBean, repaints the page and is written back to the database.
 * Repaint, cancel and rename all share mShowUserBean, and bindDataUserInfo returns the screen from
 * edit mode to view mode after a cancel or a successful rename.
 */
package com.zenlanor.mobileshow.act;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zenlanor.lib.net.RequestBuilder;
import com.telnovel.game.net.RequestManager;
import com.zenlanor.lib173.db.DBUtil3X;
import com.zenlanor.mobileshow.PushInit;
import com.zenlanor.mobileshow.R;
import com.zenlanor.mobileshow.SyncUserData;
import com.telnovel.game.show.bean.ShowUserBean;
import com.zenlanor.mobileshow.chat.NativeSourceUtils;
import com.telnovel.game.logic.PageCtrl;
import com.zenlanor.mobileshow.parser.ShowGetUserInfoParser;
import com.zenlanor.mobileshow.parser.ShowRenameParser;
import com.telnovel.game.util.CheckNetWorkStatus;
import com.zenlanor.mobileshow.util.EventReporter2;
import com.zenlanor.mobileshow.util.PPUtil;
import com.telnovel.game.util.SharedPreferenceManager;
import com.telnovel.game.util.UIHelper;

public class ShowMyActivity extends Activity implements View.OnClickListener {
	private static final String TAG = "ShowMyActivity";
	private ImageView iv_close;//退出按钮
	private EditText et_nickname;
	private ImageView iv_edit;
	private ImageView iv_fan_level;
	private ImageView iv_master_level;
	private TextView tv_money;
	private TextView tv_hao;
	private View rl_edit;
	private ImageView bt_switch;
	private Button bt_sure;
	private Button bt_cancel;
	private View ll_logout;
	/**
	 * Mirrors which switch image is showing; readSetting sets it from the stored preference, and
	 * setting flips it when the change can't be saved.
	 */
	private boolean isSwitchSelected = false;
	private Button bt_logout;
	private ShowUserBean mShowUserBean = null;
	public Handler mHandler = null;//外部可直接调用
	protected Context mContext = null;
	private LinearLayout modify_warning_layout;
	private TextView warning_text;
	private ProgressBar loading_progressBar;
	private RequestManager.DataLoadListener dataloadListner;
	/**
	 * Upper limit for rename, counted in Java chars after trimming; a 16-char name is sent, while
	 * a 17-char one only gets a toast.
	 */
	private int mNameLength = 16;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mshow_activity_my);
		mContext = this;
		mHandler = bindHandler();
		//跳转的时候传值
		getExtras();
		//查找小孩子们
		findViews();
		//绑定事件
		bindEvent();
		//绑定数据
		bindData();
		
		EventReporter2.onPageStart(mContext, "秀场我的", null);
	}
	//跳转的时候传值
	void getExtras(){
		
	}
	void findViews(){
		iv_close = (ImageView)findViewById(R.id.iv_close);
		
		et_nickname = (EditText)findViewById(R.id.et_nickname);
		iv_edit = (ImageView)findViewById(R.id.iv_edit);
		
		iv_fan_level = (ImageView)findViewById(R.id.iv_fan_level);
		iv_master_level = (ImageView)findViewById(R.id.iv_master_level);
		
		tv_money = (TextView)findViewById(R.id.tv_money);
		tv_hao = (TextView)findViewById(R.id.tv_hao);
		
		rl_edit = findViewById(R.id.rl_edit);
		bt_switch = (ImageView)findViewById(R.id.bt_switch);
		bt_sure = (Button)findViewById(R.id.bt_sure);
		bt_cancel = (Button)findViewById(R.id.bt_cancel);
		ll_logout = findViewById(R.id.ll_logout);
		bt_logout = (Button)findViewById(R.id.bt_logout);
		modify_warning_layout = (LinearLayout)findViewById(R.id.modify_warning_layout);
		warning_text = (TextView)findViewById(R.id.warning_text);
		loading_progressBar = (ProgressBar)findViewById(R.id.loading_progressBar);
		// The warning row and the spinner start hidden; rename and the request callbacks show them
		// only when needed.
		modify_warning_layout.setVisibility(View.GONE);
		loading_progressBar.setVisibility(View.GONE);
	}
	//绑定数据
	void bindData(){
		// The local copy comes first so the page has content before the network reply; it may be
		// null, in which case bindDataUserInfo only disables the field.
		mShowUserBean = DBUtil3X.getLoginShowUser();
		bindDataUserInfo(mShowUserBean);
		// Runs after the cached bind, so a successful reply overwrites what was drawn from the
		// database.
		loadUserInfoData();
		//初始开关按钮的样式，先读取设置，根据设置来显示开关按钮
		readSetting();
	}
	//绑定事件
	void bindEvent(){
		iv_close.setOnClickListener(this);
		iv_edit.setOnClickListener(this);
		bt_logout.setOnClickListener(this);
		bt_switch.setOnClickListener(this);
		bt_sure.setOnClickListener(this);
		bt_cancel.setOnClickListener(this);
		// count > 0 means characters were inserted, so typing clears and hides the warning, while
		// pure deletions leave it showing.
		et_nickname.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (count > 0) {
					warning_text.setText("");
					modify_warning_layout.setVisibility(View.GONE);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable eEditable) {

			}
		});
	}
	Handler bindHandler(){
		return mHandler;
	}
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.iv_edit) {
			onEdit();
		} else if (id == R.id.iv_close) {
			onClose();
		} else if (id == R.id.bt_sure) {
			// The text is trimmed, so "  ab " is checked and sent as "ab", and an all-space entry
			// counts as empty.
			rename(et_nickname.getText().toString().trim());
		} else if (id == R.id.bt_cancel) {
			// Cancel discards the typed text by repainting from mShowUserBean, which also leaves
			// edit mode.
			bindDataUserInfo(mShowUserBean);
		} else if (id == R.id.fl_my) {
			finish();
		} else if (id == R.id.bt_switch) {
			setting();
		} else if (id == R.id.bt_logout) {
			onLogout();
		}
	}
	/**
	 * Enters edit mode: the field gets a frame, is enabled and the confirm/cancel row appears,
	 * with the edit icon and logout row hidden until bindDataUserInfo switches back.
	 */
	private void onEdit() {
		et_nickname.setBackgroundResource(R.drawable.mshow_edit_frame);
		et_nickname.setEnabled(true);
		et_nickname.requestFocus();
		iv_edit.setVisibility(View.GONE);
		ll_logout.setVisibility(View.GONE);
		rl_edit.setVisibility(View.VISIBLE);
	}
	private void onClose(){
		finish();
	}
	/**
	 * Clears the stored anchor id and logs out through PPUtil before closing the page.
	 */
	private void onLogout(){
		SyncUserData syncUserData = SyncUserData.getInstance();
		syncUserData.clearAnchorId(ShowMyActivity.this);
		PPUtil.logout();
		finish();
	}
	
	public static void startPage(Context fromContext, boolean finishFrom){
		PageCtrl.start(fromContext, ShowMyActivity.class, finishFrom, null, null);
	}
	private void bindDataUserInfo(ShowUserBean userBean){
		// Always disables editing, even with a null bean; the rest of the view-mode reset only
		// runs when a bean is present.
		et_nickname.setEnabled(false);
		if(userBean != null){
			iv_edit.setVisibility(View.VISIBLE);
			ll_logout.setVisibility(View.VISIBLE);
			rl_edit.setVisibility(View.GONE);
			modify_warning_layout.setVisibility(View.GONE);
			loading_progressBar.setVisibility(View.GONE);
			// Drops the edit frame that onEdit set.
			et_nickname.setBackgroundDrawable(null);
			
			et_nickname.setText(userBean.getUserName());
			// Puts the cursor after the last character.
			et_nickname.setSelection(et_nickname.length());
			tv_hao.setText(userBean.getMasterNo());
			// An empty or null coin value shows as "0乐币"; otherwise the raw string gets the unit
			// appended, e.g. "120" becomes "120乐币".
			if (TextUtils.isEmpty(userBean.getJinbi())) {
				tv_money.setText("0乐币");
			} else {
				tv_money.setText(userBean.getJinbi()+"乐币");
			}
			String fanLevel = userBean.getFanLevel();
			String masterLevel = userBean.getMasterLevel();
			if(!TextUtils.isEmpty(fanLevel)){
				// The level strings go through Integer.valueOf, so a non-numeric value throws
				// NumberFormatException, and an empty one keeps the current image.
				iv_fan_level.setImageResource(NativeSourceUtils.getResByFanlevel(Integer.valueOf(fanLevel)));
			}
			if(!TextUtils.isEmpty(masterLevel)){
				iv_master_level.setImageResource(NativeSourceUtils.getResByMasterlevel(Integer.valueOf(masterLevel)));
			}
		}
	}
	
	void loadUserInfoData(){
		dataloadListner = new RequestManager.DataLoadListener() {
			
			@Override
			public void onSuccess(int httpStatusCode, String data) {
				ShowGetUserInfoParser parser = new ShowGetUserInfoParser(data);
				// Only a parsed success with a non-null bean changes anything; any other reply is
				// ignored and the cached view stays.
				if(parser.isSucc()){
					ShowUserBean showuserbean = parser.showuserbean;
					if(showuserbean != null){
						mShowUserBean = showuserbean;
						bindDataUserInfo(mShowUserBean);
						// Stores the fresh user so the next bindData starts from it.
						DBUtil3X.addShowUser(mShowUserBean);
					}
				}
			}
			
			@Override
			public void onFailure(Throwable error, String content) {
				// A network failure toasts the error, and the cached user stays on screen.
				UIHelper.toast(mContext, error);
			}
			
			@Override
			public void onCacheLoaded(String cacheData) {
			}
		};
		RequestManager.Request req = RequestBuilder.getShowI_infoRequest();
		RequestManager.getInstance(mContext).requestData(req,dataloadListner,504);
	}
	
	/**
	 * 更改昵称
	 * @param mUserName
	 */
	private void rename(String mUserName){
		// Checks run in order: an empty name shows the inline warning, no network gives a toast, a
		// name over mNameLength gives a toast, and only then is the request sent.
		if(TextUtils.isEmpty(mUserName)){
			modify_warning_layout.setVisibility(View.VISIBLE);
			warning_text.setText("昵称不能为空");
		}else{
			if(CheckNetWorkStatus.isNetworkAvailable(mContext)){
				modify_warning_layout.setVisibility(View.GONE);
				if(mUserName.length()>mNameLength){
					UIHelper.toast(mContext,"昵称的名字不能超过16个字符");
				}else{
					// The spinner stays up until either callback hides it.
					loading_progressBar.setVisibility(View.VISIBLE);
					RequestManager.Request request = RequestBuilder.getShowI_renameRequest(mUserName);
					RequestManager rm = RequestManager.getInstance(mContext);
					rm.requestData(request, new RequestManager.DataLoadListener(){

						@Override
						public void onSuccess(int httpStatusCode, String data) {
							loading_progressBar.setVisibility(View.GONE);
							ShowRenameParser showRenameParser = new ShowRenameParser(data);
							if(showRenameParser.isSucc()){
								UIHelper.toast(mContext,"改名成功");
								String name = showRenameParser.name;
								// Uses the name the server returns, not the typed one, then saves
								// it with addOrReplaceShowUser and repaints, which leaves edit
								// mode.
								mShowUserBean.setUserName(name);
								//更新本地名称数据库中内容
								DBUtil3X.addOrReplaceShowUser(mShowUserBean);
								//更新实时UI
								bindDataUserInfo(mShowUserBean);
							}else if(showRenameParser.getCode().equals("000006")){
								// Code "000006" marks a name already taken; it is shown inline and
								// edit mode is kept so the user can try another.
								warning_text.setText("已经重名");
								modify_warning_layout.setVisibility(View.VISIBLE);
							}else{
								// Any other failure code shows the server message in a toast.
								UIHelper.toast(mContext,showRenameParser.getMsg());
							}
						}

						@Override
						public void onCacheLoaded(String content) {
						}

						@Override
						public void onFailure(Throwable error,
								String content) {
							loading_progressBar.setVisibility(View.GONE);
							UIHelper.toast(mContext, error);
						}
					}, 504);
				}
			}else{
				UIHelper.toast(mContext,"哎呀，手机好像是没连上网~");
			}
		}
	}
	/**
	 * 设置
	 */
	void readSetting(){
		//read
		boolean isOpen = SharedPreferenceManager.read(mContext,"sp_name_default","pref_key_push_warning_show",false);
		// Keeps isSwitchSelected in step with the stored value.
		isSwitchSelected = isOpen;
		// A stored true draws the "on" switch and removes the "SHOW_N" push tag; false draws "off"
		// and sets the tag.
		if(isOpen){
			bt_switch.setBackgroundResource(R.drawable.mshow_my_setting_switch_true);
			PushInit.XGDeleteTag("SHOW_N");
		}else{
			bt_switch.setBackgroundResource(R.drawable.mshow_my_setting_switch_false);
			PushInit.XGSetTag("SHOW_N");
		}
	}
	/**
	 * 设置是否需要推送消息 
	 */
	void setting(){
		// With a network, the stored flag is inverted (both branches write !isOpen), e.g. true
		// becomes false, and readSetting then redraws the switch and updates the push tag.
		if(CheckNetWorkStatus.isNetworkAvailable(this)){
			//操作
			boolean isOpen = SharedPreferenceManager.read(mContext,"sp_name_default","pref_key_push_warning_show",false);
			Toast.makeText(this, "设置成功", Toast.LENGTH_SHORT).show();
			if(isOpen){
				SharedPreferenceManager.write(mContext, "sp_name_default", "pref_key_push_warning_show", isOpen?false:true);
			}else{
				SharedPreferenceManager.write(mContext, "sp_name_default", "pref_key_push_warning_show", isOpen?false:true);
			}
			readSetting();
		}else{
			//显示
			if(isSwitchSelected){
				// Without a network, only the image and isSwitchSelected flip and a failure toast
				// shows; the stored preference is unchanged, so the next readSetting draws the
				// stored value again.
				bt_switch.setBackgroundResource(R.drawable.mshow_my_setting_switch_false);
			}else{
				bt_switch.setBackgroundResource(R.drawable.mshow_my_setting_switch_true);
			}
			isSwitchSelected = isSwitchSelected?false:true;
			Toast.makeText(this, "设置失败", Toast.LENGTH_SHORT).show();
		}
	}
}
