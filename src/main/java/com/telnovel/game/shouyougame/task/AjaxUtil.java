/*
 * Builds configured but unsent Ajax request objects. Each builder picks a request mode through the
 * Ajax constructor and sets the URL, plus parameters, a parser and listeners where given; the
 * JSON, get and post builders then pass the object through setDefault for the common headers,
 * while the image and file-download builders skip it. Parameters come either as a map or as a name
 * string with a value array, which the string overloads turn into a map before calling the map
 * builder. The short overloads only fill in null for omitted parts or take the context from
 * MainApplication.
 */
package com.telnovel.game.shouyougame.task;

import android.content.Context;

import com.zenlanor.fz.syframework.net.Ajax;
import com.zenlanor.fz.syframework.net.HttpFile;
import com.zenlanor.fz.syframework.net.ImageListener;
import com.zenlanor.fz.syframework.net.JSONListener;
import com.zenlanor.fz.syframework.net.OnErrorListener;
import com.zenlanor.fz.syframework.net.OnProgressListener;
import com.zenlanor.fz.syframework.net.OnSuccessListener;
import com.zenlanor.fz.syframework.parser.FileParser;
import com.zenlanor.fz.syframework.parser.ImageParser;
import com.zenlanor.fz.syframework.parser.JSONParser;
import com.zenlanor.fz.syframework.utils.ToolUtil;
import com.telnovel.game.MainApplication;
import com.telnovel.game.util.PhoneUtils;

import java.io.File;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @category 请求构造工具类，参数可用键值对传入，也可用参数名串(&name1=value1&name2=value2)加参数值数组传入，
 *           参数名与参数值一一对应
 * 
 */

public class AjaxUtil {
	/**
	 * Adds the headers shared by every JSON, get and post request: charset, gzip acceptance,
	 * constant platform and appid values, the app version code turned into a string, the device
	 * id, the two constant k and c values and the device user agent. It changes the passed object
	 * in place and returns it, so callers may use either reference.
	 */
	protected static Ajax setDefault(Context context, Ajax ajax) {
		ajax.setRequestHeader("Charset", "UTF-8");
		ajax.setRequestHeader("Accept-Encoding", "gzip");
		ajax.setRequestHeader("platform", "1");
		ajax.setRequestHeader("version", PhoneUtils.getCurrentAppVersionCode(context) + "");
		ajax.setRequestHeader("device", ToolUtil.getDeviceId(context));
		ajax.setRequestHeader("appid", "3");
		ajax.setRequestHeader("k", "YPbvWu7VQIHu+IrjWLN0Zmc7HsnFGzOmG8ZUIRoCeDVq/+sUVLzZ3m7R+UcoDYapYHuDOJnoe1n0QCtPXKrLqQ==");
		ajax.setRequestHeader("c", "QTbYgltggu59fvuTVf7rOAuRauQGTz47jG4IN+pbZic=");
		String ua = PhoneUtils.getDeviceUA(context);
		ajax.setRequestHeader("User-Agent", ua);
		return ajax;
	}

	/**
	 * 获取JSON，key-value方式
	 * 
	 * @param context
	 * @param url
	 *            URL
	 * @param sparams
	 *            URL参数名和参数值的键值对
	 * @param jsonListener
	 *            自定义Json解析监听器
	 * @return
	 */
	public static Ajax getJSON(Context context, String url, HashMap<String, Object> sparams, JSONListener jsonListener) {
		// Mode 1 is shared with get and getImage; the JSON parser is what sets this builder apart
		// from get.
		Ajax ajax = new Ajax(context, 1);
		ajax.setUrl(url);
		ajax.setData(sparams);
		ajax.setParser(new JSONParser());
		ajax.setAjaxListener(jsonListener);
		setDefault(context, ajax);
		return ajax;
	}

