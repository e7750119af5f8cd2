/*
 * Stateless static helpers for the chat protocol. A compressed payload is decoded by calling
 * decompress and then byteArrayToString. escape and unescape convert text both ways, for example
 * "a b" to "a%20b" and back.
 */
package com.telnovel.game.show.chat;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

/**
 * 聊天协议的工具方法: 帧长度的字节序(大端, 与DataInputStream.readInt一致), 收到的内容用zlib解压,
 * 聊天内容"ct"按JavaScript的escape/unescape编码(%XX 与 %uXXXX).
 */
public class ChatTools {

    /** 大端序的4字节整数, 如28得到{0,0,0,28} */
    public static byte[] intToByteArray4(int value) {
        // Unsigned shifts followed by byte casts keep only the low 8 bits of each piece, so
        // negative values work too: 300 gives {0,0,1,44} and -1 gives four bytes of -1.
        return new byte[] { (byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value };
    }

    /** 解压data中从offset起的length个字节(zlib); 数据不完整时返回已解出的部分 */
    public static byte[] decompress(byte[] data, int offset, int length) {
        Inflater inflater = new Inflater();
        inflater.setInput(data, offset, length);
        // The buffer starts at twice the compressed size plus 16 and grows as needed.
        ByteArrayOutputStream out = new ByteArrayOutputStream(length * 2 + 16);
        byte[] buffer = new byte[1024];
        try {
            while (!inflater.finished()) {
                int count = inflater.inflate(buffer);
                // Getting no output while the inflater wants more input means the stream was cut
                // short. A preset dictionary is never supplied here. Breaking out stops an endless
                // loop and returns whatever was decoded.
                if (count == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                    break;
                }
                out.write(buffer, 0, count);
            }
        } catch (DataFormatException e) {
            // Corrupt data is only logged, and the bytes inflated before the error are still
            // returned.
            e.printStackTrace();
        } finally {
            // end() releases the inflater's native memory on every path.
            inflater.end();
        }
        return out.toByteArray();
    }

    public static String byteArrayToString(byte[] data) {
        try {
            return new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this platform-default decode exists only
            // to handle the checked exception.
            return new String(data);
        }
    }

    /** JavaScript的escape: 字母数字与 *@-_+./ 不变, 其余小于256的字符为%XX, 其它为%uXXXX */
    public static String escape(String src) {
        if (src == null) {
            return null;
        }
        StringBuilder tmp = new StringBuilder(src.length() * 6);
        for (int i = 0; i < src.length(); i++) {
            char j = src.charAt(i);
            // Letters and digits below 256 and the seven listed symbols pass through unchanged;
            // for example, a space becomes %20.
            if (Character.isLetterOrDigit(j) && j < 256 || "*@-_+./".indexOf(j) >= 0) {
                tmp.append(j);
            } else if (j < 256) {
                tmp.append('%');
                // Single hex digits are padded so that every %XX has two digits: a newline (10)
                // becomes %0A.
                if (j < 16) {
                    tmp.append('0');
                }
                tmp.append(Integer.toString(j, 16).toUpperCase());
            } else {
                tmp.append("%u");
                String hex = Integer.toString(j, 16).toUpperCase();
                // The hex value is padded to four digits: U+0100 gives hex "100" and is written as
                // %u0100.
                for (int k = hex.length(); k < 4; k++) {
                    tmp.append('0');
                }
                tmp.append(hex);
            }
        }
        return tmp.toString();
    }

    /** JavaScript的unescape; 不成形的%原样保留 */
    public static String unescape(String src) {
        if (src == null) {
            return null;
        }
        StringBuilder tmp = new StringBuilder(src.length());
        int i = 0;
        while (i < src.length()) {
            char c = src.charAt(i);
            if (c == '%') {
                try {
                    // The check i + 5 < length guarantees that the four hex digits after %u exist.
                    // A shorter %u sequence falls through to the two-digit branch, whose parse of
                    // "u..." fails and keeps the '%'.
                    if (i + 5 < src.length() && src.charAt(i + 1) == 'u') {
                        tmp.append((char) Integer.parseInt(src.substring(i + 2, i + 6), 16));
                        i += 6;
                        continue;
                    } else if (i + 2 < src.length()) {
                        // "%41" becomes 'A', and the index moves past all three characters.
                        tmp.append((char) Integer.parseInt(src.substring(i + 1, i + 3), 16));
                        i += 3;
                        continue;
                    }
                } catch (NumberFormatException e) {
                    // not an escape, keep the '%'
                }
            }
            // Ordinary characters, a '%' too close to the end, and a failed parse all emit the
            // current character and advance by one, so "%zz" comes out unchanged.
            tmp.append(c);
            i++;
        }
        return tmp.toString();
    }
}
