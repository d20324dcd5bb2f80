// Stand-in for the huierm util library (not served): MD5 as lower-case hex.
package com.huierm.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class Md5 {

    public static String getMd5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest((text == null ? "" : text).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) sb.append(String.format("%02x", b & 0xff));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static String encrypt(String text) {
        return getMd5(text);
    }
}
