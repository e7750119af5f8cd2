/*
 * Base activity that builds a shared frame: a RelativeLayout root with an optional title bar at
 * the top and a content area placed below it. onCreate calls the subclass hooks in a fixed order:
 * settingInfo before the title is built, then initView and initData, and setContentView last. It
 * wraps FinalHttp POST requests; each send rebuilds ajaxCallBack, which routes start, success and
 * failure to the overridable onNetStart, onNetSuccess and onNetFailure hooks and adds or removes
 * the inline progress bar. Error pages replace whatever is in the content area, and onResume and
 * onPause report page statistics.
 */
package com.zenlanor.cyframeandroid;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.zenlanor.cyframeandroid.util.Device;
import com.zenlanor.cyframeandroid.util.NetUtilTools;
import com.zenlanor.cyframeandroid.util.SPUtil;
import com.zenlanor.cyframeandroid.util.UsualDeviceUtil;
import com.zenlanor.cyframeandroid.widget.CYouLoadingDialog;
import com.zenlanor.cyframeandroid.widget.CYouTitle;
import com.zenlanor.cyframeandroid.widget.CYouTitlePlus;
import com.zenlanor.statistics.CYAgent;
import com.zenlanor.strategy.ls.R;
import com.telnovel.game.util.EventReporter;
import com.tendcloud.tenddata.TCAgent;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.apache.http.entity.StringEntity;

