/*
 * Clips its image to a rectangle with all four corners rounded at 8 dp, by clipping the canvas to
 * a rounded path before ImageView draws. Software layering is set once at construction for the
 * clip.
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
 * 四个角都为圆角的ImageView
 */
public class RoundRectImageView extends ImageView {

    private float radius;
    private Path path = new Path();
    private RectF rect = new RectF();

    public RoundRectImageView(Context context) {
        super(context);
        init();
    }

    public RoundRectImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RoundRectImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // 8 dp in pixels, e.g. 24 on a density-3 screen.
        radius = 8 * getResources().getDisplayMetrics().density;
        // clipPath在硬件加速下不可用
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        path.reset();
        // Rebuilt on every draw so size changes are picked up without extra hooks.
        rect.set(0, 0, getWidth(), getHeight());
        path.addRoundRect(rect, radius, radius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restore();
    }
}