	/**
	 * 获取JSON, 用方法的可变参数 可上传多个参数(类型不确定)
	 * 
	 * @param context
	 * @param url
	 *            URL
	 * @param argsName
	 *            URL参数名(&name1=value1&name2=value2)
	 * @param value
	 *            上述参赛值[可变参数](value1,value2)，与URL参数名一一对应
	 * @param jsonListener
	 *            自定义Json解析监听器
	 * @return
	 */
	public static Ajax getJSON(Context context, String url, String argsName, Object[] value, JSONListener jsonListener) {
		// A null value array counts as zero values, so the loop below adds nothing and any map
		// built stays empty.
		int valueLen = value == null ? 0 : value.length;
		// 以?、&、=分隔取出参数名
		Pattern pattern = Pattern.compile("[^=\\?&]+");
		Matcher matcher;
		HashMap<String, Object> sparams = null;
		int i = 0;
		// With a null argsName no map is built and null is passed on even if values were given; a
		// non-null argsName always yields a map, empty when nothing pairs up.
		if (argsName != null) {
			matcher = pattern.matcher(argsName);
			sparams = new HashMap<String, Object>();
			// Pairs names and values by position and stops at whichever runs out first, so surplus
			// names or values are dropped. Example: "&gameId=&page=" with {7, 2} gives {gameId=7,
			// page=2}, while "a=x" with {1, 2} gives {a=1, x=2}. A repeated name keeps the later
			// value, since HashMap.put overwrites.
			while (matcher.find() && i < valueLen) {
				String key = matcher.group(0);
				sparams.put(key, value[i++]);
			}
		}
		return getJSON(context, url, sparams, jsonListener);
	}

	/**
	 * 获取JSON, 用方法的可变参数 只可用于上传一个参数
	 * 
	 * @param url
	 *            URL
	 * @param argsName
	 *            URL参数名(&name1=value1&name2=value2)
	 * @param value
	 *            上述参赛值[可变参数] 该参数与URL参数名是一一对应的
	 * @param jsonListener
	 *            自定义Json解析监听器
	 * @return
	 */
	public static Ajax getJSON(String url, String argsName, Object value, JSONListener jsonListener) {
		Object[] args = new Object[] { value };
		// Takes the context from MainApplication, so these overloads need no Context argument.
		return getJSON(MainApplication.getContext(), url, argsName, args, jsonListener);
	}

	public static Ajax getJSON(String url, String argsName, int value, JSONListener jsonListener) {
		// The int is turned into its decimal string, so 5 is sent as "5"; the Object overload
		// passes its value through unconverted.
		Object[] args = new String[] { String.valueOf(value) };
		return getJSON(MainApplication.getContext(), url, argsName, args, jsonListener);
	}

	/**
	 * 获取JSON, 用方法的可变参数 只可用于上传一个参数
	 * 
	 * @param url
	 *            URL
	 * @param argsName
	 *            URL参数名(&name1=value1&name2=value2)
	 * @param value
	 *            上述参赛值[可变参数] 该参数与URL参数名是一一对应的
	 * @return
	 */
	public static Ajax getJSON(String url, String argsName, Object value) {
		Object[] args = new Object[] { value };
		return getJSON(MainApplication.getContext(), url, argsName, args, null);
	}

	/**
	 * 获取JSON, 用方法的可变参数 可上传多个参数(类型不确定)
	 * 
	 * @param url
	 *            URL
	 * @param argsName
	 *            URL参数名(&name1=value1&name2=value2)
	 * @param value
	 *            上述参赛值[可变参数],该参数与URL参数名是一一对应的
	 * @return
	 */
	public static Ajax getJSON(String url, String argsName, Object[] value) {
		return getJSON(MainApplication.getContext(), url, argsName, value, null);
	}

	/**
	 * 获取JSON
	 * 
	 * @param context
	 * @param url
	 *            URL
	 * @param jsonListener
	 *            自定义Json解析监听器
	 * @return
	 */
	public static Ajax getJSON(Context context, String url, JSONListener jsonListener) {
		return getJSON(context, url, null, jsonListener);
	}

