/*
 * Static string helpers for hashing, Base64 and encryption. Text goes in and out as UTF-8, and
 * binary results pass through encryptBASE64, so ciphertexts and keys travel as Base64 strings.
 * desEncode/desDecode share a key derived by desKey, while rsaEncode and rsaDecode need the public
 * and private halves of one key pair. Every method declares Exception, so callers must catch
 * failures such as bad Base64, wrong keys or oversized input.
 */
package com.telnovel.game.encrypt;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * 加密工具：MD5、BASE64、DES、RSA
 */
public class SecurityUtil {

    /**
     * ECB mode takes no IV, so desEncode and desDecode only need the same key string to agree.
     */
    private static final String DES = "DES/ECB/PKCS5Padding";
    private static final String RSA = "RSA/ECB/PKCS1Padding";

    /**
     * MD5摘要，32位小写十六进制
     */
    public static String encryptMD5(String data) throws Exception {
        MessageDigest md = MessageDigest.getInstance("MD5");
        // The UTF-8 bytes are hashed, so non-ASCII input gives the same digest as other UTF-8 MD5
        // tools.
        byte[] digest = md.digest(data.getBytes("UTF-8"));
        StringBuilder sb = new StringBuilder();
        for (byte b : digest) {
            // b & 0xff turns the signed byte into 0..255 and %02x pads it, so byte 0x0a becomes
            // "0a" and the result is always 32 characters.
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    public static String encryptBASE64(byte[] data) throws Exception {
        // Base64.DEFAULT inserts a line break every 76 characters and a trailing newline, so long
        // outputs span lines; decryptBASE64 ignores those breaks when decoding.
        return Base64.encodeToString(data, Base64.DEFAULT);
    }

    public static byte[] decryptBASE64(String data) throws Exception {
        return Base64.decode(data, Base64.DEFAULT);
    }

    /**
     * DES加密，结果为BASE64
     */
    public static String desEncode(String data, String key) throws Exception {
        Cipher cipher = Cipher.getInstance(DES);
        cipher.init(Cipher.ENCRYPT_MODE, desKey(key));
        // The output is Base64 text that desDecode reverses only with the same key string.
        return encryptBASE64(cipher.doFinal(data.getBytes("UTF-8")));
    }

    public static String desDecode(String data, String key) throws Exception {
        Cipher cipher = Cipher.getInstance(DES);
        cipher.init(Cipher.DECRYPT_MODE, desKey(key));
        return new String(cipher.doFinal(decryptBASE64(data)), "UTF-8");
    }

    /**
     * RSA公钥加密，公钥与结果均为BASE64
     */
    public static String rsaEncode(String data, String publicKey) throws Exception {
        PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
                new X509EncodedKeySpec(decryptBASE64(publicKey)));
        Cipher cipher = Cipher.getInstance(RSA);
        cipher.init(Cipher.ENCRYPT_MODE, key);
        // PKCS#1 padding limits one call to the key size in bytes minus 11: 117 UTF-8 bytes for a
        // 1024-bit key, and longer input makes doFinal throw.
        return encryptBASE64(cipher.doFinal(data.getBytes("UTF-8")));
    }

    /**
     * RSA私钥解密，私钥与密文均为BASE64
     */
    public static String rsaDecode(String data, String privateKey) throws Exception {
        PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(
                new PKCS8EncodedKeySpec(decryptBASE64(privateKey)));
        Cipher cipher = Cipher.getInstance(RSA);
        cipher.init(Cipher.DECRYPT_MODE, key);
        return new String(cipher.doFinal(decryptBASE64(data)), "UTF-8");
    }

    private static SecretKey desKey(String key) throws Exception {
        // DESKeySpec uses the first 8 bytes of the key's UTF-8 encoding: fewer than 8 bytes throws
        // InvalidKeyException, and extra bytes are ignored, so keys sharing their first 8 bytes
        // act as the same key.
        return SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes("UTF-8")));
    }
}
