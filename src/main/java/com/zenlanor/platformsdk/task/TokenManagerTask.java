/*
 * Keeps a login token in two places: an object store reached through mSp under TOKEN_KEY, and a
 * serialized file in the public Downloads directory. The file records the package name of the app
 * that wrote it. Saving or clearing changes that file only when it is missing or was written by
 * this app, while the mSp entry is always written. refreshToken reads the stored token, asks the
 * server for a new one using its client key, and saves and reports the result through the caller's
 * Handler.
 */
package com.zenlanor.platformsdk.task;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Handler;

import com.zenlanor.platformsdk.bean.Token;
import com.zenlanor.platformsdk.http.JsonHttpResponseHandler;
import com.zenlanor.platformsdk.http.RequestParams;
import com.zenlanor.platformsdk.net.NetManager;
import com.zenlanor.platformsdk.net.NetParam;
import com.zenlanor.platformsdk.net.NetParse;
import com.zenlanor.platformsdk.net.NetUrl;
import com.zenlanor.platformsdk.utils.LOG;
import com.zenlanor.platformsdk.utils.SPUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class TokenManagerTask extends BaseTask {

	/**
	 * msg.what values for refreshToken; msg.obj is the new Token or an error String.
	 */
	public static final int SUCCESS = 10000;
	public static final int FAIL = 10001;
	public static final String TOKEN_KEY = "passport_token";

	/**
	 * Appended to the Downloads directory path; the file itself is named fileName within it.
	 */
	private static final String LOCAL_PATH = "/cyou/platformsdk";
	private static String fileName = ".localToken.token";

	public TokenManagerTask(Context context) {
		super(context);

	}

	/**
	 * Deletes the SD-card file only if this app wrote it. The mSp entry is always set to null,
	 * even when reading the file throws.
	 */
	public void clear() {
		LOG.e("清理SP或SD缓存..");
		try {
			// 存在缓存 并且保存包名是当前APP 则删除.
			Token token = readSDCardToken();
			if (token == null) {
				LOG.e("SD缓存为空..无其他APP登陆过.");
			} else {
				LOG.e("SD缓存不为空..");
				if (checkSDTokenPackageName(token)) {
					LOG.e("SD卡存的是当前APP的缓存.清理SD缓存..");
					delSDCardToken();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		mSp.putObject(TOKEN_KEY, null);
	}

	/**
	 * The comparison runs on this app's package name, so a token whose package name is null gives
	 * false rather than an exception.
	 */
	public boolean checkSDTokenPackageName(Token token) {
		boolean isSame = false;
		String packageName = mContext.getPackageName();
		LOG.e("当前APP包名:" + packageName);
		LOG.e("TOKEN的包名:" + token.getPackageName());
		if (packageName.equals(token.getPackageName())) {
			LOG.e("包名一致....");
			isSame = true;
		}
		return isSame;
	}

	/**
	 * Collects the names of all installed packages and then tests whether packageName is among
	 * them. An empty or null list gives false.
	 */
	public boolean isAvilible(Context context, String packageName) {
		final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
		List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
		List<String> pName = new ArrayList<String>();// 用于存储所有已安装程序的包名
		// 从pinfo中将包名字逐一取出，压入pName list中
		if (pinfo != null) {
			for (int i = 0; i < pinfo.size(); i++) {
				String pn = pinfo.get(i).packageName;
				pName.add(pn);
			}
		}
		return pName.contains(packageName);// 判断pName中是否有目标程序的包名，有TRUE，没有FALSE
	}

	/**
	 * Returns true when no SD-card file exists or this app wrote it. If reading the file throws,
	 * it returns false, so the file is left untouched.
	 */
	private boolean checkSPSDToken(Token token) {
		boolean status = false;
		try {
			// SD卡无缓存 或缓存是当前APP存的 则可写入SD卡.
			Token sdToken = readSDCardToken();
			if (sdToken == null) {
				status = true;
			} else {
				if (checkSDTokenPackageName(sdToken)) {
					LOG.e("SP与SD 一致 是这个APP存的SD卡缓存...");
					status = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return status;
	}

	/**
	 * The SD-card write may be skipped or may fail, but the token is always put into mSp
	 * afterwards.
	 */
	public void saveToken(Token token) {
		LOG.e("开始保存Token...");

		try {
			if (checkSPSDToken(token)) {
				saveTokenToSDCard(token); // SD卡无缓存或为当前APP的缓存则写入
			} else {
				LOG.e("2个缓存对比失败..SD卡为空 或不是这个APP的缓存.不用保存到SD卡");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		mSp.putObject(TOKEN_KEY, token);
		LOG.e("保存缓存到SP...");
	}

	/**
	 * Reads TOKEN_KEY through a fresh SPUtil and returns null when nothing is stored there.
	 */
	private Token getLocalToken() {
		SPUtil sp = new SPUtil(mContext);
		return (Token) sp.getObject(TOKEN_KEY, null);
	}

	/**
	 * Returns null unless external storage is mounted and writable. Every file method then does
	 * nothing.
	 */
	private String getValidSDPath() {
		String sdPath = null;
		if (Environment.MEDIA_MOUNTED
				.equals(Environment.getExternalStorageState())
				&& Environment.getExternalStorageDirectory().canWrite()) {
			sdPath = Environment.getExternalStoragePublicDirectory(
					Environment.DIRECTORY_DOWNLOADS).getPath()
					+ LOCAL_PATH;
		}
		return sdPath;
	}

	private void saveTokenToSDCard(Token token) throws Exception {
		LOG.e("存储缓存到SD卡内...");
		String sdPath = getValidSDPath();
		if (sdPath != null) {
			// 判断文件夹是否存在,如果不存在则创建文件夹
			File file = new File(sdPath);
			// mkdirs creates the full Downloads/LOCAL_PATH chain on the first save.
			if (!file.exists()) {
				file.mkdirs();
			}

			File sdFile = new File(sdPath, fileName);
			LOG.e("存储缓存到SD卡内 sdFile=" + sdFile.getPath());
			FileOutputStream fos = new FileOutputStream(sdFile);
			ObjectOutputStream oos = new ObjectOutputStream(fos);
			oos.writeObject(token);
			fos.close();
		}
	}

	/**
	 * Returns null when storage is unavailable or the file is absent. Deserialization and cast
	 * errors are thrown, and the callers shown here catch them.
	 */
	public Token readSDCardToken() throws Exception {
		Token token = null;

		String path = getValidSDPath();
		if (path != null) {
			LOG.e("开始读取SD卡的 缓存文件..." + path + fileName);
			File sdFile = new File(path, fileName);
			if (sdFile.exists()) {
				LOG.e("SD卡内文件存在...");
				FileInputStream fis = new FileInputStream(sdFile);
				ObjectInputStream ois = createTokenInputStream(fis);

				token = (Token) ois.readObject();
				LOG.e("sdFile=" + sdFile.getPath());
				ois.close();
			} else {
				LOG.e("SD卡内的 缓存文件不存在..." + path + fileName);
			}
		}

		return token;
	}

	/**
	 * resolveClass accepts a class only if it passes one of three tests: Token.class is assignable
	 * to it (Token itself or its supertypes), it is primitive, or its name starts with
	 * "java.lang.". Any other class in the stream raises InvalidClassException, so readObject
	 * fails.
	 */
	private ObjectInputStream createTokenInputStream(InputStream in)
			throws IOException {
		return new ObjectInputStream(in) {
			@Override
			protected Class<?> resolveClass(ObjectStreamClass desc)
					throws IOException, ClassNotFoundException {
				Class<?> c = super.resolveClass(desc);
				if (c.isAssignableFrom(Token.class) || c.isPrimitive()
						|| c.getName().startsWith("java.lang.")) {
					return c;
				}
				throw new InvalidClassException(desc.getName());
			}
		};
	}

	/**
	 * Removes the file regardless of which app wrote it; only clear checks ownership first.
	 */
	public void delSDCardToken() throws Exception {
		String sdPath = getValidSDPath();
		if (sdPath != null) {
			File sdFile = new File(sdPath, fileName);
			if (sdFile.exists()) {
				sdFile.delete();
				LOG.e("删除SD卡内缓存...");
			} else {
				LOG.e("删除SD卡内缓存失败...文件:" + sdFile.getAbsolutePath() + "不存在");
			}
		}
	}

	/**
	 * With no stored token, FAIL is sent at once and no request is made.
	 */
	public void refreshToken(final Handler handler) {
		// 获取本地缓存的token
		final Token token = getLocalToken();
		if (token != null) {
			RequestParams params = NetParam.getRefreshTokenParams(token
					.getClient_key());
			NetManager netManager = new NetManager(mContext);
			netManager.doGet(NetUrl.getRefreshToken(), params,
					new JsonHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, Header[] headers,
								JSONObject response) {
							LOG.e("onSuccess JSONObject=" + response.toString());
							try {
								Token bean = NetParse
										.parseLoginToken(response);
								String packageName = mContext.getPackageName();
								// The package name is set so that saveToken's ownership check
								// treats the SD-card file as this app's.
								bean.setPackageName(packageName);
								if (bean.isValid()) {
									// The refreshed token replaces both stored copies before
									// SUCCESS is reported.
									saveToken(bean);
									dispatchMessage(SUCCESS, bean, handler);
								} else {
									dispatchMessage(FAIL, bean.getMsg(),
											handler);
								}
							} catch (JSONException e) {
								dispatchMessage(FAIL, "连接异常", handler);
								e.printStackTrace();
							}
							super.onSuccess(statusCode, headers, response);
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								Throwable throwable, JSONObject errorResponse) {
							// The HTTP status code is appended to the failure text.
							dispatchMessage(FAIL, "请求失败" + statusCode, handler);
							super.onFailure(statusCode, headers, throwable,
									errorResponse);
						}
					});

		} else {
			dispatchMessage(FAIL, "未检测到登陆信息,请重新登录!", handler);
		}
	}
}
