/*
 * Stand-in for xUtils' com.lidroid.xutils.bitmap.download.Downloader (xUtils is served by no
 * registry): what fetches an image for the BitmapUtils' disk cache.
 */
package com.lidroid.xutils.bitmap.download;

import java.io.OutputStream;

public abstract class Downloader {

    /** Writes the bytes at uri to out; returns their count, or -1 when the fetch failed. */
    public abstract long downloadToStream(String uri, OutputStream out);
}
