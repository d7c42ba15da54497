/*
 * Converts dp to pixels, adding 0.5 before truncating so positive values round to nearest; for
 * example 3dp at density 2.75 gives (int)(8.25 + 0.5) = 8.
 */
package com.mb.slideglass.util;

import android.content.Context;

/**
 * dp、px转换
 */
public class DisplayUtil {
    public static int dip2px(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }
}
