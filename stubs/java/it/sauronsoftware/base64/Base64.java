/*
 * Stand-in for javabase64's it.sauronsoftware.base64.Base64 (no registry serves it): the members the
 * app calls, handing the work on to java.util.Base64.
 */
package it.sauronsoftware.base64;

import java.io.UnsupportedEncodingException;

public class Base64 {

    /** Encodes the string's bytes in the given charset and returns the Base64 text in the same charset. */
    public static String encode(String str, String charset) {
        try {
            byte[] encoded = java.util.Base64.getEncoder().encode(str.getBytes(charset));
            return new String(encoded, charset);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("Unsupported charset: " + charset, e);
        }
    }
}
