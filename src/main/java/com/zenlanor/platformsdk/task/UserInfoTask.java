/*
 * Runs account operations against a passport service: fetching the profile, renaming, changing the
 * nickname, binding and unbinding a mobile, changing and recovering the password, looking up a
 * bound mobile, and uploading or downloading the avatar. Each method builds request parameters
 * with NetParam and sends them through a new NetManager. The JSON reply is parsed by NetParse, and
 * the outcome goes to the caller's Handler as one of the paired success and failure codes. The
 * payload is the bean, a value taken from it, or an error string. Some calls chain: getUserInfo
 * waits for getUserIcon before caching and reporting, and both rename methods refresh the token
 * through TokenManagerTask before reporting success.
 */
package com.zenlanor.platformsdk.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.zenlanor.platformsdk.bean.BaseBean;
import com.zenlanor.platformsdk.bean.CheckMobile;
import com.zenlanor.platformsdk.bean.Token;
import com.zenlanor.platformsdk.bean.User;
import com.zenlanor.platformsdk.bean.UserIcon;
import com.zenlanor.platformsdk.http.JsonHttpResponseHandler;
import com.zenlanor.platformsdk.http.RequestParams;
import com.zenlanor.platformsdk.net.NetManager;
import com.zenlanor.platformsdk.net.NetParam;
import com.zenlanor.platformsdk.net.NetParse;
import com.zenlanor.platformsdk.net.NetUrl;
import com.zenlanor.platformsdk.utils.LOG;
import com.zenlanor.platformsdk.utils.SPUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class  UserInfoTask extends BaseTask{
	
	public UserInfoTask(Context context) {
		super(context);
	}

	/**
	 * Result codes come in success and failure pairs. The failure payload is always a String
	 * message, and the success payload differs by operation.
	 */
	public static final int GET_USERINFO_SUCCESS = 10001;
	public static final int GET_USERINFO_FAIL = 10002;
	
	public static final int CHANGE_USERNAME_SUCCESS = 10007;
	public static final int CHANGE_USERNAME_FAIL = 10008;
	
	public static final int CHANGE_NICKNAME_SUCCESS = 10009;
	public static final int CHANGE_NICKNAME_FAIL = 10010;
	
	public static final int BIND_MOBILE_SUCCESS = 10011;
	public static final int BIND_MOBILE_FAIL = 10012;
	
	public static final int UNBIND_MOBILE_SUCCESS = 10013;
	public static final int UNBIND_MOBILE_FAIL = 10014;
	
	public static final int CHANGE_PASSWORD_SUCCESS = 10015;
	public static final int CHANGE_PASSWORD_FAIL = 10016;
	
	public static final int AUTHMESSAGE_FIND_PASSWORD_SUCCESS = 10017;
	public static final int AUTHMESSAGE_FIND_PASSWORD_FAIL = 10018;
	
	public static final int CHECK_ACCOUNT_BIND_MOBILE_SUCCESS = 10019;
	public static final int CHECK_ACCOUNT_BIND_MOBILE_FAIL = 10020;
	
	public static final int CHANGE_USER_ICON_SUCCESS = 10021;
	public static final int CHANGE_USER_ICON_FAIL = 10022;
	
	public static final int GET_USER_ICON_SUCCESS = 10023;
	public static final int GET_USER_ICON_FAIL = 10024;
	/**
	 * Key under which getUserInfo stores the parsed User in mSp once the icon lookup has answered.
	 */
	public static final String USER_KEY = "passport_user";
	
	/**获取用户信息**/
	public void getUserInfo(String uid, final Handler handler){
		// Fetches the profile, then its avatar. GET_USERINFO_SUCCESS is sent only after the icon
		// callback runs, so the caller waits for two round trips.
		RequestParams params = NetParam.getUserInfoParams(uid);
		NetManager netManager = new NetManager(mContext);
		netManager.doGet(NetUrl.getUserInfo(), params, new JsonHttpResponseHandler(){
					@Override
					public void onSuccess(int statusCode, org.apache.http.Header[] headers, final org.json.JSONObject response) {
						LOG.e("onSuccess JSONObject="+response.toString());
						try {
							final User user = NetParse.parseUserInfo(response);
							// When the reply is not valid, the server's message is passed on as
							// the failure text and no icon request is made.
							if(user.isValid()){
								// The icon request uses the uid parsed from the reply, not the uid
								// argument.
								getUserIcon(user.getUid(), new Handler(){
									
									@Override
									public void dispatchMessage(Message msg) {
										// Every message reaching this handler ends in a cached
										// user and a success report. An icon failure clears the
										// icon, and any other code leaves it as parsed.
										switch(msg.what){
										case GET_USER_ICON_SUCCESS:
											Bitmap icon = (Bitmap)msg.obj;
											user.setIcon(icon);
											break;
										case GET_USER_ICON_FAIL:
											user.setIcon(null);
											break;
										}
										// The user is stored before the caller is told, so code
										// reacting to GET_USERINFO_SUCCESS can already read it
										// under USER_KEY.
										mSp.putObject(USER_KEY, user);
										// The call must be qualified: inside the Handler subclass,
										// an unqualified dispatchMessage resolves to Handler's
										// one-argument method and this three-argument call would
										// not compile.
										UserInfoTask.this.dispatchMessage(GET_USERINFO_SUCCESS,user, handler);
									}
									
								});
							}else{
								dispatchMessage(GET_USERINFO_FAIL,user.getMsg(), handler);
							}
						} catch (JSONException e) {
							// A reply that cannot be parsed is reported with a fixed
							// connection-error text instead of a server message.
							dispatchMessage(GET_USERINFO_FAIL,"连接异常", handler);
							e.printStackTrace();
						}
						// The superclass callback runs after the result has been dispatched,
						// whichever branch was taken.
						super.onSuccess(statusCode, headers, response);
					}
					@Override
					public void onFailure(int statusCode, org.apache.http.Header[] headers, Throwable throwable, org.json.JSONObject errorResponse) {
						// The HTTP status is appended to the fixed text. A 500 reply, for example,
						// becomes the request-failed prefix followed by 500.
						dispatchMessage(GET_USERINFO_FAIL,"请求失败"+statusCode, handler);
						super.onFailure(statusCode, headers, throwable, errorResponse);
					}
					
				});
		
	}
	/**修改用户名（账号）**/
	public void modifyUserName(String uid, String username, final Handler handler){
		// Renames the account. Success is reported only after a token refresh, and its payload is
		// the new Token rather than the parsed bean.
		RequestParams params = NetParam.getUserNameChangeParams(uid, username);
		NetManager netManager = new NetManager(mContext);
		netManager.doGet(NetUrl.getUserNameChange(), params, new JsonHttpResponseHandler(){
					@Override
					public void onSuccess(int statusCode, org.apache.http.Header[] headers, org.json.JSONObject response) {
						LOG.e("onSuccess JSONObject="+response.toString());
						try {
							BaseBean bean= NetParse.parseUserNameChange(response);
							if(bean.isValid()){
								// The new token is needed after a valid rename. If the refresh
								// fails, the caller gets CHANGE_USERNAME_FAIL with the refresh
								// error even though the rename itself was accepted.
								new TokenManagerTask(mContext).refreshToken(new Handler(){
									
									@Override
									public void dispatchMessage(Message msg) {
										switch(msg.what){
										case TokenManagerTask.SUCCESS:
											Token token = (Token)msg.obj;
											// Qualified for the same reason as in getUserInfo: an
											// unqualified three-argument call would resolve to
											// Handler's own method.
											UserInfoTask.this.dispatchMessage(CHANGE_USERNAME_SUCCESS,token,handler);
											break;
										
										case TokenManagerTask.FAIL:
											String err = (String)msg.obj;
											UserInfoTask.this.dispatchMessage(CHANGE_USERNAME_FAIL,err,handler);
										}
									}
									
								});
								
							}else{
								// The message here comes from the rename reply, not from the token
								// refresh.
								dispatchMessage(CHANGE_USERNAME_FAIL,bean.getMsg(),handler);
							}
							
						} catch (JSONException e) {
							dispatchMessage(CHANGE_USERNAME_FAIL,"连接异常",handler);
							e.printStackTrace();
						}
						super.onSuccess(statusCode, headers, response);
					}
					@Override
					public void onFailure(int statusCode, org.apache.http.Header[] headers, Throwable throwable, org.json.JSONObject errorResponse) {
						dispatchMessage(CHANGE_USERNAME_FAIL,"请求失败"+statusCode,handler);
						super.onFailure(statusCode, headers, throwable, errorResponse);
					}
					
				});
		
	}
	/**修改昵称**/
	public void modifyNickName(String uid, String nickname, final Handler handler){
		// Changes the nickname with the same refresh-then-report flow as modifyUserName, returning
		// a Token on success.
		RequestParams params = NetParam.getNickNameChangeParams(uid, nickname);
		NetManager netManager = new NetManager(mContext);
		// A 15-second timeout is set here. The other requests in this class use whatever
		// NetManager has by default.
		netManager.setTimeout(15*1000).doGet(NetUrl.getNickNameChange(), params, new JsonHttpResponseHandler(){
					@Override
					public void onSuccess(int statusCode, org.apache.http.Header[] headers, org.json.JSONObject response) {
						LOG.e("onSuccess JSONObject="+response.toString());
						try {
							// The nickname reply is read with the same parser as the username
							// change, so both replies are expected to have the same shape.
							BaseBean bean= NetParse.parseUserNameChange(response);
							if(bean.isValid()){
								new TokenManagerTask(mContext).refreshToken(new Handler(){
									@Override
									public void dispatchMessage(Message msg) {
										switch(msg.what){
										case TokenManagerTask.SUCCESS:
											Token token = (Token) msg.obj;
											// Qualified so the call reaches this task's
											// three-argument dispatchMessage instead of Handler's.
											UserInfoTask.this.dispatchMessage(CHANGE_NICKNAME_SUCCESS,token,handler);
											break;
										
										case TokenManagerTask.FAIL:
											String err = (String)msg.obj;
											UserInfoTask.this.dispatchMessage(CHANGE_NICKNAME_FAIL,err,handler);
										}
									}
									
								});
							}else{
								dispatchMessage(CHANGE_NICKNAME_FAIL,bean.getMsg(),handler);
							}
							
						} catch (JSONException e) {
							dispatchMessage(CHANGE_NICKNAME_FAIL,"连接异常",handler);
							e.printStackTrace();
						}
						super.onSuccess(statusCode, headers, response);
					}
					@Override
					public void onFailure(int statusCode, org.apache.http.Header[] headers, Throwable throwable, org.json.JSONObject errorResponse) {
						dispatchMessage(CHANGE_NICKNAME_FAIL,"请求失败"+statusCode,handler);
						super.onFailure(statusCode, headers, throwable, errorResponse);
					}
					
				});
		
	}
	/**绑定手机**/
	public void bindMobile(String uid, String domain, String mobile, String mobileVerifyCode, final Handler handler){
		// Binds a mobile after verifying its code. On success the parsed bean itself is the
		// payload.
		RequestParams params = NetParam.getBindMobileParams(uid, domain, mobile, mobileVerifyCode);
		NetManager netManager = new NetManager(mContext);
		netManager.doGet(NetUrl.getBindMobile(), params, new JsonHttpResponseHandler(){
					@Override
					public void onSuccess(int statusCode, org.apache.http.Header[] headers, org.json.JSONObject response) {
						LOG.e("onSuccess JSONObject="+response.toString());
						try {
							BaseBean  bean = NetParse.parseBindMobile(response);
							if(bean.isValid()){
								// Unlike the rename methods, no token refresh follows, so the
								// caller gets the reply bean directly.
								dispatchMessage(BIND_MOBILE_SUCCESS, bean, handler);
							}else{
								dispatchMessage(BIND_MOBILE_FAIL, bean.getMsg(), handler);
							}
							
						} catch (JSONException e) {
							dispatchMessage(BIND_MOBILE_FAIL, "连接异常", handler);
							e.printStackTrace();
						}
						super.onSuccess(statusCode, headers, response);
					}
					@Override
					public void onFailure(int statusCode, org.apache.http.Header[] headers, Throwable throwable, org.json.JSONObject errorResponse) {
						dispatchMessage(BIND_MOBILE_FAIL, "请求失败"+statusCode, handler);
						super.onFailure(statusCode, headers, throwable, errorResponse);
					}
					
				});
		
	}
	/**解绑手机**/
	public void unbindMobile(String uid, String domain, String mobile, String mobileVerifyCode, final Handler handler){
		// Unbinds a mobile. It takes the same four inputs as bindMobile, but its reply is read
		// with the generic parseBaseBean.
		RequestParams params = NetParam.getUnbindMobileParams(uid, domain, mobile, mobileVerifyCode);
		NetManager netManager = new NetManager(mContext);
		netManager.doGet(NetUrl.getUnBindMobile(), params, new JsonHttpResponseHandler(){
					@Override
					public void onSuccess(int statusCode, org.apache.http.Header[] headers, org.json.JSONObject response) {
						LOG.e("onSuccess JSONObject="+response.toString());
						try {
							BaseBean  bean = NetParse.parseBaseBean(response);
							if(bean.isValid()){
								dispatchMessage(UNBIND_MOBILE_SUCCESS, bean, handler);
							}else{
								dispatchMessage(UNBIND_MOBILE_FAIL, bean.getMsg(), handler);
							}
							
						} catch (JSONException e) {
							dispatchMessage(UNBIND_MOBILE_FAIL, "连接异常", handler);
							e.printStackTrace();
						}
						super.onSuccess(statusCode, headers, response);
					}
					@Override
					public void onFailure(int statusCode, org.apache.http.Header[] headers, Throwable throwable, org.json.JSONObject errorResponse) {
						dispatchMessage(UNBIND_MOBILE_FAIL, "请求失败"+statusCode, handler);
						super.onFailure(statusCode, headers, throwable, errorResponse);
					}
					
				});
		
	}
	/**修改密码**/
	public void changePassword(String uid, String domain, String password, String mobileVerifyCode,String mobile, final Handler handler){
		// Changes the password using the uid, the domain and a mobile verification code.
		RequestParams params = NetParam.getChangePasswordParams(uid, domain, password, mobileVerifyCode,mobile);
		NetManager netManager = new NetManager(mContext);
		// This call and the three requests after it go out as POST, while the profile, rename and
		// mobile-binding calls use GET.
		netManager.doPost(NetUrl.getChangePassword(), params, new JsonHttpResponseHandler(){
					@Override
					public void onSuccess(int statusCode, org.apache.http.Header[] headers, org.json.JSONObject response) {
						LOG.e("onSuccess JSONObject="+response.toString());
						try {
							BaseBean  bean = NetParse.parseBaseBean(response);
							if(bean.isValid()){
								dispatchMessage(CHANGE_PASSWORD_SUCCESS, bean, handler);
							}else{
								dispatchMessage(CHANGE_PASSWORD_FAIL, bean.getMsg(), handler);
							}
							
						} catch (JSONException e) {
							dispatchMessage(CHANGE_PASSWORD_FAIL, "连接异常", handler);
							e.printStackTrace();
						}
						super.onSuccess(statusCode, headers, response);
					}
					@Override
					public void onFailure(int statusCode, org.apache.http.Header[] headers, Throwable throwable, org.json.JSONObject errorResponse) {
						dispatchMessage(CHANGE_PASSWORD_FAIL, "请求失败"+statusCode, handler);
						super.onFailure(statusCode, headers, throwable, errorResponse);
					}
					
				});
		
	}
	/**找回密码**/
	public void findPassword(String mobile, String mobileVerifyCode,String newPassword, final Handler handler){
		// Recovers a password without a uid: the account is identified by the mobile number and
		// its verification code.
		RequestParams params = NetParam.getAuthMessageByFindPasswordParams(mobile,mobileVerifyCode,newPassword);
		NetManager netManager = new NetManager(mContext);
		netManager.doPost(NetUrl.findPassword(), params, new JsonHttpResponseHandler(){
					@Override
					public void onSuccess(int statusCode, org.apache.http.Header[] headers, org.json.JSONObject response) {
						LOG.e("onSuccess JSONObject="+response.toString());
						try {
							BaseBean  bean = NetParse.parseBaseBean(response);
							if(bean.isValid()){
								dispatchMessage(AUTHMESSAGE_FIND_PASSWORD_SUCCESS, bean, handler);
							}else{
								dispatchMessage(AUTHMESSAGE_FIND_PASSWORD_FAIL, bean.getMsg(), handler);
							}
							
						} catch (JSONException e) {
							dispatchMessage(AUTHMESSAGE_FIND_PASSWORD_FAIL, "连接异常", handler);
							e.printStackTrace();
						}
						super.onSuccess(statusCode, headers, response);
					}
					@Override
					public void onFailure(int statusCode, org.apache.http.Header[] headers, Throwable throwable, org.json.JSONObject errorResponse) {
						dispatchMessage(AUTHMESSAGE_FIND_PASSWORD_FAIL, "请求失败"+statusCode, handler);
						super.onFailure(statusCode, headers, throwable, errorResponse);
					}
					
				});
		
	}
	/**查询账号是否绑定手机**/
	public void checkAccountBindMobile(String sid, String username, final Handler handler){
		// Asks which mobile an account is bound to.
		RequestParams params = NetParam.getCheckAccountBindMobileParams(sid,username);
		NetManager netManager = new NetManager(mContext);
		netManager.doPost(NetUrl.checkAccountBindMobile(), params, new JsonHttpResponseHandler(){
					@Override
					public void onSuccess(int statusCode, org.apache.http.Header[] headers, org.json.JSONObject response) {
						LOG.e("onSuccess JSONObject="+response.toString());
						try {
							CheckMobile bean = NetParse.parseCheckMobile(response);
							if(bean.isValid()){
								// Only the mobile string is delivered on success, not the whole
								// CheckMobile bean.
								dispatchMessage(CHECK_ACCOUNT_BIND_MOBILE_SUCCESS, bean.getMobile(), handler);
							}else{
								dispatchMessage(CHECK_ACCOUNT_BIND_MOBILE_FAIL, bean.getMsg(), handler);
							}
							
						} catch (JSONException e) {
							dispatchMessage(CHECK_ACCOUNT_BIND_MOBILE_FAIL, "连接异常", handler);
							e.printStackTrace();
						}
						super.onSuccess(statusCode, headers, response);
					}
					@Override
					public void onFailure(int statusCode, org.apache.http.Header[] headers, Throwable throwable, org.json.JSONObject errorResponse) {
						dispatchMessage(CHECK_ACCOUNT_BIND_MOBILE_FAIL, "请求失败"+statusCode, handler);
						super.onFailure(statusCode, headers, throwable, errorResponse);
					}
					
				});
		
	}
	/**修改用户头像  默认jpg格式**/
	public void changeUserIcon(Bitmap bitmap,final Handler handler){
		// The current token is read from shared preferences under its own key, with null given as
		// the fallback. It is sent along with the image.
		SPUtil sp = new SPUtil(mContext);
		Token token = (Token) sp.getObject("passport_token", null);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// Quality 100 gives the largest JPEG for the bitmap, which counts against the size limit
		// checked next.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);//默认jpg，有透明色的bitmap会变黑
		byte[] img = baos.toByteArray();
		// Integer division truncates the size to whole kilobytes. 103423 bytes gives 100 and
		// passes, while 103424 bytes gives 101 and is rejected.
		if(img.length/1024>100){
			dispatchMessage(CHANGE_USER_ICON_FAIL, "图片不能大于100K", handler);
			return;
		}
		// The dimensions are checked on the bitmap, not the JPEG, and only after the size test. A
		// 120 by 159 image fails here, and either failure returns before any request is made.
		if(bitmap.getWidth()< 120 || bitmap.getHeight()< 160){
			dispatchMessage(CHANGE_USER_ICON_FAIL, "图片宽高不能小于120*160", handler);
			return;
		}
		
		// The compressed bytes are sent wrapped in a stream, so the uploaded file is exactly what
		// was measured above.
		RequestParams params = NetParam.getChangeUserIconParams(token,new ByteArrayInputStream(img));
		NetManager netManager = new NetManager(mContext);
		netManager.doPost(NetUrl.changeUserIcon(), params, new JsonHttpResponseHandler(){
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				LOG.e("onSuccess JSONObject="+response.toString());
				try {
					BaseBean bean = NetParse.parseBaseBean(response);
					if(bean.isValid()){
						// On success the reply bean is the payload, and the cached user's icon is
						// not touched.
						dispatchMessage(CHANGE_USER_ICON_SUCCESS, bean, handler);
					}else{
						dispatchMessage(CHANGE_USER_ICON_FAIL, bean.getMsg(), handler);
					}
					
				} catch (JSONException e) {
					dispatchMessage(CHANGE_USER_ICON_FAIL, "连接异常", handler);
					e.printStackTrace();
				}
				super.onSuccess(statusCode, headers, response);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				dispatchMessage(CHANGE_USER_ICON_FAIL, "请求失败"+statusCode, handler);
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}
			
		});
		
	}
	/**获取用户头像**/
	public void getUserIcon(String uid,final Handler handler){
		// Gets the avatar in two steps: the JSON reply supplies an avatar URL, then getBitmapFrom
		// downloads it and its callback sends the Bitmap or the error.
		RequestParams params = NetParam.getUserIconParams(uid);
		NetManager netManager = new NetManager(mContext);
		netManager.doGet(NetUrl.getUserIcon(), params, new JsonHttpResponseHandler(){
					@Override
					public void onSuccess(int statusCode, org.apache.http.Header[] headers, final org.json.JSONObject response) {
						LOG.e("onSuccess JSONObject="+response.toString());
						try {
							UserIcon  bean = NetParse.parseUserIcon(response);
							if(bean.isValid()){
								String url = bean.getAvatar();
								// The result arrives later through DownLoadCallback, after this
								// onSuccess has returned and its superclass call has run.
								getBitmapFrom(url, new DownLoadCallback(){

									@Override
									public void onSuccess(Bitmap bitmap) {
										// getUserInfo depends on this payload being a Bitmap,
										// since its handler casts msg.obj on
										// GET_USER_ICON_SUCCESS.
										dispatchMessage(GET_USER_ICON_SUCCESS, bitmap, handler);
									}

									@Override
									public void onFail(String error) {
										// The download error string is forwarded as the failure
										// payload. getUserInfo ignores it and just clears the
										// icon.
										dispatchMessage(GET_USER_ICON_FAIL, error, handler);
									}
									
								});
								
							}else{
								dispatchMessage(GET_USER_ICON_FAIL, bean.getMsg(), handler);
							}
							
						} catch (JSONException e) {
							dispatchMessage(GET_USER_ICON_FAIL, "连接失败", handler);
							e.printStackTrace();
						}
						super.onSuccess(statusCode, headers, response);
					}
					@Override
					public void onFailure(int statusCode, org.apache.http.Header[] headers, Throwable throwable, org.json.JSONObject errorResponse) {
						// The status code is appended to a fixed request-error text, in the same
						// way as the other failure callbacks.
						dispatchMessage(GET_USER_ICON_FAIL, "请求异常"+statusCode, handler);
						super.onFailure(statusCode, headers, throwable, errorResponse);
					}
					
				});
	}
	
	
	
}
