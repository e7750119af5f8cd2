/*
 * Computes MD5 digests of strings (as UTF-8 bytes) or of file contents and renders them as 32
 * lowercase hex characters. The package-level toHex does the rendering and is shared with
 * PhoneUtils.
 */
package com.telnovel.game.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * MD5摘要
 */
public class MD5 {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    public static String toMd5(String str) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            return toHex(md.digest(str.getBytes("UTF-8")));
        } catch (Exception e) {
            // Any failure, including a null input, returns "" instead of throwing.
            return "";
        }
    }

    public static String getFileMD5String(File file) {
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            MessageDigest md = MessageDigest.getInstance("MD5");
            // The file is read in 8 KB chunks, so a large file is never held in memory whole.
            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) > 0) {
                md.update(buf, 0, len);
            }
            return toHex(md.digest());
        } catch (Exception e) {
            return "";
        } finally {
            try {
                // The stream is closed on every path, and a failure while closing is ignored.
                if (in != null) in.close();
            } catch (Exception e) {
            }
        }
    }

    static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Masking after the shift removes sign extension: byte -1 (0xFF) yields "ff" and 10
            // yields "0a".
            sb.append(HEX[(b >> 4) & 0xf]).append(HEX[b & 0xf]);
        }
        return sb.toString();
    }
}
