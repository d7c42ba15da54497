/*
 * Encodes bytes as Base64 text on one line, using the platform encoder with NO_WRAP so no line
 * breaks are inserted.
 */
package com.mb.slideglass.util;

/**
 * Base64编码（上传头像）
 */
public class Base64 {
    public static String encode(byte[] data) {
        return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
    }
}