	/**
	 * 获取JSON
	 * 
	 * @param context
	 * @param url
	 *            URL
	 * @param sparams
	 *            URL参数名和参数值的键值对
	 * @return
	 */
	public static Ajax getJSON(Context context, String url, HashMap<String, Object> sparams) {
		return getJSON(context, url, sparams, null);
	}

	/**
	 * 获取JSON
	 * 
	 * @param context
	 * @return
	 */
	public static Ajax getJSON(Context context) {
		// Passes null for URL, parameters and listener; only the JSON parser and common headers
		// are set.
		return getJSON(context, null, null, null);
	}

	/**
	 * 获取JSON
	 * 
	 * @param context
	 * @param url
	 *            URL
	 * @return
	 */
	public static Ajax getJSON(Context context, String url) {
		return getJSON(context, url, null, null);
	}

	/**
	 * 获取JSON。
	 */
	public static Ajax postJSON(Context context, String url, HashMap<String, Object> sparams,
			JSONListener jsonListener) {
		// Same steps as the map-based getJSON, but with mode 2, the mode post also uses.
		Ajax ajax = new Ajax(context, 2);
		ajax.setUrl(url);
		ajax.setData(sparams);
		ajax.setParser(new JSONParser());
		ajax.setAjaxListener(jsonListener);
		setDefault(context, ajax);
		return ajax;
	}

	public static Ajax postJSON2(Context context, String url, HashMap<String, Object> sparams, JSONListener jsonListener)
			throws Exception {
		// Mode 5 with signing turned off through setSign(false); otherwise the steps match
		// postJSON. The throws clause makes callers handle Exception, which the two-argument
		// postJSON2 does by catching it.
		Ajax ajax = new Ajax(context, 5);
		ajax.setSign(false);
		ajax.setUrl(url);
		ajax.setData(sparams);
		ajax.setParser(new JSONParser());
		ajax.setAjaxListener(jsonListener);
		setDefault(context, ajax);
		return ajax;
	}

	/**
	 * Same name-string pairing as the matching getJSON overload, then delegates to the map-based
	 * postJSON.
	 */
	public static Ajax postJSON(Context context, String url, String argsName, Object[] value, JSONListener jsonListener) {
		int valueLen = value == null ? 0 : value.length;
		Pattern pattern = Pattern.compile("[^=\\?&]+");
		Matcher matcher;
		HashMap<String, Object> sparams = null;
		int i = 0;
		if (argsName != null) {
			matcher = pattern.matcher(argsName);
			sparams = new HashMap<String, Object>();
			while (matcher.find() && i < valueLen) {
				String key = matcher.group(0);
				sparams.put(key, value[i++]);
			}
		}
		return postJSON(context, url, sparams, jsonListener);
	}

	public static Ajax postJSON(Context context, String url, JSONListener jsonListener) {
		// The cast is needed to compile: a bare null here would match both the HashMap and the
		// (String, Object) overloads, and neither is more specific.
		return postJSON(context, url, (HashMap<String, Object>) null, jsonListener);
	}

	public static Ajax postJSON(Context context, String url, String argsName, Object value, JSONListener jsonListener) {
		Object[] args = new Object[] { value };
		return postJSON(context, url, argsName, args, jsonListener);
	}

	public static Ajax postJSON(Context context, String url, String argsName, int value, JSONListener jsonListener) {
		Object[] args = new String[] { String.valueOf(value) };
		return postJSON(context, url, argsName, args, jsonListener);
	}

	
	/**
	 * 获取图片
	 * 
	 * @param context
	 * @return
	 */
	public static Ajax getImage(Context context, String url, ImageListener mImageListener) {
		return getImage(context, url, mImageListener, null);
	}

	/**
	 * 获取图片，可指定解析器，为null时用默认解析器。
	 */
	public static Ajax getImage(Context context, String url, ImageListener mImageListener, ImageParser imageParser) {
		// A null parser is replaced by a new ImageParser; the request uses mode 1 and gets no
		// setDefault call, so no common headers.
		ImageParser parser = (imageParser == null) ? new ImageParser() : imageParser;
		Ajax ajax = new Ajax(context, 1);
		ajax.setUrl(url);
		ajax.setParser(parser);
		ajax.setAjaxListener(mImageListener);
		return ajax;
	}

