/*
 * Stand-in for xUtils' com.lidroid.xutils.bitmap.download.SimpleDownloader (xUtils is served by no
 * registry): fetches the bytes at a URL over HttpURLConnection (or a local file path) as they are.
 */
package com.lidroid.xutils.bitmap.download;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class SimpleDownloader extends Downloader {

    private static final String TAG = "SimpleDownloader";

    @Override
    public long downloadToStream(String uri, OutputStream out) {
        InputStream in = null;
        try {
            if (uri.startsWith("/")) {
                in = new FileInputStream(new File(uri));
            } else {
                URLConnection conn = new URL(uri).openConnection();
                conn.setConnectTimeout(15 * 1000);
                conn.setReadTimeout(30 * 1000);
                if (conn instanceof HttpURLConnection && ((HttpURLConnection) conn).getResponseCode() / 100 != 2) {
                    Log.w(TAG, "HTTP " + ((HttpURLConnection) conn).getResponseCode() + " for " + uri);
                    return -1;
                }
                in = conn.getInputStream();
            }
            long total = 0;
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                total += n;
            }
            out.flush();
            return total;
        } catch (IOException e) {
            Log.w(TAG, "cannot load " + uri + ": " + e);
            return -1;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