abstract public class BaseActivity extends FragmentActivity {
	public RelativeLayout cy_base = null;
	private View customTitle;
	protected boolean isShowPB;
	/**
	 * Used as the view id of either the built-in or the custom title, so the content area can be
	 * anchored BELOW it.
	 */
	private static final int titleLayoutID = R.integer.title_layout;
	/**
	 * Created lazily by getProgressDialog and set back to null by dismissDialog.
	 */
	protected volatile ProgressDialog mDialog;
	protected boolean isPortraitScreen = true;
	protected CYouTitle titleLayout = null;
	protected RelativeLayout contentLayout = null;
	protected RelativeLayout copyContentLayout = null;
	public LayoutInflater mInflater;
	public int diaplayWidth = 320;
	public int diaplayHeight = 480;
	public int diaplayTitleHeight = 80;
	public Map<String,Map<String,Object>> styleMap=null;
	public LayoutParams layoutParamsFF = null;
	public LayoutParams layoutParamsFW = null;
	public LayoutParams layoutParamsWF = null;
	public LayoutParams layoutParamsWW = null;
	protected int leftDrawable = R.drawable.selector_back_bt;
	/**
	 * Only shadow_drawable gets an initializer; rightDrawable starts at 0 unless a subclass sets
	 * it.
	 */
	protected int rightDrawable, shadow_drawable = R.color.title_shadow;
	protected String titleName;
	protected CYouTitle.MyTitleListener myTitleListener = null;
	protected boolean supportFullScreen = false;
	protected boolean isReplace = true;
	protected boolean isShowLeftBt = true;
	protected Activity mContext = this;
	public String path_root;
	protected SPUtil sp;
	protected CYouApp mApp;
	public AjaxCallBack<String> ajaxCallBack;
	protected Resources mResources=null;
	/**
	 * One instance serves every request from this activity, so the User-Agent header added in
	 * onCreate applies to all of them.
	 */
	protected FinalHttp fh = new FinalHttp();
	protected Map<String, Object> urlParams=null;
	protected boolean displayProgress = false;
	protected CYouLoadingDialog loading;
	protected ProgressDialog progressDialog;
	protected ProgressBar pb;
	protected void setCustomTitleView( View title ){
		customTitle = title;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fh.addHeader("User-Agent", Device.getUA(this));
		path_root=getString(com.zenlanor.mobileshow.R.string.server_root);
		// Must run before setContentView, which happens at the end of onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		if(isPortraitScreen){
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}else{
			setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE );
		}
		isShowPB=true;
		sp=new SPUtil(this);
		mApp = CYouApp.getInstance(this);
		mInflater=LayoutInflater.from(this);
		pb = (ProgressBar) mInflater.inflate(R.layout.loading, null);
		mResources=mContext.getResources();
		DisplayMetrics dm = UsualDeviceUtil.getAppWidthAndHeight(this);
		diaplayHeight = dm.heightPixels;
		diaplayWidth = dm.widthPixels;
		layoutParamsFF = new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
		layoutParamsFW = new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
		layoutParamsWF = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.FILL_PARENT);
		layoutParamsWW = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		cy_base = new RelativeLayout(this);
		cy_base.setBackgroundColor(getResources().getColor(R.color.global_bg));
		// Runs before the title is built, so titleName, the drawables, myTitleListener and the
		// flags set here take effect; values changed later do not reach the title.
		settingInfo();
		// The built-in title is made only when not full screen, isReplace is true and no custom
		// title was set; setCustomTitleView has to be called before this point, for example in
		// settingInfo.
		if(!this.supportFullScreen&&this.isReplace&&customTitle==null) {
			titleLayout = new CYouTitle(mContext);
			titleLayout.setBg_drawable(R.drawable.public_bg_tittle);
			titleLayout.setLeft_drawable(leftDrawable);
			titleLayout.setRight_drawable(rightDrawable);
			titleLayout.setShadow_drawable(shadow_drawable);
			titleLayout.setTitleTextColor(mResources.getColor(R.color.title));
			titleLayout.setStrTitle(titleName);
			titleLayout.setMyTitleListener(myTitleListener);
			titleLayout.initContent();
			titleLayout.setId(titleLayoutID);
			if(!isShowLeftBt){
				titleLayout.setLeftImageInvis();
			}
			// The height is 50dp converted to pixels; at density 2.0 that is 100 px.
			cy_base.addView(titleLayout,new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,(int)(50*dm.density)));
		}
		if(customTitle!=null){
			customTitle.setId(titleLayoutID);
			cy_base.addView(customTitle,new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,(int)(50*dm.density)));
		}
		contentLayout=new RelativeLayout(this);
		contentLayout.setPadding(0, 0, 0, 0);
		// This local shadows the field of the same name and fills both dimensions. With no title
		// view present, the BELOW rule has no anchor and the content starts at the top.
		RelativeLayout.LayoutParams layoutParamsFW = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		layoutParamsFW.addRule(RelativeLayout.BELOW, titleLayoutID);
		cy_base.addView(contentLayout, layoutParamsFW);
		// The content area exists here, so initView can fill it, but the root is attached to the
		// window only afterwards.
		initView();
		initData();
		setContentView(cy_base, layoutParamsFF);
		TCAgent.setReportUncaughtExceptions(true);
	}
	
	public void updateCYouTitle(String str){
		if(titleLayout!=null){
			titleLayout.updateTitle(str);
		}
		if(customTitle!=null){
			((CYouTitlePlus)customTitle).titleTv.setText(str);
		}
	}
	public void setCYouContentView(View view){
		contentLayout.removeAllViews();
		contentLayout.addView(view,layoutParamsFF);
	}
	public void setCyouContentView(int resId){
		contentLayout.removeAllViews();
		contentLayout.addView(mInflater.inflate(resId, null),layoutParamsFF);
	}
	/**
	 * isShowPB gates both adding the bar in showProgressBar and removing it in closeProgressBar.
	 */
	public void setProgressBarVisible(boolean flag){
		this.isShowPB=flag;
	}
	public void showProgressBar(){
		// Skips adding the bar when it already has a parent, since a View with a parent cannot be
		// added again.
		if(!isFinishing()&&pb!=null&&isShowPB&&pb.getParent()==null){
			RelativeLayout.LayoutParams layoutParamsWWPB = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
			layoutParamsWWPB.addRule(RelativeLayout.CENTER_IN_PARENT);
			contentLayout.addView(pb, layoutParamsWWPB);
		}
	}
	public void closeProgressBar(){
		try{
			if(!isFinishing()&&pb!=null&&isShowPB){
				contentLayout.removeView(pb);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	protected void showProgressDialog(){
		// If the activity is finishing and no dialog exists yet, progressDialog stays null and
		// nothing is shown.
		if(!isFinishing()&&progressDialog==null){
			progressDialog=new ProgressDialog(this);
		}
		if(progressDialog==null){
			return;
		}
		// The dialog is created once and reused by later calls.
		progressDialog.setMessage(getString(R.string.LoadContent));
		progressDialog.show();
	}
	protected void closeProgressDialog(){
		try{
			if(progressDialog!=null)
			progressDialog.dismiss();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * The callback is rebuilt on every send. Each handler calls the subclass hook first, then
	 * updates the progress bar, then the AjaxCallBack default.
	 */
	private void initAjaxCallBack(){
		ajaxCallBack=new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				onNetSuccess(t);
				closeProgressBar();
				super.onSuccess(t);
			}
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				onNetFailure(strMsg);
				closeProgressBar();
				super.onFailure(t, errorNo, strMsg);
			}
			@Override
			public void onLoading(long count, long current) {
				onNetLoading(count, current);
				super.onLoading(count, current);
			}
			@Override
			public void onStart() {
				onNetStart();
				showProgressBar();
				super.onStart();
			}
		};
	}
	public void sendPostRequest(Map<String, Object> params,String url){
		sendPostRequest(params,url,path_root);
	}
	public void sendPostRequest(Map<String, Object> params,String url,AjaxCallBack<String> callback){
		sendPostRequest(params,url,path_root,callback);
	}
	/**
	 * initAjaxCallBack still runs and replaces the field, but this request uses the given
	 * callback, so the on* hooks fire only if that callback calls them.
	 */
	public void sendPostRequest(Map<String, Object> params,String url,String rootPath,AjaxCallBack<String> callback){
		// The two parts are joined as they are, with no separator added, so one of them must carry
		// the slash.
		String path=rootPath+url;
		initAjaxCallBack();
		// A null params map posts a null body.
		fh.post(path, params==null?null:NetUtilTools.getNetParams(params), NetUtilTools.contentType, callback);
	}
	public void sendPostRequest(Map<String, Object> params,String url,String rootPath){
		String path=rootPath+url;
		initAjaxCallBack();
		fh.post(path, params==null?null:NetUtilTools.getNetParams(params), NetUtilTools.contentType, ajaxCallBack);
	}
	public void sendPostRequest(String objectStr,String url){
		String path=path_root+url;
		initAjaxCallBack();
		// objectStr is inserted unescaped as the value of "input", so {"a":1} becomes
		// {"input":{"a":1}}; it must already be valid JSON.
		String paramsString = "{\"input\":"+objectStr+"}";
		StringEntity entity = null;
		try {
			// If the charset is rejected, entity stays null and the post goes out with a null
			// body.
			entity=new StringEntity(paramsString, "utf-8");
		} catch (java.nio.charset.UnsupportedCharsetException e) {
			e.printStackTrace();
		}
		fh.post(path, entity, NetUtilTools.contentType, ajaxCallBack);
	}
	/**
	 * copyContentLayout receives the same reference as contentLayout, not a copy. A layout of -1
	 * selects system_error, and a tap anywhere on the page calls refreshDateFromNot.
	 */
	public void showNotDataPage(final int layout){
		copyContentLayout=contentLayout;
		contentLayout.removeAllViews();
		View view=null;
		if(layout==-1){
			view=mInflater.inflate(R.layout.system_error, null);
		}else{
			view=mInflater.inflate(layout, null);
		}
		contentLayout.addView(view,layoutParamsFF);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				refreshDateFromNot();
			}
		});
	}
	/**
	 * Hides the retry text and sets no click listener, so this page offers no refresh.
	 */
	public void showNotDataPage(){
		copyContentLayout=contentLayout;
		contentLayout.removeAllViews();
		View view=mInflater.inflate(R.layout.system_error, null);
		view.findViewById(R.id.clickAgainTv).setVisibility(View.INVISIBLE);
		contentLayout.addView(view,layoutParamsFF);
	}
	protected abstract void settingInfo();
	protected abstract void initView();
	protected abstract void initData();
	/**
	 * No-op by default; subclasses override it to rebuild after the error page is tapped.
	 */
	protected void refreshDateFromNot(){
		
	}
	protected void onNetFailure(String strMsg) {
		// displayProgress, false by default, gates every dialog step in these hooks.
		if(displayProgress){
			dismissDialog();
		}
	}
	public void onNetLoading(long count, long current) {

	}
	public void onNetStart() {
		if(displayProgress){
			try {
				// getProgressDialog already shows a newly created dialog; if it returns null while
				// finishing, show() throws and the catch swallows it.
				getProgressDialog().show();
			} catch (Exception e) {
				e.getMessage();
			}
		}
	}
	/**
	 * 解析服务返回的数据
	 * @param jsonStr
	 */
	protected void onNetSuccess(String jsonStr) {
		if(displayProgress){
			dismissDialog();
		}
	}
	public void doDismissDialog(){
		if(displayProgress){
			dismissDialog();
		}
	}
	public ProgressDialog getProgressDialog(){
		// Returns null when the activity is finishing and no dialog exists yet.
		if(!isFinishing()&&mDialog==null){
			String	mMessage= mContext.getString(R.string.loading);
			mDialog = new ProgressDialog(mContext);
			mDialog.setTitle(null);
			mDialog.setMessage(mMessage);
			mDialog.setIndeterminate(true);
			mDialog.show();
		}
		return mDialog;
	}
	protected void dismissDialog() {
		// mDialog is read once into a local, so the check and the dismiss act on the same object.
		ProgressDialog pd=mDialog;
		if(!isFinishing()&&pd!=null&&pd.isShowing()){
			pd.dismiss();
		}
		// Cleared in every case, so the next getProgressDialog builds a new dialog.
		mDialog=null;
	}
	@Override
	protected void onResume() {
		super.onResume();
		TCAgent.onResume(this);
		CYAgent.onResume(this);
		// A null title is reported as an empty string.
		EventReporter.onPageStatisStartForActivity(this, this.getClass().getSimpleName(),titleName==null?"":titleName );
	}
	@Override
	protected void onPause() {
		super.onPause();
		TCAgent.onPause(this);
		CYAgent.onPause(this);
		EventReporter.onPageStatisEndForActivity(this,this.getClass().getSimpleName(), titleName==null?"":titleName);
	}
}
