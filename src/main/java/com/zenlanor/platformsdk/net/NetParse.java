/*
 * Turns JSON responses from the account service into bean objects, with one static method for each
 * response type. Almost every method uses the same envelope. A null input gives null, and a
 * top-level object missing either status or msg also gives null. Otherwise status and msg are
 * copied, and a nested data object, when present, supplies the fields for that type, each copied
 * only if its key exists. parseCaptcha reads its keys from the top level with no envelope check,
 * and parseUserAgreement returns its bean even when the envelope keys are absent. No state is
 * shared between methods, and a JSONException raised while reading a value propagates to the
 * caller.
 */
package com.zenlanor.platformsdk.net;

import com.zenlanor.platformsdk.bean.BaseBean;
import com.zenlanor.platformsdk.bean.Captcha;
import com.zenlanor.platformsdk.bean.CheckMobile;
import com.zenlanor.platformsdk.bean.Message;
import com.zenlanor.platformsdk.bean.Session;
import com.zenlanor.platformsdk.bean.Token;
import com.zenlanor.platformsdk.bean.User;
import com.zenlanor.platformsdk.bean.UserAgreement;
import com.zenlanor.platformsdk.bean.UserIcon;
import com.zenlanor.platformsdk.bean.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登陆相关解析数据
 */
public class NetParse {

	/*
	 * =============================================================>>>账号登陆解析
	 */

	/**
	 * 解析{@link Token}
	 * 
	 * @throws JSONException
	 */
	public static Token parseLoginToken(JSONObject jsonObject) throws JSONException {
		// A null argument falls through to the final return null, so callers must handle both a
		// null result and a thrown JSONException.
		if (jsonObject != null) {
			Token token = new Token();
			// Both envelope keys are required: a response carrying only one of them returns null
			// rather than a half-filled token.
			if (jsonObject.has("status") && jsonObject.has("msg")) {
				token.setStatus(jsonObject.getString("status"));
				token.setMsg(jsonObject.getString("msg"));
				if (jsonObject.has("data")) {
					// getJSONObject throws JSONException when data holds something other than an
					// object, so an array or string under data aborts the whole parse instead of
					// being skipped.
					JSONObject dataJsonObject = jsonObject.getJSONObject("data");
					// The four credential keys are independent, and an absent one leaves its token
					// field at the bean's default, so callers must check each field and not only
					// status.
					if (dataJsonObject.has("ppinf17173")) {
						token.setPpinf17173(dataJsonObject.getString("ppinf17173"));
					}
					if (dataJsonObject.has("pprdig17173")) {
						token.setPprdig17173(dataJsonObject.getString("pprdig17173"));
					}
					if (dataJsonObject.has("ppmdig17173")) {
						token.setPpmdig17173(dataJsonObject.getString("ppmdig17173"));
					}
					if (dataJsonObject.has("client_key")) {
						token.setClient_key(dataJsonObject.getString("client_key"));
					}

				}
				// Returned even when data is absent, in which case only status and msg are set.
				return token;
			}
		}
		return null;
	}

	/*
	 * =============================================================>>>获取SessionId解析
	 */

	/**
	 * 解析{@link Session}
	 * 
	 * @throws JSONException
	 */
	public static Session parseSessionId(JSONObject jsonObject) throws JSONException {
		if (jsonObject != null) {
			Session session = new Session();
			// Same envelope rule as parseLoginToken: status and msg must both exist, or the method
			// returns null.
			if (jsonObject.has("status") && jsonObject.has("msg")) {
				session.setStatus(jsonObject.getString("status"));
				session.setMsg(jsonObject.getString("msg"));

				if (jsonObject.has("data")) {
					JSONObject dataJsonObject = jsonObject.getJSONObject("data");
					// A missing sid leaves the session's sid unset while status and msg are still
					// reported.
					if (dataJsonObject.has("sid")) {
						session.setSid(dataJsonObject.getString("sid"));
					}
				}
				return session;
			}
		}
		return null;
	}

	/*
	 * =============================================================>>>账号查询解析
	 */