	/**
	 * 可在参数列表中加入动态参数，其和参数名为键值对一一对应
	 * 
	 * @param context
	 * @param url
	 *            URL
	 * @param args
	 *            URL参数名和参数值的键值对
	 * @return
	 */
	public static Ajax postJSON(Context context, String url, HashMap<String, Object> args) {
		return postJSON(context, url, args, null);
	}

	/**
	 * 可在参数列表中加入动态参数，其和参数名为键值对一一对应
	 * 
	 * @param context
	 * @param url
	 *            URL
	 * @param argsName
	 *            URL参数名(&name1=value1&name2=value2)
	 * @param value
	 *            上述参赛值[可变参数] 该参数与URL参数名是一一对应的
	 */
	public static Ajax postJSON(Context context, String url, String argsName, Object[] value) {
		return postJSON(context, url, argsName, value, null);
	}

	/**
	 * 可在参数列表中加入动态参数，其和参数名为键值对一一对应
	 * 
	 * @param context
	 * @param url
	 *            URL
	 * @param argsName
	 *            URL参数名(&name1=value1&name2=value2)
	 * @param value
	 *            上述参赛值[可变参数] 该参数与URL参数名是一一对应的
	 */
	public static Ajax postJSON(Context context, String url, String argsName, Object value) {
		Object[] args = new Object[] { value };
		return postJSON(context, url, argsName, args, null);
	}

	/**
	 * 不带参数的POST请求
	 * 
	 * @param context
	 * @param url
	 *            URL
	 * @return
	 */
	public static Ajax postJSON(Context context, String url) {
		// Both casts pick the map-based overload, since two bare nulls would be ambiguous among
		// the four-argument postJSON variants.
		return postJSON(context, url, (HashMap<String, Object>) null, (JSONListener) null);
	}

	public static Ajax postJSON2(Context context, String url) {
		Ajax ajax = null;
		try {
			// Any exception thrown while building is printed and swallowed, and null is returned,
			// so callers get null instead of an exception.
			ajax = postJSON2(context, url, null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ajax;
	}

	/**
	 * 获取JSON
	 * 
	 * @param context
	 */
	public static Ajax postJSON(Context context) {
		return postJSON(context, (String) null, (HashMap<String, Object>) null, (JSONListener) null);
	}

	
	/**
	 * 获取图片
	 * 
	 * @param context
	 * @return
	 */
	public static Ajax getImage(Context context, String url) {
		return getImage(context, url, null);
	}

	/**
	 * 获取流
	 */
	public static Ajax get(Context context, String url) {
		Ajax ajax = new Ajax(context, 1);
		ajax.setUrl(url);
		setDefault(context, ajax);
		return ajax;
	}

	/**
	 * 自定义Post参数
	 */
	public static Ajax post(Context context, String url) {
		Ajax ajax = new Ajax(context, 2);
		ajax.setUrl(url);
		setDefault(context, ajax);
		return ajax;
	}

	/**
	 * 下载文件到指定路径。
	 */
	public static Ajax downLoadFile(Context context, String url, String savePath, OnSuccessListener<File> onSuccessListener,
			OnErrorListener onErrorListener, OnProgressListener onProgressListener) {
		Ajax apache = new Ajax(context, 4);
		// The cast relies on mode 4 making getHttpRequest return an HttpFile; any other request
		// type would throw ClassCastException here.
		HttpFile httpRequest = (HttpFile) apache.getHttpRequest();
		httpRequest.setSavePath(savePath);
		apache.setUrl(url);
		apache.setDataTimeout(600);
		// Uses a FileParser with separate success, progress and error listeners instead of one
		// combined listener; no common headers are set.
		apache.setParser(new FileParser());
		apache.setOnSuccessListener(onSuccessListener);
		apache.setOnProgressListener(onProgressListener);
		apache.setOnErrorListener(onErrorListener);
		return apache;
	}
}
