/*
 * Shows a full-screen popup listing share targets, then authorizes, shares or logs off the chosen
 * ShareSDK platform and reports the outcome as toasts. A row click goes through onClick to
 * shareMessage. That either starts authorization, shows an install dialog for the moments target,
 * shares to moments at once, or opens a second popup whose send button builds the platform's
 * ShareParams. SDK callbacks reach ShareListener and are forwarded as message codes to mHandler.
 * mHandler toasts, closes the message popup after a successful share, and re-runs checkLogin after
 * authorization so the logoff icons match account state. The logoff icon fields are assigned only
 * in showShareList, so checkLogin works only after that method has run.
 */
package com.zenlanor.cyframeandroid.share;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.renren.Renren;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.zenlanor.cyframeandroid.util.NetUtilTools;
import com.zenlanor.cyframeandroid.util.ToastUtils;
import com.zenlanor.strategy.ls.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.HashMap;

public class ShareSdkUtils implements View.OnClickListener{
	
	private Activity mContext;
	/**
	 * Row views are bound in showShareList and stay null before it runs.
	 */
	LinearLayout weixin, qqweibo, renren, qqzone, sinaweibo;
	/**
	 * Each icon is shown only while its platform reports isValid; the moments row has no icon.
	 */
	ImageView qqweibologoff, renrenLogoff, qqzoneLogoff, sinaweiboLogoff;
	
	/**
	 * Codes passed from ShareListener to mHandler; only their distinctness matters.
	 */
	private static final int SHARE_SUCCESS = 1;
	private static final int SHARE_ERROR = 2;
	private static final int AUTHORIZING_SUCCESS = 3;
	private  static final int AUTHORIZING_ERROR = 4;
	
	/**
	 * A new window is created on each showShareList; showShareMsg dismisses it before opening the
	 * message popup.
	 */
	private PopupWindow shareListPopupWindow = null;
	
	/**
	 * Dismissed by cancel, by send, and again on SHARE_SUCCESS; every dismiss checks isShowing
	 * first, so a second dismiss is skipped.
	 */
	private PopupWindow shareMsgPopupWindow = null;
	
	/**
	 * The no-argument Handler binds to the looper of the thread that builds this object. Toasts
	 * and popup changes caused by SDK callbacks therefore run there, whatever thread the SDK calls
	 * back on.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
				case SHARE_SUCCESS:
					Toast.makeText(mContext, mContext.getString(R.string.share_success), Toast.LENGTH_SHORT).show();
					if(shareMsgPopupWindow != null && shareMsgPopupWindow.isShowing()) {
						shareMsgPopupWindow.dismiss();
					}
					break;
				case SHARE_ERROR:
					Toast.makeText(mContext, mContext.getString(R.string.share_error), Toast.LENGTH_SHORT).show();
					break;
				case AUTHORIZING_SUCCESS:
					Toast.makeText(mContext, mContext.getString(R.string.authorizing_success), Toast.LENGTH_SHORT).show();
					// Icon state can change after authorization, so the four platforms are queried
					// again.
					checkLogin();
					break;
				case AUTHORIZING_ERROR:
					Toast.makeText(mContext, mContext.getString(R.string.authorizing_error), Toast.LENGTH_SHORT).show();
					break;
			}
		}
	};

	/**
	 * 构造函数
	 * **/
	public ShareSdkUtils(Activity context) {
		this.mContext = context;
		// The SDK is initialized on every construction, before any platform lookup.
		init();
	}

	/**
	 * Holds the platform looked up most recently; checkLogin, shareMessage, logoff and the moments
	 * send branch overwrite it, and the send button shares through it.
	 */
	private Platform platform;
	

	/**
	 * 初始化
	 * **/
	private void init() {

		// 初始化分享SDK
		ShareSDK.initSDK(mContext,mContext.getString(R.string.share_id));

		ShareSDK.setNetworkDevInfoEnable(true);
	}