	/**
	 * 解析{@link Captcha}
	 * 
	 * @throws JSONException
	 */
	public static Captcha parseCaptcha(JSONObject jsonObject) throws JSONException {
		// There is no status or msg check here because the captcha keys sit at the top level, so
		// any non-null input produces a Captcha.
		if (jsonObject != null) {
			Captcha captcha = new Captcha();
			// Each key is optional and copied only when present. Each hash key goes to its own
			// field.
			if (jsonObject.has("hash1")) {
				captcha.setHash1(jsonObject.getString("hash1"));
			}

			if (jsonObject.has("hash2")) {
				captcha.setHash2(jsonObject.getString("hash2"));
			}
			if (jsonObject.has("url")) {
				captcha.setUrl(jsonObject.getString("url"));
			}
			// For an empty object {} this returns a Captcha with hash1, hash2 and url all unset,
			// never null.
			return captcha;
		}
		return null;
	}

	/*
	 * =============================================================>>>新账号注册解析
	 */

	/**
	 * 解析{@link UserAgreement}
	 * 
	 * @throws JSONException
	 */
	public static UserAgreement parseUserAgreement(JSONObject jsonObject) throws JSONException {
		if (jsonObject != null) {
			UserAgreement userAgreement = new UserAgreement();
			// Unlike the other envelope parsers, a missing status or msg does not lead to null.
			// The bean is still returned with status, msg and agreement unset, and because the
			// data block is read inside this check, agreement is not read either.
			if (jsonObject.has("status") && jsonObject.has("msg")) {
				userAgreement.setStatus(jsonObject.getString("status"));
				userAgreement.setMsg(jsonObject.getString("msg"));

				if (jsonObject.has("data")) {
					JSONObject dataJsonObject = jsonObject.getJSONObject("data");
					if (dataJsonObject.has("agreement")) {
						userAgreement.setAgreement(dataJsonObject.getString("agreement"));
					}
				}
			}

			// Reached for every non-null input, so a non-null result does not by itself mean the
			// envelope was present.
			return userAgreement;
		}
		return null;
	}

	/**
	 * 解析发送手机号注册获取信息的请求{@link BaseBean}
	 * 
	 * @throws JSONException
	 */
	public static BaseBean parseMessageByMobileRegister(JSONObject jsonObject) throws JSONException {
		if (jsonObject != null) {
			BaseBean baseBean = new BaseBean();
			// Only the envelope is read; any data block in this response is ignored.
			if (jsonObject.has("status") && jsonObject.has("msg")) {
				baseBean.setStatus(jsonObject.getString("status"));
				baseBean.setMsg(jsonObject.getString("msg"));
				return baseBean;
			}
		}
		return null;
	}

	/*
	 * =============================================================>>>找回密码解析
	 */
	/**
	 * 解析{@link Message}
	 * 
	 * @throws JSONException
	 */
	public static Message parseAllMessage(JSONObject jsonObject) throws JSONException {
		if (jsonObject != null) {
			Message message = new Message();
			if (jsonObject.has("status") && jsonObject.has("msg")) {
				message.setStatus(jsonObject.getString("status"));
				message.setMsg(jsonObject.getString("msg"));

				// codehash stays unset when data or the codehash key is missing, and the message
				// is returned either way once the envelope is present.
				if (jsonObject.has("data")) {
					JSONObject dataJsonObject = jsonObject.getJSONObject("data");
					if (dataJsonObject.has("codehash")) {
						message.setCodehash(dataJsonObject.getString("codehash"));
					}
				}
				return message;
			}
		}
		return null;
	}

	/*
	 * =============================================================>>>发送解绑手机获取短信解析
	 */
	/**
	 * 解析{@link Message}
	 * 
	 * @throws JSONException
	 */
	public static Message parseMessageByUnbindMessage(JSONObject jsonObject) throws JSONException {
		// Reads the same keys as parseAllMessage (status, msg and data.codehash) and fills the
		// same Message fields.
		if (jsonObject != null) {
			Message message = new Message();
			if (jsonObject.has("status") && jsonObject.has("msg")) {
				message.setStatus(jsonObject.getString("status"));
				message.setMsg(jsonObject.getString("msg"));

				if (jsonObject.has("data")) {
					JSONObject dataJsonObject = jsonObject.getJSONObject("data");
					if (dataJsonObject.has("codehash")) {
						message.setCodehash(dataJsonObject.getString("codehash"));
					}
				}
				return message;
			}
		}
		return null;
	}

