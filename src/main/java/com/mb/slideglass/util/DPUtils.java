/*
 * Converts dp to pixels, rounding to the nearest pixel: 10dp at density 1.5 gives (int)(15 + 0.5)
 * = 15.
 */
package com.mb.slideglass.util;

import android.content.Context;

/**
 * dp转px
 */
public class DPUtils {
    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