	/***
	 * 显示分享列表
	 * **/
	public void showShareList() {
		
		LayoutInflater layoutInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent; the popup below sizes the view to MATCH_PARENT both ways.
		View sharelist = layoutInflater.inflate(R.layout.pop_sharelist, null);
		weixin = (LinearLayout)sharelist.findViewById(R.id.sharelist_weixin_tv);
		qqweibo = (LinearLayout)sharelist.findViewById(R.id.sharelist_qqweibo_tv);
		renren = (LinearLayout)sharelist.findViewById(R.id.sharelist_renren_tv);
		qqzone = (LinearLayout)sharelist.findViewById(R.id.sharelist_qqzone_tv);
		sinaweibo = (LinearLayout)sharelist.findViewById(R.id.sharelist_sinaweibo_tv);
		qqweibologoff = (ImageView)sharelist.findViewById(R.id.logoff_qqweibo);
		renrenLogoff = (ImageView)sharelist.findViewById(R.id.logoff_renren);
		qqzoneLogoff = (ImageView)sharelist.findViewById(R.id.logoff_qqzone);
		sinaweiboLogoff = (ImageView)sharelist.findViewById(R.id.logoff_sinaweibo);
		qqweibologoff.setOnClickListener(this);
		renrenLogoff.setOnClickListener(this);
		qqzoneLogoff.setOnClickListener(this);
		sinaweiboLogoff.setOnClickListener(this);
		weixin.setOnClickListener(this);
		qqweibo.setOnClickListener(this);
		renren.setOnClickListener(this);
		qqzone.setOnClickListener(this);
		sinaweibo.setOnClickListener(this);
		shareListPopupWindow = new PopupWindow(sharelist,LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, true);
		shareListPopupWindow.setOutsideTouchable(true);
		shareListPopupWindow.setFocusable(true);
		shareListPopupWindow.setTouchable(true);
		shareListPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		// Anchored to the updateTv view, so the hosting activity's layout must contain that id.
		shareListPopupWindow.showAtLocation((View) mContext.findViewById(R.id.updateTv),
				Gravity.CENTER, 0, 0);
		// Runs after the icon fields are bound, because refreshList calls setVisibility on them.
		checkLogin();
	}

	/**
	 * Queries four platforms in turn, each through the shared platform field, and sets the
	 * matching logoff icon.
	 */
	private void checkLogin() {
		//腾讯微博
		platform = ShareSDK.getPlatform(mContext,TencentWeibo.NAME);
		refreshList(platform, qqweibologoff);
		//人人
		platform = ShareSDK.getPlatform(mContext,Renren.NAME);
		refreshList(platform, renrenLogoff);
		//QQ空间
		platform = ShareSDK.getPlatform(mContext,QZone.NAME);
		refreshList(platform, qqzoneLogoff);
		//sina
		platform = ShareSDK.getPlatform(mContext,SinaWeibo.NAME);
		refreshList(platform, sinaweiboLogoff);
	}
	
	private void refreshList(Platform pf, View v) {
		if(pf.isValid()) {
			v.setVisibility(View.VISIBLE);
		}
		else {
			// INVISIBLE rather than GONE keeps the icon's space, so the row layout does not shift.
			v.setVisibility(View.INVISIBLE);
		}
	} 
	/**
	 * 分享信息
	 * 
	 * **/
	private void shareMessage(final String name) {
		
		// Offline, only a toast appears and no SDK call is made.
		if(NetUtilTools.hasNetwork(mContext)) {
			platform = ShareSDK.getPlatform(mContext, name);
			// The listener is attached before authorize or share, so either result comes back
			// through mHandler.
			platform.setPlatformActionListener(new ShareListener());
			
			// The asset image is copied to the cache before the validity check, even when the next
			// step is only authorization; the path is empty if copying failed.
			String path = getShareBitmap();
			if(!platform.isValid()) {
				// An invalid moments platform gets the install dialog instead of authorize; every
				// other platform starts authorization, and its success callback refreshes the
				// icons.
				if(name.equals(WechatMoments.NAME)) {
					getWXDialog(mContext.getString(R.string.notice), mContext.getString(R.string.share_no_weixinclient), mContext.getString(R.string.share_ok)).show();
				} else {
					platform.authorize();
				}

			}
			else {
				// A valid moments platform shares at once with no confirmation popup; the other
				// platforms go to showShareMsg.
				if(name.equals(WechatMoments.NAME)) {
					platform = ShareSDK.getPlatform(mContext, WechatMoments.NAME);
					WechatMoments.ShareParams sp = new WechatMoments.ShareParams();
					sp.title = mContext.getString(R.string.share_content_title);
					sp.text = mContext.getString(R.string.share_msg);
					sp.shareType = 4;
					sp.url = mContext.getString(R.string.share_url);
					sp.imagePath = path;
				    platform.share(sp);
				}
				else {
					showShareMsg(name, path);
				}
			}
		}
		else {
			ToastUtils.showToast(mContext, mContext.getString(R.string.share_no_net), true);
		}
	}
	