	/*
	 * =============================================================>>>解绑手机解析
	 */
	/**
	 * 解析{@link BaseBean}
	 * 
	 * @throws JSONException
	 */
	public static BaseBean parseUnbindMobile(JSONObject jsonObject) throws JSONException {
		if (jsonObject != null) {
			BaseBean baseBean = new BaseBean();
			// Envelope only: status and msg are copied, and null is returned when either is
			// missing.
			if (jsonObject.has("status") && jsonObject.has("msg")) {
				baseBean.setStatus(jsonObject.getString("status"));
				baseBean.setMsg(jsonObject.getString("msg"));
				return baseBean;
			}
		}
		return null;
	}

	/*
	 * =============================================================>>>绑定手机获取短信解析
	 */
	/**
	 * 解析绑定手机获取信息的请求{@link BaseBean}
	 * 
	 * @throws JSONException
	 */
	public static BaseBean parseMessageByBindMessage(JSONObject jsonObject) throws JSONException {
		if (jsonObject != null) {
			BaseBean baseBean = new BaseBean();
			// Same envelope-only parse as parseUnbindMobile; nothing under data is read.
			if (jsonObject.has("status") && jsonObject.has("msg")) {
				baseBean.setStatus(jsonObject.getString("status"));
				baseBean.setMsg(jsonObject.getString("msg"));
				return baseBean;
			}
		}
		return null;
	}

	/*
	 * =============================================================>>>绑定手机解析
	 */

	/**
	 * 解析{@link BaseBean}
	 * 
	 * @throws JSONException
	 */
	public static BaseBean parseBindMobile(JSONObject jsonObject) throws JSONException {
		if (jsonObject != null) {
			BaseBean baseBean = new BaseBean();
			// Same envelope-only parse; the response's data block, if any, is ignored.
			if (jsonObject.has("status") && jsonObject.has("msg")) {
				baseBean.setStatus(jsonObject.getString("status"));
				baseBean.setMsg(jsonObject.getString("msg"));
				return baseBean;
			}
		}
		return null;
	}

	/**
	 * 解析{@link BaseBean}
	 * 
	 * @throws JSONException
	 */
	public static BaseBean parseBaseBean(JSONObject jsonObject) throws JSONException {
		// Generic envelope parse. Every BaseBean-returning method in this class follows these same
		// steps.
		if (jsonObject != null) {
			BaseBean baseBean = new BaseBean();
			if (jsonObject.has("status") && jsonObject.has("msg")) {
				baseBean.setStatus(jsonObject.getString("status"));
				baseBean.setMsg(jsonObject.getString("msg"));
				return baseBean;
			}
		}
		return null;
	}

	/*
	 * =============================================================>>>检测帐号绑定手机号解析
	 */

	/**
	 * 解析{@link CheckMobile}
	 * 
	 * @throws JSONException
	 */
	public static CheckMobile parseCheckMobile(JSONObject jsonObject) throws JSONException {
		if (jsonObject != null) {
			CheckMobile checkMobile = new CheckMobile();
			if (jsonObject.has("status") && jsonObject.has("msg")) {
				checkMobile.setStatus(jsonObject.getString("status"));
				checkMobile.setMsg(jsonObject.getString("msg"));
				// mobile and sid are both read from data, and either one can be absent without
				// affecting the other.
				if (jsonObject.has("data")) {
					JSONObject dataJsonObject = jsonObject.getJSONObject("data");
					if (dataJsonObject.has("mobile")) {
						checkMobile.setMobile(dataJsonObject.getString("mobile"));
					}
					if (dataJsonObject.has("sid")) {
						checkMobile.setSid(dataJsonObject.getString("sid"));
					}
				}
				return checkMobile;
			}
		}
		return null;
	}

	/*
	 * =============================================================>>>手机注册
	 */

