/*
 * Stand-in for afinal's net.tsz.afinal.FinalHttp (afinal is served by no registry): HTTP GET and
 * POST over HttpURLConnection on a background thread, the answer's body handed to the AjaxCallBack
 * on the main thread. Only the members the app calls.
 */
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import net.tsz.afinal.http.AjaxCallBack;

import org.apache.http.HttpEntity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class FinalHttp {

    private static final ExecutorService executor = Executors.newFixedThreadPool(3, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "FinalHttp");
            t.setDaemon(true);
            return t;
        }
    });

    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Map<String, String> headers = new LinkedHashMap<String, String>();

    private int timeout = 10 * 1000;

    private static final String CHARSET = "utf-8";

    public void addHeader(String header, String value) {
        headers.put(header, value);
    }

    /** Connect and read timeout in milliseconds. */
    public void configTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void get(String url, AjaxCallBack<String> callBack) {
        send("GET", url, null, null, callBack);
    }

    /** Posts entity (none when null) with the given content type. */
    public void post(String url, HttpEntity entity, String contentType, AjaxCallBack<String> callBack) {
        send("POST", url, entity, contentType, callBack);
    }

    private void send(final String method, final String url, final HttpEntity entity, final String contentType,
            final AjaxCallBack<String> callBack) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onStart();
            }
        });
        executor.execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setRequestMethod(method);
                    conn.setConnectTimeout(timeout);
                    conn.setReadTimeout(timeout);
                    for (Map.Entry<String, String> h : headers.entrySet()) {
                        conn.setRequestProperty(h.getKey(), h.getValue());
                    }
                    if ("POST".equals(method)) {
                        conn.setDoOutput(true);
                        if (contentType != null) {
                            conn.setRequestProperty("Content-Type", contentType);
                        }
                        OutputStream out = conn.getOutputStream();
                        if (entity != null) {
                            entity.writeTo(out);
                        }
                        out.close();
                    }
                    final int status = conn.getResponseCode();
                    boolean ok = status >= 200 && status < 300;
                    InputStream in = ok ? conn.getInputStream() : conn.getErrorStream();
                    final String body = in == null ? "" : read(in, conn.getContentLength(), callBack);
                    if (ok) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callBack.onSuccess(body);
                            }
                        });
                    } else {
                        fail(new IOException("HTTP " + status + " for " + url), status, body, callBack);
                    }
                } catch (IOException e) {
                    fail(e, 0, e.toString(), callBack);
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        });
    }

    private String read(InputStream in, final long count, final AjaxCallBack<String> callBack) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        try {
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
                final long current = bytes.size();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onLoading(count, current);
                    }
                });
            }
        } finally {
            in.close();
        }
        return bytes.toString(CHARSET);
    }

    private void fail(final Throwable t, final int errorNo, final String strMsg, final AjaxCallBack<String> callBack) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(t, errorNo, strMsg);
            }
        });
    }
}