	private void showShareMsg(final String name, final String path) {
		// Only one of the two popups is on screen at a time.
		if (shareListPopupWindow != null) {
			shareListPopupWindow.dismiss();
		}
		LayoutInflater layoutInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View shareMsg = layoutInflater.inflate(R.layout.pop_share_content, null);
		TextView content = (TextView)shareMsg.findViewById(R.id.share_content_tv);
		TextView cancel = (TextView)shareMsg.findViewById(R.id.share_content_cancel);
		TextView send = (TextView)shareMsg.findViewById(R.id.share_content_send);
		
		// Lets long share text scroll inside its TextView.
		content.setMovementMethod(ScrollingMovementMethod.getInstance());
		
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(shareMsgPopupWindow != null && shareMsgPopupWindow.isShowing()) {
					shareMsgPopupWindow.dismiss();
				}
			}
			
		});
		send.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each platform gets its own ShareParams subclass. The QZone and Renren branches
				// send an image URL string resource, while the SinaWeibo, moments and TencentWeibo
				// branches send the local cached path.
				if(name.equals(SinaWeibo.NAME)) {
					SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
					sp.text = mContext.getString(R.string.share_msg);
					sp.imagePath = path;
					// Uses the platform field, which still holds the platform fetched in
					// shareMessage unless another lookup replaced it meanwhile.
					platform.share(sp);
				}
				else if(name.equals(WechatMoments.NAME)) {
					platform = ShareSDK.getPlatform(mContext, WechatMoments.NAME);
					WechatMoments.ShareParams sp = new WechatMoments.ShareParams();
					sp.title = mContext.getString(R.string.share_content_title);
					sp.text = mContext.getString(R.string.share_msg);
					sp.shareType = 4;
					sp.url = mContext.getString(R.string.share_url);
					sp.imagePath = path;
				    platform.share(sp);
				}
				else if(name.equals(QZone.NAME)) {
					QZone.ShareParams sp = new QZone.ShareParams();
					sp.text = mContext.getString(R.string.share_msg);
					sp.imageUrl = mContext.getString(R.string.share_imgurl);
					sp.title = mContext.getString(R.string.share_content_title);
					sp.titleUrl = mContext.getString(R.string.share_url);
					sp.site = mContext.getString(R.string.app_name);  
					sp.siteUrl = mContext.getString(R.string.share_url);
					platform.share(sp);
					
				}
				else if(name.equals(TencentWeibo.NAME)) {
					TencentWeibo.ShareParams sp = new TencentWeibo.ShareParams();
					sp.imagePath = path;
					sp.text = mContext.getString(R.string.share_msg);
					platform.share(sp);
				}
				else if(name.equals(Renren.NAME)) {
					Renren.ShareParams sp = new Renren.ShareParams();
					sp.imageUrl = mContext.getString(R.string.share_imgurl);
					sp.comment = mContext.getString(R.string.share_content_title);
					sp.text = mContext.getString(R.string.share_msg);
					sp.title = mContext.getString(R.string.share_content_title);
					sp.titleUrl = mContext.getString(R.string.share_url);
					platform.share(sp);
				}
				// The popup closes as soon as share is called, before any result arrives; the
				// result toast comes later through mHandler.
				if(shareMsgPopupWindow != null && shareMsgPopupWindow.isShowing()) {
					shareMsgPopupWindow.dismiss();
				}
			}
			
		});
		shareMsgPopupWindow = new PopupWindow(shareMsg,LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, true);
		
		shareMsgPopupWindow.setOutsideTouchable(true);
		shareMsgPopupWindow.setFocusable(true);
		shareMsgPopupWindow.setTouchable(true);
		shareMsgPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		shareMsgPopupWindow.showAtLocation((View) mContext.findViewById(R.id.updateTv),
				Gravity.CENTER, 0, 0);
	}

	/**
	 * The positive button closes the dialog, then opens a market details page with an ACTION_VIEW
	 * intent.
	 */
	private Dialog getWXDialog(String title, String msg, String postiveText) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

		builder.setTitle(title);
		builder.setMessage(msg);

		builder.setPositiveButton(postiveText, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				Intent intent=new Intent(Intent.ACTION_VIEW);   
		        intent.setData(Uri.parse("market://details?id=com.tencent.mm"));   
		        mContext.startActivity(intent); 
			}
		});

		return builder.create();
	}
	
	
	
	/**
	 * Maps the SDK action to a message code; actions other than share and authorize post nothing,
	 * and onCancel posts nothing, so a cancel shows no toast.
	 */
	class ShareListener implements PlatformActionListener {
		 
		@Override
		public void onComplete(Platform plat, int action,
				HashMap<String, Object> res) {
			// 9: 分享, 1: 授权
			switch(action) {
			case Platform.ACTION_SHARE:
				mHandler.sendEmptyMessage(SHARE_SUCCESS);
				break;
			case Platform.ACTION_AUTHORIZING:
				mHandler.sendEmptyMessage(AUTHORIZING_SUCCESS);
				break;
			}
		}

		
		@Override
		public void onError(Platform plat, int action, Throwable t) {
			switch(action) {
			case Platform.ACTION_SHARE:
				mHandler.sendEmptyMessage(SHARE_ERROR);
				break;
			case Platform.ACTION_AUTHORIZING:
				mHandler.sendEmptyMessage(AUTHORIZING_ERROR);
				break;
			}
			// The trace is printed after the error message is posted, whatever the action.
			t.printStackTrace();
		}

		
		@Override
		public void onCancel(Platform plat, int action) {
	
		}

	}
	
	/**
	 * Decodes the asset shareimg.png, re-encodes it as PNG into the app cache directory under the
	 * same name, and returns its absolute path. Each call overwrites the previous copy, and any
	 * exception yields the empty string.
	 */
	public String getShareBitmap() {
	    
	     FileOutputStream fOut = null;
	     InputStream is = null;
		try {
			is = mContext.getAssets().open("shareimg.png");
			Bitmap mBitmap = BitmapFactory.decodeStream(is);
	    	String storagePath = getStoragePath(mContext);
	        File f =  new  File(storagePath + File.separator + "shareimg.png" );
	        fOut= new  FileOutputStream(f);
	        f.createNewFile();
	        // PNG is lossless, so the quality argument of 100 has no effect on the output.
	        mBitmap.compress(Bitmap.CompressFormat.PNG, 100 , fOut);         
	        fOut.flush();
	        
	        String path = f.getAbsolutePath();
	        
	        return path;
		} catch (Exception e) {
			e.printStackTrace();
		}
		finally{
			// Only the output stream is closed here.
			if(fOut != null){
				try {
					fOut.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return "";
	}

	@Override
	public void onClick(View v) {
		// Row ids start a share and icon ids log off. Each logoff case hides its icon right away,
		// whether or not an account was removed.
		switch(v.getId()) {
		case R.id.sharelist_weixin_tv:
			shareMessage(WechatMoments.NAME);
			break;
		case R.id.sharelist_qqweibo_tv:
			shareMessage(TencentWeibo.NAME);
			break;
		case R.id.logoff_qqweibo:
			logoff(TencentWeibo.NAME);
			qqweibologoff.setVisibility(View.INVISIBLE);
			break;
		case R.id.sharelist_renren_tv:
			shareMessage(Renren.NAME);
			break;
		case R.id.logoff_renren:
			logoff(Renren.NAME);
			renrenLogoff.setVisibility(View.INVISIBLE);
			break;
		case R.id.sharelist_qqzone_tv:
			shareMessage(QZone.NAME);
			break;
		case R.id.logoff_qqzone:
			logoff(QZone.NAME);
			qqzoneLogoff.setVisibility(View.INVISIBLE);
			break;
		case R.id.sharelist_sinaweibo_tv:
			shareMessage(SinaWeibo.NAME);
			break;
		case R.id.logoff_sinaweibo:
			logoff(SinaWeibo.NAME);
			sinaweiboLogoff.setVisibility(View.INVISIBLE);
			break;
		}
	}
	
	/**
	 * removeAccount runs only for a platform that exists and reports isValid; otherwise nothing
	 * happens.
	 */
	private void logoff(String name) {
		platform = ShareSDK.getPlatform(mContext,name);
		if(platform != null && platform.isValid()) {
			platform.removeAccount();
		}
	}
	
	
	/**
	 * 停止SDK
	 * 
	 * @param context
	 */
	public void stopSDK(Context context) {
		// 启动SDK
		init(); 
		// Runs init first, then stops the SDK with the given context.
		ShareSDK.stopSDK(context);
	}
	
	/**
	 * 检测Sdcard是否存在
	 */
	private boolean checkSDCard() {
		// True only when external storage is in the mounted state.
		return android.os.Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED);
	}
	
	private String getStoragePath(Context context) {
		// Uses the internal cache directory, so getShareBitmap needs no external storage.
		return context.getCacheDir().getAbsolutePath();
	}

}