	/**
	 * 解析{@link BaseBean}
	 * 
	 * @throws JSONException
	 */
	public static BaseBean parseMobileRegister(JSONObject jsonObject) throws JSONException {
		if (jsonObject != null) {
			BaseBean baseBean = new BaseBean();
			// Envelope-only parse identical to parseBaseBean.
			if (jsonObject.has("status") && jsonObject.has("msg")) {
				baseBean.setStatus(jsonObject.getString("status"));
				baseBean.setMsg(jsonObject.getString("msg"));
				return baseBean;
			}
		}
		return null;
	}

	/*
	 * =============================================================>>>判断是否能修改用户名解析
	 */
	/**
	 * 解析{@link BaseBean}
	 * 
	 * @throws JSONException
	 */
	public static BaseBean parseUserNameCanModify(JSONObject jsonObject) throws JSONException {
		if (jsonObject != null) {
			BaseBean baseBean = new BaseBean();
			// Envelope-only parse identical to parseBaseBean.
			if (jsonObject.has("status") && jsonObject.has("msg")) {
				baseBean.setStatus(jsonObject.getString("status"));
				baseBean.setMsg(jsonObject.getString("msg"));
				return baseBean;
			}
		}
		return null;
	}

	/*
	 * =============================================================>>>修改用户名
	 */
	/**
	 * 解析{@link BaseBean}
	 * 
	 * @throws JSONException
	 */
	public static BaseBean parseUserNameChange(JSONObject jsonObject) throws JSONException {
		if (jsonObject != null) {
			BaseBean baseBean = new BaseBean();
			// Envelope-only parse identical to parseBaseBean.
			if (jsonObject.has("status") && jsonObject.has("msg")) {
				baseBean.setStatus(jsonObject.getString("status"));
				baseBean.setMsg(jsonObject.getString("msg"));
				return baseBean;
			}
		}
		return null;
	}

	/*
	 * =============================================================>>>自动登录解析
	 */
	/**
	 * 解析{@link UserInfo}
	 * 
	 * @throws JSONException
	 */
	public static UserInfo parseAuthToken(JSONObject jsonObject) throws JSONException {
		if (jsonObject != null) {
			UserInfo userInfo = new UserInfo();
			if (jsonObject.has("status") && jsonObject.has("msg")) {
				userInfo.setStatus(jsonObject.getString("status"));
				userInfo.setMsg(jsonObject.getString("msg"));
				if (jsonObject.has("data")) {
					JSONObject dataJsonObject = jsonObject.getJSONObject("data");

					// The user fields here sit two levels down under data.userInfo, unlike
					// parseUserInfo, which reads them directly from data.
					if (dataJsonObject.has("userInfo")) {
						JSONObject resultsJsonObject = dataJsonObject.getJSONObject("userInfo");
						if (resultsJsonObject.has("uid")) {
							userInfo.setUid(resultsJsonObject.getString("uid"));
						}
						if (resultsJsonObject.has("nickname")) {
							userInfo.setNickname(resultsJsonObject.getString("nickname"));
						}
						if (resultsJsonObject.has("username")) {
							userInfo.setUsername(resultsJsonObject.getString("username"));
						}
						if (resultsJsonObject.has("domain")) {
							userInfo.setDomain(resultsJsonObject.getString("domain"));
						}
						if (resultsJsonObject.has("mobile")) {
							userInfo.setMobile(resultsJsonObject.getString("mobile"));
						}
						if (resultsJsonObject.has("email")) {
							userInfo.setEmail(resultsJsonObject.getString("email"));
						}
						// Inside safe_status the four flags are read with getString and no has
						// check. Once safe_status exists, email, mobile, qq and question must all
						// be present, or JSONException is thrown and no UserInfo is returned.
						if (resultsJsonObject.has("safe_status")) {
							JSONObject safe_JsonObject = resultsJsonObject.getJSONObject("safe_status");
							userInfo.setSafe_status_email(safe_JsonObject.getString("email"));
							userInfo.setSafe_status_mobile(safe_JsonObject.getString("mobile"));
							userInfo.setSafe_status_qq(safe_JsonObject.getString("qq"));
							userInfo.setSafe_status_question(safe_JsonObject.getString("question"));
						}
					}
				}
				// Returned once the envelope is present, even if data or userInfo is missing,
				// leaving only status and msg set.
				return userInfo;
			}
		}
		return null;
	}

