/*
 * Builds the RequestParams for each passport call: login, registration, user info, phone and email
 * binding, and password changes. Most builders start from a fresh map holding the app id and
 * version "2", add their own fields, and pass the map to getRequestParams. That method signs the
 * fields with an MD5 of the key-sorted pairs followed by the app key. A few builders skip this
 * path. The captcha builders and the icon upload return bare RequestParams, with no app id,
 * version or sign.
 */
package com.zenlanor.platformsdk.net;

import com.zenlanor.platformsdk.PassportLib;
import com.zenlanor.platformsdk.bean.Token;
import com.zenlanor.platformsdk.http.RequestParams;
import com.zenlanor.platformsdk.utils.LOG;
import com.zenlanor.platformsdk.utils.Utils;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class NetParam {
	//LOGIN
    public static RequestParams getTokenParams(String userName, String password, String validCode, String sessionId) {

        HashMap<String, String> sort = getDefaultParams();
        sort.put("username", userName);
        // The password is MD5-hashed before signing, so both the sent value and the sign use the
        // hash.
        sort.put("password", Utils.md5(password));

        // The session id and code are sent only when a code is given; otherwise sessionId is
        // ignored.
        if (Utils.isNotEmpty(validCode)) {
        	
        	sort.put("sid", sessionId);
        	sort.put("validcode", validCode);
        	
        }
        
        return getRequestParams(sort);

    }
    
    public static RequestParams getCaptchaParams(String sessionId) {
    	
    	// Carries only sid: there is no appid, no version and no sign, unlike the getDefaultParams
    	// builders.
    	RequestParams params = new RequestParams();
		params.put("sid", sessionId);

		return params;
    }

    public static RequestParams getRefreshCaptchaParams(String sessionId){
    	
    	RequestParams params = new RequestParams();
		params.put("sid", sessionId);
		params.put("refresh", "1");
		
		return params;
    }

    public static RequestParams getSessionidParams(){

    	// Just appid and v, signed.
    	HashMap<String, String> sort = getDefaultParams();

    	return getRequestParams(sort);

    }
    //LOGIN END
    // REGISTRY 
    public static RequestParams getMobileRegisterParams(String phoneNum, String password, String mobileVerifyCode, String sessionId) {

    	HashMap<String, String> sort = getDefaultParams();
    	sort.put("mobile", phoneNum);
    	// Unlike getTokenParams, the password is sent as given, without hashing.
    	sort.put("password", password);
    	sort.put("mobile_verify_code", mobileVerifyCode);
    	sort.put("sid", sessionId);

    	return getRequestParams(sort);

	}
    //REGISTRY END
    // AUTHTOKEN
    public static RequestParams getAuthTokenParams(String ppinf17173, String pprdig17173,
                                             String ppmdig17173, String timeStamp) {

        HashMap<String, String> sort = getDefaultParams();
        sort.put("ppinf17173", ppinf17173);
        sort.put("pprdig17173", pprdig17173);
        sort.put("ppmdig17173", ppmdig17173);
        sort.put("timestamp", timeStamp);

        return getRequestParams(sort);

    }
    // AUTHTOKEN END
    // USERINFO
    public static RequestParams getUserInfoParams(String ssoid) {

        HashMap<String, String> sort = getDefaultParams();

        sort.put("uid", ssoid);

        return getRequestParams(sort);

    }

    public static RequestParams getUserNameChangeParams(String ssoId, String username) {

        HashMap<String, String> sort = getDefaultParams();
        sort.put("uid", ssoId);
        sort.put("username", username);

        return getRequestParams(sort);

    }
    
    public static RequestParams getNickNameChangeParams(String ssoId, String nickName) {

        HashMap<String, String> sort = getDefaultParams();
        sort.put("uid", ssoId);
        sort.put("nickname", nickName);
        return getRequestParams(sort);

    }
    // USERINFO END
    //USERAGREEMENT 获得用户使用协议
    public static RequestParams getUserAgreementParams(){

    	HashMap<String, String> sort = getDefaultParams();
    	sort.put("only_mtime", "0");

    	return getRequestParams(sort);

    }
    //USERAGREEMENT END

    //REGISTER
    public static RequestParams getMessageByRegisterParams(String sessionId, String phoneNum) {

        HashMap<String, String> sort = getDefaultParams();
        sort.put("sid", sessionId);
        sort.put("mobile", phoneNum);
        
        return getRequestParams(sort);

    }
    //REGISTER END
    //BIND
    public static RequestParams getQueryAccountParams(String account, String timestamp) {

        HashMap<String, String> sort = getDefaultParams();
        
        // The lookup field is fixed to mobile. The caller's timestamp goes under "_", and both are
        // part of the signed string.
        sort.put("field", "mobile");
        sort.put("value", account);
        sort.put("_", timestamp);

        return getRequestParams(sort);

    }

    public static RequestParams getMessageByUnbindMobileParams(String ssoId, String accountType) {

        HashMap<String, String> sort = getDefaultParams();
        sort.put("uid", ssoId);
        sort.put("domain", accountType);

        return getRequestParams(sort);

    }

    public static RequestParams getUnbindMobileParams(String ssoId, String accountType, String mobile, String mobileVerifyCode) {

        HashMap<String, String> sort = getDefaultParams();
        sort.put("uid", ssoId);
        sort.put("domain", accountType);
        sort.put("mobile_verify_code", mobileVerifyCode);
        sort.put("mobile", mobile);

        return getRequestParams(sort);

    }

    public static RequestParams getBindMobileParams(String ssoId, String accountType, String mobile, String mobileVerifyCode) {

        HashMap<String, String> sort = getDefaultParams();
        sort.put("uid", ssoId);
        sort.put("mobile", mobile);
        sort.put("domain", accountType);
        sort.put("mobile_verify_code", mobileVerifyCode);
        
        return getRequestParams(sort);
    }

    public static RequestParams getMessageByBindMobileParams(String phoneNum) {

        HashMap<String, String> sort = getDefaultParams();
        sort.put("mobile", phoneNum);

        return getRequestParams(sort);
    }

    //BIND END

    // CHANGEPASSWORD
    
    public static RequestParams getMessageByFindPasswordParams(String sessionId, String phoneNum) {

        HashMap<String, String> sort = getDefaultParams();

        sort.put("mobile", phoneNum);
        sort.put("sid", sessionId);

        return getRequestParams(sort);

    }

    public static RequestParams getMessageByChangePasswordParams(String phoneNum) {

        HashMap<String, String> sort = getDefaultParams();
        sort.put("mobile", phoneNum);
        return getRequestParams(sort);

    }

    public static RequestParams getChangePasswordParams(String ssoiID, String accountType, String password, String mobileVerifyCode, String phoneNum) {

        HashMap<String, String> sort = getDefaultParams();
        sort.put("uid", ssoiID);
        sort.put("domain", accountType);
        sort.put("password", password);
        sort.put("mobile_verify_code", mobileVerifyCode);
        sort.put("mobile", phoneNum);

        return getRequestParams(sort);

    }

    public static RequestParams getAuthMessageByFindPasswordParams(String phoneNum, String authCode, String password) {

        HashMap<String, String> sort = getDefaultParams();

        sort.put("mobile", phoneNum);
        sort.put("mobile_verify_code", authCode);
        sort.put("password", password);

        return getRequestParams(sort);

    }

    public static RequestParams getCheckAccountBindMobileParams(String sessionId, String username) {

        HashMap<String, String> sort = getDefaultParams();

        sort.put("sid", sessionId);
        sort.put("username", username);

        return getRequestParams(sort);
    }
    // CHANGEPASSWORDEND
    // BIND EMAIL
    public static RequestParams getUnBindEmailParams(String ssoiID, String accountType) {

        HashMap<String, String> sort = getDefaultParams();

        sort.put("uid", ssoiID);
        sort.put("domain", accountType);
        sort.put("type", "old");

        return getRequestParams(sort);
    }

    public static RequestParams getBindEmailParams(String ssoiID, String accountType, String email) {

        HashMap<String, String> sort = getDefaultParams();
        sort.put("uid", ssoiID);
        sort.put("domain", accountType);
        sort.put("type", "bind");
        sort.put("email", email);

        return getRequestParams(sort);
    }
    
    // BIND EMAIL END
    public static RequestParams getRefreshTokenParams(String clientKey) {
        HashMap<String, String> sort = getDefaultParams();
        sort.put("client_key", clientKey);

        return getRequestParams(sort);

    }
    
    /**
     * Builds a multipart upload outside the signing scheme. It sends the three token values from
     * Token plus the image stream, which goes out under the file name img.jpg.
     */
    public static RequestParams getChangeUserIconParams(Token token, ByteArrayInputStream img) {
    	
    	RequestParams sort = new RequestParams();
    	sort.put("ppinf17173",token.getPpinf17173());
    	sort.put("pprdig17173",token.getPprdig17173());
    	sort.put("ppmdig17173",token.getPpmdig17173());
    	sort.put("img", img, "img.jpg");
    	
    	return sort;
    }
    
    public static RequestParams getUserIconParams(String ssoId){
    	
    	HashMap<String, String> sort = getDefaultParams();
        sort.put("uid", ssoId);
        
        return getRequestParams(sort);
    }

    /**
     * Each call returns a new map, so builders can add fields freely. A builder key named appid or
     * v would overwrite these defaults before signing.
     */
    private static HashMap<String, String> getDefaultParams(){

    	HashMap<String, String> params = new HashMap<String, String>();
        params.put("appid", PassportLib.mAppid);
        params.put("v", "2");

        return params;
    }

    /**
     * The sign is computed first from the sorted string. The fields are then copied in HashMap
     * iteration order, which has no fixed order, so the server can only check the sign by sorting
     * the keys itself.
     */
    private static RequestParams getRequestParams(HashMap<String, String> sort) {

    	// sign = md5 of the key-sorted key/value pairs followed by the app key
    	String prestr = sortParams(sort);
        // For example, with appid=A, v=2 and uid=7, sortParams yields "appidAuid7v2", and the sign
        // is the MD5 of that string followed by the app key.
        String sign = Utils.md5(prestr + PassportLib.mAppKey);
        RequestParams params = new RequestParams();
        
        for (String key : sort.keySet()) {
        	
            params.add(key, sort.get(key));
            
            // Only the key name is logged, never its value.
            LOG.e(key+"==***");
            
        }
        // Added after the loop, so sign is never part of its own input.
        params.add("sign", sign);

        LOG.e("sign=="+sign+"')");
        
        return params;
        
    }

    /**
     * Keys are sorted in natural String order, so uppercase letters and digits sort before
     * lowercase letters.
     */
    private static String sortParams(HashMap<String, String> params) {

        List<String> keys = new ArrayList<String>(params.keySet());

        Collections.sort(keys);

        String prestr = "";

        for (String key : keys) {

            String value = params.get(key);

            // No separators are placed between keys and values. A null value is appended as the
            // text "null" by string concatenation.
            prestr = prestr + key + value;

        }

        return prestr;

    }
}
