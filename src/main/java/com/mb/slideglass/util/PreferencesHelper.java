/*
 * Holds one process-wide SharedPreferences handle, opened in private mode on the file named by
 * SPUtils.FILE_NAME when init runs.
 */
package com.mb.slideglass.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用的SharedPreferences，在App启动时初始化
 */
public class PreferencesHelper {
    private static SharedPreferences preferences;

    public static void init(Context context) {
        preferences = context.getSharedPreferences(SPUtils.FILE_NAME, Context.MODE_PRIVATE);
    }
}
