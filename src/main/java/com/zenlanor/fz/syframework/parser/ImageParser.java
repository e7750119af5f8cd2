/*
 * Decodes a response body into a Bitmap; a null body gives null, and so do bytes that
 * BitmapFactory cannot decode.
 */
package com.zenlanor.fz.syframework.parser;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 把返回的字节解成位图。
 */
public class ImageParser extends Parser<byte[], Bitmap> {

	@Override
	public Bitmap parse(byte[] body, String charset) throws Exception {
		if (body == null) {
			return null;
		}
		return BitmapFactory.decodeByteArray(body, 0, body.length);
	}
}
