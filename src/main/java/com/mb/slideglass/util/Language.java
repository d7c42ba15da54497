/*
 * Maps a language code to a Locale, and applies a Locale to a context's resources.
 */
package com.mb.slideglass.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * 切换语言：1 中文，2 英文
 */
public class Language {
    public static Locale getLocal(int lang) {
        // Only 2 selects English; any other value, including 1, falls back to Simplified Chinese.
        return lang == 2 ? Locale.ENGLISH : Locale.SIMPLIFIED_CHINESE;
    }

    public static void switchLanguage(Context context, Locale locale) {
        Resources resources = context.getResources();
        Configuration config = resources.getConfiguration();
        // Changes the live Configuration object and pushes it back, so resources loaded from this
        // context afterwards use the new locale.
        config.locale = locale;
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }
}
