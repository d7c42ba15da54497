/*
 * Hashes the string's UTF-8 bytes with MD5 and returns the 16-byte digest as 32 lowercase hex
 * characters, or an empty string if any exception occurs.
 */
package com.mb.slideglass.util;

import java.security.MessageDigest;

/**
 * MD5加密：32位小写
 */
public class Md5Tools {
    public static String encryption(String plainText) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] b = md.digest(plainText.getBytes("UTF-8"));
            StringBuilder buf = new StringBuilder();
            for (byte value : b) {
                // Masking with 0xff turns a negative byte into its unsigned value, so -1 prints as
                // ff, and %02x pads small values, so 10 prints as 0a.
                buf.append(String.format("%02x", value & 0xff));
            }
            return buf.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
