/*
 * Bridges JavaScript calls from a Cordova web view to the app's default SharedPreferences and to
 * the stored access data. execute matches the action string against the constants and reads
 * positional arguments from the JSONArray. It then delegates to PreferenceUtils or
 * AccessTokenUtils and answers through the CallbackContext. Put actions go through reply, so
 * JavaScript receives either success or "save failed". A put with an empty key is stored under a
 * fixed default key, which the matching *_default_key_value getter reads back; returning false
 * tells Cordova the action was not handled.
 */
package org.apache.cordova.cyou.sp;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.zenlanor.baike.AccessToken;
import com.zenlanor.baike.AccessTokenUtils;
import com.zenlanor.sdk.preference.PreferenceUtils;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CyouSharePreferenceAPI extends CordovaPlugin {

	private static final String LOGTAG = "CyouSPAPI";

	/**
	 * Action names that JavaScript passes to execute. Each get has a put counterpart, and the
	 * _default_key_value variants work on the fixed keys declared below.
	 */
	private static final String ACTION_GET_OBJECT = "action_get_object";
	private static final String ACTION_GET_OBJECT_DEFAULT_KEY_VALUE = "action_get_object_default_key_value";

	private static final String ACTION_GET_STRING = "action_get_string";
	private static final String ACTION_GET_STRING_DEFAULT_KEY_VALUE = "action_get_string_default_key_value";

	private static final String ACTION_GET_INT = "action_get_int";
	private static final String ACTION_GET_INT_DEFAULT_KEY_VALUE = "action_get_int_default_key_value";

	private static final String ACTION_PUT_OBJECT = "action_put_object";
	private static final String ACTION_PUT_OBJECT_DEFAULT_KEY_VALUE = "action_put_object_default_key_value";

	private static final String ACTION_PUT_STRING = "action_put_string";
	private static final String ACTION_PUT_STRING_DEFAULT_KEY_VALUE = "action_put_string_default_key_value";

	private static final String ACTION_PUT_INT = "action_put_int";
	private static final String ACTION_PUT_INT_DEFAULT_KEY_VALUE = "action_put_int_default_key_value";
	
	/**
	 * Fixed keys used when a put arrives with an empty key or through a *_default_key_value
	 * action; the matching default getters read them back.
	 */
	private static final String PUT_STRING_DEFAULT_KEY="put_string_default_key";
	private static final String PUT_INT_DEFAULT_KEY="put_int_default_key";
	private static final String PUT_OBJECT_DEFAULT_KEY="put_object_default_key";

   private static final String ACTION_PUT_ACCESS_OBJECT="action_put_access_object";

	private static final String ACTION_GET_ACCESS_OBJECT="action_get_access_object";
   private static final String ACTION_GET_ACCESS_TOKEN="action_get_access_token";

	private static final String ACTION_ISLOGIN="is_login";
	private static final String ACTION_CLEAR_TOKEN="clear_token";
	private static final String ACTION_CLEAR_ACCESS_DATA="clear_access_data";

	/**
	 * The put, login and clear access actions replace this with a new instance each time. The two
	 * get-access actions reuse whatever is here and create one only when no earlier action in this
	 * plugin instance has.
	 */
	private  AccessTokenUtils mAccessTokenUtils=null;

	@Override
	public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {

		Log.e(LOGTAG,"action="+action);

		// Reading preferences needs the activity as context; without one the action is reported as
		// unhandled and no callback is sent.
		Activity acty = this.cordova.getActivity();
		if (acty == null) {
			return false;
		}

		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(cordova.getActivity());

		// Arguments are [key, object]. An empty key doesn't fail the call; the object is stored
		// under PUT_OBJECT_DEFAULT_KEY instead.
		if (action.equals(ACTION_PUT_OBJECT)) {
			if (args != null) {
				// Missing or mistyped entries make the JSONArray getters throw JSONException,
				// which execute passes on to Cordova rather than answering through
				// callbackContext.
				String key = args.getString(0);
				JSONObject value = args.getJSONObject(1);
				if (value != null) {
					if (!TextUtils.isEmpty(key)) {
						return reply(callbackContext, this.putObject(sp, key, value));
					}else{
						Log.e(LOGTAG, "the save key value is null!");
                        return reply(callbackContext, this.putObjectDefaultKey(sp, value));
					}
				} else {
					// Branches that only log fall through to the final return false, so JavaScript
					// gets no callback from them.
					Log.e(LOGTAG, "the save data value is null!");
				}
			} else {
				Log.e(LOGTAG, "the args value is null,have not key and value");
			}

		} else if (action.equals(ACTION_PUT_OBJECT_DEFAULT_KEY_VALUE)) {
			if (args != null) {
				JSONObject value = args.getJSONObject(0);
				if (value != null) {
						return reply(callbackContext, this.putObjectDefaultKey(sp, value));
				} else {
					Log.e(LOGTAG, "the save data value is null!");
				}
			} else {
				Log.e(LOGTAG, "the args value is null,have not key and value");
			}

		} else if (action.equals(ACTION_PUT_STRING)) {

			// Arguments are [key, value]; an empty key sends the string to PUT_STRING_DEFAULT_KEY,
			// as with objects.
			if (args != null) {
				String key = args.getString(0);
				String value = args.getString(1);
				Log.e(LOGTAG, "key=" + key + "    \n value=" + value);
				if (value != null) {
					if (!TextUtils.isEmpty(key)) {
						return reply(callbackContext, this.putString(sp, key, value));
					}else{
						Log.e(LOGTAG, "the save key value is null!");
                        return reply(callbackContext, this.putStringDefaultKey(sp, value));
					}
				} else {
					Log.e(LOGTAG, "the save data value is null!");
				}
			} else {
				Log.e(LOGTAG, "the args value is null,have not key and value");
			}

		} else if (action.equals(ACTION_PUT_STRING_DEFAULT_KEY_VALUE)) {

			if (args != null) {
				String value = args.getString(0);
				if (value != null) {
						return reply(callbackContext, this.putStringDefaultKey(sp, value));
				} else {
					Log.e(LOGTAG, "the save data value is null!");
				}
			} else {
				Log.e(LOGTAG, "the args value is null,have not key and value");
			}
		} else if (action.equals(ACTION_PUT_INT)) {

			// There is no null check for the int, because getInt accepts a number or a numeric
			// string and throws on anything else.
			if (args != null) {
				String key = args.getString(0);
				int value = args.getInt(1);
				Log.e(LOGTAG, "key=" + key + "    \n value=" + value);
					if (!TextUtils.isEmpty(key)) {
						return reply(callbackContext, this.putInt(sp, key, value));
					}else{
						Log.e(LOGTAG, "the save key value is null!");
						return reply(callbackContext, this.putIntDefaultKey(sp,value));
					}
			} else {
				Log.e(LOGTAG, "the args value is null,have not key and value");
			}

		} else if (action.equals(ACTION_PUT_INT_DEFAULT_KEY_VALUE)) {

			if (args != null) {
				int value = args.getInt(0);
				return reply(callbackContext, this.putIntDefaultKey(sp, value));
			} else {
				Log.e(LOGTAG, "the args value is null,have not key and value");
			}
		}else if(action.equals(ACTION_PUT_ACCESS_OBJECT)){
			if(args!=null){
				mAccessTokenUtils=new AccessTokenUtils(acty);
            String token=args.getString(0);

            long expiresTime=args.getLong(1);

            String socialid=args.getString(2);

            String type=args.getString(3);
            return reply(callbackContext, mAccessTokenUtils.saveAccessData(token,expiresTime,socialid,type));
			}else{
				Log.e(LOGTAG, "the args value is null,have not key and value");
				// Unlike the other put actions, a null args here also reports an error to
				// JavaScript before returning false.
				callbackContext.error("the args value is null,have not key and value");
				return false;
			}
		}else if(action.equals(ACTION_ISLOGIN)){
			mAccessTokenUtils=new AccessTokenUtils(acty);
			boolean isLogin=mAccessTokenUtils.isLogin();
			// Booleans reach JavaScript as 1 for true and 0 for false.
			callbackContext.success(isLogin?1:0);
			return true;
		}else if(action.equals(ACTION_CLEAR_TOKEN)){
			mAccessTokenUtils=new AccessTokenUtils(acty);
			boolean isClear=mAccessTokenUtils.clearToken();
			callbackContext.success(isClear?1:0);
			return true;
		}else if(action.equals(ACTION_CLEAR_ACCESS_DATA)){
			mAccessTokenUtils=new AccessTokenUtils(acty);
			boolean isClear = mAccessTokenUtils.clearAccessData();
			callbackContext.success(isClear ? 1 : 0);
			return true;
		} else if (action.equals(ACTION_GET_STRING)) {
			if (args != null) {
				String key = args.getString(0);
				// Passes an empty string as the default for the lookup; the int getters below pass
				// 0.
				callbackContext.success(PreferenceUtils.getString(sp, key, ""));
				return true;
			} else {
				Log.e(LOGTAG, "the args value is null,have not key and value");
			}

		} else if (action.equals(ACTION_GET_STRING_DEFAULT_KEY_VALUE)) {
			callbackContext.success(PreferenceUtils.getString(sp, PUT_STRING_DEFAULT_KEY, ""));
			return true;
		} else if (action.equals(ACTION_GET_INT)) {

			if (args != null) {
				String key = args.getString(0);
				callbackContext.success(PreferenceUtils.getInt(sp, key, 0));
				return true;
			} else {
				Log.e(LOGTAG, "the args value is null,have not key and value");
			}

		} else if (action.equals(ACTION_GET_INT_DEFAULT_KEY_VALUE)) {
			callbackContext.success(PreferenceUtils.getInt(sp, PUT_INT_DEFAULT_KEY, 0));
			return true;
		} else if (action.equals(ACTION_GET_OBJECT)) {

			if (args != null) {
				String key = args.getString(0);
				// The result is cast to JSONObject, so whatever PreferenceUtils.getObject returns
				// for this key must be a JSONObject or null.
				JSONObject object = (JSONObject) PreferenceUtils.getObject(sp, key, null);
				callbackContext.success(object);
				return true;
			} else {
				Log.e(LOGTAG, "the args value is null,have not key and value");
			}
		} else if (action.equals(ACTION_GET_OBJECT_DEFAULT_KEY_VALUE)) {

				JSONObject object = (JSONObject) PreferenceUtils.getObject(sp, PUT_OBJECT_DEFAULT_KEY, null);
				callbackContext.success(object);
				return true;
		}else if(action.equals(ACTION_GET_ACCESS_OBJECT)){
			if(mAccessTokenUtils==null){
				mAccessTokenUtils=new AccessTokenUtils(acty);
			}
			AccessToken mAccessToken=mAccessTokenUtils.getAccessData();
			if(mAccessToken==null){
				// No stored data is still answered through success, with a message string in place
				// of the data.
				callbackContext.success("there is not save message");
			}else{
				callbackContext.success(mAccessToken.toString());
			}
			return true;
		}else if(action.equals(ACTION_GET_ACCESS_TOKEN)){
			if(mAccessTokenUtils==null){
             mAccessTokenUtils=new AccessTokenUtils(acty);
			}
			AccessToken mAccessToken=mAccessTokenUtils.getAccessData();
			// When there is no access data at all, no callback is sent and execution falls through
			// to return false, so Cordova treats the action as unhandled.
			if (mAccessToken != null) {
				String token = mAccessToken.getAccessToken();
				if (TextUtils.isEmpty(token)) {
					callbackContext.success("token is null");
				} else {
					callbackContext.success(token);
				}
				return true;
			}

        }


		// Reached for unknown actions and for every branch above that only logged.
		return false;

	}

	/**
	 * The put helpers differ only in the key: the *DefaultKey variants pin it to a fixed default
	 * constant so that the matching default getter finds the value.
	 */
	private boolean putObject(SharedPreferences sp, String key, Object obj) {
		return PreferenceUtils.putObject(sp, key, obj);
	}
	private boolean putObjectDefaultKey(SharedPreferences sp, Object obj) {
		return PreferenceUtils.putObject(sp, PUT_OBJECT_DEFAULT_KEY, obj);
	}

	private boolean putString(SharedPreferences sp, String key, String value) {
		return PreferenceUtils.putString(sp, key, value);
	}
	private boolean putStringDefaultKey(SharedPreferences sp, String value) {
		return PreferenceUtils.putString(sp, PUT_STRING_DEFAULT_KEY, value);
	}

	private boolean putInt(SharedPreferences sp, String key, int value) {
		return PreferenceUtils.putInt(sp, key, value);
	}
	private boolean putIntDefaultKey(SharedPreferences sp, int value) {
		return PreferenceUtils.putInt(sp, PUT_INT_DEFAULT_KEY, value);
	}

	/**
	 * Always returns true, so execute reports the action as handled even when the save failed; the
	 * failure reaches JavaScript only through the error callback.
	 */
	private boolean reply(CallbackContext callbackContext, boolean saved) {
		if (saved) {
			callbackContext.success();
		} else {
			callbackContext.error("save failed");
		}
		return true;
	}


}
