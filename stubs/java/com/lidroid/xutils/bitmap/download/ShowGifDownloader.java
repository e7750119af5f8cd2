/*
 * Stand-in for the show module's GIF downloader for xUtils,
 * com.lidroid.xutils.bitmap.download.ShowGifDownloader (served by no registry): it fetches an
 * image, a GIF included, byte for byte into the disk cache, with no decoding or re-encoding.
 */
package com.lidroid.xutils.bitmap.download;

public class ShowGifDownloader extends SimpleDownloader {
}