	/*
	 * =============================================================>>>获取个人信息解析
	 */
	/**
	 * 解析{@link User}
	 * 
	 * @throws JSONException
	 */
	public static User parseUserInfo(JSONObject jsonObject) throws JSONException {
		if (jsonObject != null) {
			User user = new User();
			if (jsonObject.has("status") && jsonObject.has("msg")) {
				user.setStatus(jsonObject.getString("status"));
				user.setMsg(jsonObject.getString("msg"));
				if (jsonObject.has("data")) {
					JSONObject dataJsonObject = jsonObject.getJSONObject("data");

					// User fields sit directly under data; contrast parseAuthToken, which nests
					// them under userInfo.
					if (dataJsonObject.has("uid")) {
						user.setUid(dataJsonObject.getString("uid"));
					}

					if (dataJsonObject.has("username")) {
						user.setUsername(dataJsonObject.getString("username"));
					}
					if (dataJsonObject.has("nickname")) {
						user.setNickname(dataJsonObject.getString("nickname"));
					}
					if (dataJsonObject.has("mobile")) {
						user.setMobile(dataJsonObject.getString("mobile"));
					}
					if (dataJsonObject.has("email")) {
						user.setEmail(dataJsonObject.getString("email"));
					}
					// Flags arrive as strings, and only the exact text "1" maps to true. For
					// example, "1" gives true, while "0", "true" or " 1" all give false.
					if (dataJsonObject.has("usernameMutable")) {
						user.setUsernameMutable(dataJsonObject.getString("usernameMutable").equals("1") ? true : false);
					}
					if (dataJsonObject.has("nicknameMutable")) {
						user.setNicknameMutable(dataJsonObject.getString("nicknameMutable").equals("1") ? true : false);
					}
					if (dataJsonObject.has("isBindEmail")) {
						user.setBindEmail(dataJsonObject.getString("isBindEmail").equals("1") ? true : false);
					}
					if (dataJsonObject.has("isBindMobile")) {
						user.setBindMobile(dataJsonObject.getString("isBindMobile").equals("1") ? true : false);
					}
					if (dataJsonObject.has("domain")) {
						user.setDomain(dataJsonObject.getString("domain"));
					}
				}
				// Returned once the envelope is present; flags whose keys are absent keep the
				// bean's default rather than being forced to false.
				return user;
			}
		}
		return null;
	}

	/*
	 * =============================================================>>>验证->通过用户名等，验证是否可注册
	 */
	/**
	 * 解析{@link BaseBean}
	 * 
	 * @throws JSONException
	 */
	public static BaseBean parseValidate(JSONObject jsonObject) throws JSONException {
		if (jsonObject != null) {
			BaseBean baseBean = new BaseBean();
			// Envelope-only parse identical to parseBaseBean.
			if (jsonObject.has("status") && jsonObject.has("msg")) {
				baseBean.setStatus(jsonObject.getString("status"));
				baseBean.setMsg(jsonObject.getString("msg"));
				return baseBean;
			}
		}
		return null;
	}

	/*
	 * =============================================================>>>可修改头像
	 */
	/**
	 * 解析{@link UserIcon}
	 * 
	 * @throws JSONException
	 */
	public static UserIcon parseUserIcon(JSONObject jsonObject) throws JSONException {
		if (jsonObject != null) {
			UserIcon userIcon = new UserIcon();
			if (jsonObject.has("status") && jsonObject.has("msg")) {
				userIcon.setStatus(jsonObject.getString("status"));
				userIcon.setMsg(jsonObject.getString("msg"));

				if (jsonObject.has("data")) {
					JSONObject dataJsonObject = jsonObject.getJSONObject("data");
					// avatar is read without a has check, so a data object lacking avatar makes
					// the call throw JSONException. A response without data still returns a
					// UserIcon with avatar unset.
					userIcon.setAvatar(dataJsonObject.getString("avatar"));
				}
				return userIcon;
			}
		}
		return null;
	}

}
