/*
 * Saves an HTTP response body to a file while reporting progress, success or failure both to an
 * optional OldCallBack and through the base handler's messages. sendResponseMessage checks the
 * headers and status, recreates the destination file, copies the body in 8192-byte chunks and
 * reports success only if the volatile flag is still true. Another thread can clear the flag
 * mid-copy, which aborts the connection and posts a failure instead. The two sendFailureMessage
 * overrides notify the callback directly, then post FAILURE_MESSAGE.
 */
package com.loopj.android.http;

import com.telnovel.game.util.TestUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpResponseException;
import org.apache.http.conn.ConnectionReleaseTrigger;

/**
 * 将响应内容下载保存到文件
 */
public class DownloadHttpResponseHandler extends AsyncHttpResponseHandler {
	/**
	 * Read before every chunk is written and again before success is reported. Setting it false
	 * through stopDownload(false) or setFlag(false) ends the copy and suppresses both success
	 * notifications.
	 */
	private volatile boolean flag = true;

	/** 下载储存文件 */
	private File mDestFile;
	/** 上次通知的下载进度百分比 */
	private long mProgress;
	/** 回调接口 */
	private OldCallBack mOldCallBack = null;
	private Object tag;

	public Object getTag() {
		return tag;
	}

	public void setTag(Object tag) {
		this.tag = tag;
	}

	public DownloadHttpResponseHandler(File file) {
		mDestFile = file;
	}

	/**
	 * Only assigns the flag, so stopDownload(false) stops the transfer and stopDownload(true) lets
	 * it continue; the loop notices before its next write.
	 */
	public void stopDownload(boolean state) {
		flag = state;
	}

	public boolean isFlag() {
		return flag;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	@Override
	void sendResponseMessage(HttpResponse response) {
		StatusLine status = response.getStatusLine();
		Header[] contentTypeHeaders = response.getHeaders("Content-Type");
		byte[] responseBody = null;
		// Exactly one Content-Type header is required; with none or two, failure is reported
		// before the body is read or the file is touched.
		if (contentTypeHeaders.length != 1) {
			sendFailureMessage(new HttpResponseException(status.getStatusCode(), "None, or more than one, Content-Type Header found!"), responseBody);
			return ;
		}

		BufferedOutputStream dos = null;
		InputStream input = null;
		try {
			HttpEntity entity = response.getEntity();
			if (entity != null) {
				input = new BufferedInputStream(entity.getContent());
				// An error status is reported before the destination file is touched; the stream
				// is still closed below, which releases the connection.
				if (status.getStatusCode() >= 300) {
					sendFailureMessage(new HttpResponseException(status.getStatusCode(), status.getReasonPhrase()), responseBody);
					return;
				}
				File parent = mDestFile.getParentFile();
				if (!parent.exists()) {
					parent.mkdirs();
				}
				// An existing file is deleted and recreated, so each download starts from an empty
				// file.
				if (!mDestFile.exists()) {
					mDestFile.createNewFile();
				} else {
					mDestFile.delete();
					mDestFile.createNewFile();
				}

				byte data[] = new byte[8192];
				long total;
				int count;
				long progress;

				dos = new BufferedOutputStream(new FileOutputStream(mDestFile));
				while ((count = input.read(data)) != -1) {
					if (isFlag()) {
						dos.write(data, 0, count);
						// Flushing before mDestFile.length() makes the file size include the chunk
						// just written.
						dos.flush();

						long contentLength = entity.getContentLength();
						// 以已写入文件的大小计算进度
						total = mDestFile.length();
						// Integer percent: with contentLength 200000 and 8192 bytes written,
						// 819200 / 200000 gives 4.
						progress = 100L * total / contentLength;
						// Progress is reported only when the whole percent changes. mProgress
						// starts at 0, so chunks that stay below 1% trigger no update.
						if (mProgress != progress) {
							onProgressUpdate(contentLength, total);
							mProgress = progress;
						}
					} else {
						// Uses the String overload, so the callback receives "用户终止下载" as its
						// content.
						sendFailureMessage(new Throwable("终止下载"), "用户终止下载");
						TestUtils.logI("终止下载");
						// The connection is dropped, so closing the stream below does not read
						// the rest of the body.
						if (entity instanceof ConnectionReleaseTrigger) {
							((ConnectionReleaseTrigger) entity).abortConnection();
						}
						break;
					}
				}
			} else {
				sendFailureMessage(new Throwable("没有获取到数据流"),
						(byte[]) null);
				return;
			}
		} catch (IOException e) {
			e.printStackTrace();
			sendFailureMessage(e, (byte[]) null);
			return;
		} finally {
			if (input != null) {
				try {
					input.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (dos != null) {
				try {
					dos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		// Error statuses have already been reported before the destination file is touched.
		if (status.getStatusCode() >= 300) {
			sendFailureMessage(new HttpResponseException(status.getStatusCode(), status.getReasonPhrase()), responseBody);
		} else {
			// A stop leaves the flag false, so neither success path runs. The callback is invoked
			// on this thread before the success message is posted.
			if (isFlag()) {
				if (mOldCallBack != null){
					mOldCallBack.onSuccess(status.getStatusCode(), mDestFile.getPath());
				}
				sendSuccessMessage(status.getStatusCode(), mDestFile.getPath());
			}
		}
	}

	/**
	 * Runs on the thread executing sendResponseMessage and only forwards to the callback; no
	 * message is posted.
	 */
	public void onProgressUpdate(long pTotal, long pLoaded) {
		if (mOldCallBack != null){
			mOldCallBack.onProgressUpdate(pTotal, pLoaded);
		}
	}

	@Override
	protected void sendFailureMessage(Throwable e, String responseBody) {
		if (mOldCallBack != null){
			mOldCallBack.onFailure(e, responseBody);
		}
		sendMessage(obtainMessage(FAILURE_MESSAGE, new Object[]{e, responseBody}));
	}

	/**
	 * The callback gets the body decoded with the platform default charset, or null when there is
	 * no body.
	 */
	@Override
	protected void sendFailureMessage(Throwable e, byte[] responseBody) {
		if (mOldCallBack != null){
			mOldCallBack.onFailure(e, responseBody == null ? null : new String(responseBody));
		}
		sendMessage(obtainMessage(FAILURE_MESSAGE, new Object[]{e, responseBody}));
	}

	public DownloadHttpResponseHandler.OldCallBack getmOldCallBack() {
		return mOldCallBack;
	}

	public void setmOldCallBack(OldCallBack mOldCallBack) {
		this.mOldCallBack = mOldCallBack;
	}

	/** 下载不使用实体抽象的接口 */
	public interface OldCallBack {
		/**
		 * Receives the status code and the destination file path, not the response body.
		 */
		public void onSuccess(int pStatusCode, String pContent);
		public void onFailure(Throwable error, String content);
		public void onProgressUpdate(long pTotal, long pLoaded);
	}

}
