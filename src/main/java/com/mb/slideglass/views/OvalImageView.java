/*
 * Clips its image to a rectangle with 5 dp rounded top corners and square bottom corners, by
 * clipping the canvas to a path before the normal ImageView drawing. The path is rebuilt on each
 * draw from the current size.
 */
package com.mb.slideglass.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * 上方两个角为圆角的ImageView
 */
public class OvalImageView extends ImageView {

    /*圆角的半径，依次为左上角xy半径，右上角，右下角，左下角*/
    private float[] rids;
    private Path path = new Path();
    private RectF rect = new RectF();

    public OvalImageView(Context context) {
        super(context);
        init();
    }

    public OvalImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public OvalImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Converts 5 dp to pixels, e.g. 10 on a density-2 screen.
        float r = 5 * getResources().getDisplayMetrics().density;
        // Eight values, an x and a y radius per corner, clockwise from the top left; the four
        // zeros keep the bottom corners square.
        rids = new float[]{r, r, r, r, 0f, 0f, 0f, 0f};
        // clipPath在硬件加速下不可用
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        path.reset();
        rect.set(0, 0, getWidth(), getHeight());
        path.addRoundRect(rect, rids, Path.Direction.CW);
        // save and restore keep the clip from affecting later drawing on the same canvas.
        canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restore();
    }
}
