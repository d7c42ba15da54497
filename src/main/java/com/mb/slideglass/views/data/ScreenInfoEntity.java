/*
 * Reads the display's pixel width, pixel height and density from the context's resources once, at
 * construction; the getters return those saved values and never read the display again.
 */
package com.mb.slideglass.views.data;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕的宽高和密度
 */
public class ScreenInfoEntity {

    private int width;
    private int height;
    private float density;

    public ScreenInfoEntity(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        width = dm.widthPixels;
        height = dm.heightPixels;
        density = dm.density;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public float getDensity() {
        return density;
    }
}
