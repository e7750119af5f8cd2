/*
 * Copies an HTTP response body into a destination file, reporting progress and outcome both to an
 * optional OldCallBack and as messages through the AsyncHttpResponseHandler base.
 * sendResponseMessage runs the whole transfer on the calling thread. It rejects a response that
 * lacks exactly one Content-Type header, has no entity, or has a status of 300 or more. It then
 * replaces the destination file and copies the body in 8192-byte chunks. A volatile flag, checked
 * after each read, lets another thread abort the copy; a stopped download is reported as a failure
 * and never as a success.
 */
package com.zenlanor.lib.loopj.http;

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

public class DownloadHttpResponseHandler extends AsyncHttpResponseHandler {

    /**
     * True means keep copying. stopDownload passes its argument straight through, so
     * stopDownload(false) is what stops the copy. The field is volatile so the copy loop sees a
     * write from another thread.
     */
    private volatile boolean flag = true;
    private OldCallBack mOldCallBack = null;
    private File mDestFile;
    private Object tag;
    /**
     * Last whole percentage reported; progress callbacks fire only when the integer percent
     * changes. It starts at 0, so 0% is never reported.
     */
    private long mProgress;

    public DownloadHttpResponseHandler(File destFile) {
        mDestFile = destFile;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void stopDownload(boolean state) {
        this.flag = state;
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
        // Zero or several Content-Type headers fail before the entity is read or the file is
        // touched.
        if (contentTypeHeaders.length != 1) {
            //malformed/ambiguous HTTP Header, ABORT!
            sendFailureMessage(new HttpResponseException(status.getStatusCode(), "None, or more than one, Content-Type Header found!"), responseBody);
            return;
        }

        HttpEntity entity = response.getEntity();
        if (entity == null) {
            sendFailureMessage(new Throwable("\u6ca1\u6709\u83b7\u53d6\u5230\u6570\u636e\u6d41"), (byte[]) null);
            return;
        }
        BufferedOutputStream bos = null;
        InputStream instream = null;
        try {
            instream = new BufferedInputStream(entity.getContent());
            // An error status is reported before the destination file is touched; the stream is
            // still closed below, which releases the connection.
            if (status.getStatusCode() >= 300) {
                sendFailureMessage(new HttpResponseException(status.getStatusCode(), status.getReasonPhrase()), (byte[]) responseBody);
                return;
            }
            if (!mDestFile.getParentFile().exists()) {
                mDestFile.getParentFile().mkdirs();
            }

            // An existing file is deleted and recreated, so the copy starts from an empty file.
            if (!mDestFile.exists()) {
                mDestFile.createNewFile();
            } else {
                mDestFile.delete();
                mDestFile.createNewFile();
            }

            final byte[] tmp = new byte[8192];
            int l = 0;
            bos = new BufferedOutputStream(new FileOutputStream(mDestFile));
            while ((l = instream.read(tmp)) != -1) {
                // The flag is checked after a read, so the chunk just read when stopping is
                // discarded.
                if (!isFlag()) {
                    sendFailureMessage(new Throwable("\u7ec8\u6b62\u4e0b\u8f7d"), "\u7528\u6237\u7ec8\u6b62\u4e0b\u8f7d");
                    // The connection is dropped, so closing the stream below does not read the
                    // rest of the body.
                    if (entity instanceof ConnectionReleaseTrigger) {
                        ((ConnectionReleaseTrigger) entity).abortConnection();
                    }
                    // After the break both streams close and the final check sees the cleared
                    // flag, so no success is reported.
                    break;
                } else {
                    bos.write(tmp, 0, l);
                    // Flushing first makes mDestFile.length() below include the bytes just
                    // written.
                    bos.flush();
                    long totalSize = entity.getContentLength();
                    long currentSize = mDestFile.length();
                    // Example: with 100000 bytes in total, the first chunk gives currentSize 8192
                    // and progress 100 * 8192 / 100000 = 8, which differs from 0 and is reported.
                    long progress = 100 * currentSize / totalSize;
                    if (mProgress != progress) {
                        onProgressUpdate(totalSize, currentSize);
                        mProgress = progress;
                    }
                }
            }
        } catch (IOException e) {
            // On an I/O error the failure is reported and the method returns. The finally block
            // still closes both streams.
            e.printStackTrace();
            sendFailureMessage(e, (byte[]) null);
            return;
        } finally {
            try {
                if (bos != null) {
                    bos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (instream != null) {
                    instream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Error statuses have already been reported before the destination file is touched.
        if (status.getStatusCode() < 300) {
            if (isFlag()) {
                if (mOldCallBack != null) {
                    // The callback receives the file path as its content before the success
                    // message is posted.
                    mOldCallBack.onSuccess(status.getStatusCode(), mDestFile.getPath());
                }
                sendSuccessMessage(status.getStatusCode(), response.getAllHeaders(), mDestFile.getPath());
            }
        } else {
            sendFailureMessage(new HttpResponseException(status.getStatusCode(), status.getReasonPhrase()), (byte[]) responseBody);
        }
    }


    public void onProgressUpdate(long totalSize, long currentSize) {
        if (mOldCallBack != null) {
            mOldCallBack.onProgressUpdate(totalSize, currentSize);
        }
    }

    /**
     * The callback is notified first on the calling thread, then a message of type 1 carrying the
     * throwable and body is posted through the base handler.
     */
    @Override
    protected void sendFailureMessage(Throwable e, String responseBody) {
        if (mOldCallBack != null) {
            mOldCallBack.onFailure(e, responseBody);
        }
        sendMessage(obtainMessage(1, new Object[]{e, responseBody}));
    }

    @Override
    protected void sendFailureMessage(Throwable e, byte[] responseBody) {
        if (mOldCallBack != null) {
            // The byte body is decoded with the platform default charset for the callback; null
            // stays null.
            mOldCallBack.onFailure(e, responseBody == null ? null : new String(responseBody));
        }
        sendMessage(obtainMessage(1, new Object[]{e, responseBody}));
    }

    public OldCallBack getmOldCallBack() {
        return mOldCallBack;
    }

    public void setmOldCallBack(OldCallBack mOldCallBack) {
        this.mOldCallBack = mOldCallBack;
    }

    /**
     * Its methods are invoked directly on the thread running sendResponseMessage, not through the
     * handler's messages.
     */
    public interface OldCallBack {
        public void onSuccess(int statusCode, String content);

        public void onFailure(Throwable error, String content);

        public void onProgressUpdate(long totalSize, long currentSize);

    }
}
