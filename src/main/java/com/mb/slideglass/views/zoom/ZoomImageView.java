/*
 * Shows a drawable through an image matrix that starts as a centred fit-inside scale, zooms by
 * pinch or double tap and pans once enlarged. Touches feed a ScaleGestureDetector and, outside a
 * pinch, a GestureDetector; each gesture edits mMatrix, checkBorder shifts the image to fill or
 * centre the view, and setImageMatrix applies it. mInitScale, set by resetMatrix for each new
 * image or size, is the zoom floor and the mark for being enlarged.
 */
package com.mb.slideglass.views.zoom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可双指缩放、双击放大、放大后拖动的ImageView；单击仍触发OnClickListener
 */
public class ZoomImageView extends ImageView {

    private static final float MAX_SCALE_TIMES = 4.0f;
    private static final float DOUBLE_TAP_SCALE_TIMES = 2.0f;

    private Matrix mMatrix;
    private float mInitScale = 1.0f;
    private final float[] mValues = new float[9];
    private ScaleGestureDetector mScaleDetector;
    private GestureDetector mGestureDetector;

    public ZoomImageView(Context context) {
        super(context);
        init(context);
    }

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mMatrix = new Matrix();
        setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (getDrawable() == null) {
                    return true;
                }
                float scale = getScale();
                // The step is clamped into the fitted-to-four-times range: fitted 0.5, current 1.8
                // and factor 1.3 would reach 2.34, past the 2.0 ceiling, so factor becomes
                // 2.0/1.8, about 1.11.
                float factor = detector.getScaleFactor();
                // 缩放范围：初始大小到初始大小的MAX_SCALE_TIMES倍
                if (scale * factor < mInitScale) {
                    factor = mInitScale / scale;
                } else if (scale * factor > mInitScale * MAX_SCALE_TIMES) {
                    factor = mInitScale * MAX_SCALE_TIMES / scale;
                }
                mMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                checkBorder();
                setImageMatrix(mMatrix);
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // GestureDetector confirms a single tap only after the double-tap timeout, so a
                // double tap never also fires the click.
                performClick();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (getDrawable() == null) {
                    return true;
                }
                // The 0.01 margin absorbs float error around the fitted scale; a zoomed image
                // returns to fitted, otherwise it doubles around the tap point, uncapped by
                // MAX_SCALE_TIMES.
                if (getScale() > mInitScale + 0.01f) {
                    resetMatrix();
                } else {
                    mMatrix.postScale(DOUBLE_TAP_SCALE_TIMES, DOUBLE_TAP_SCALE_TIMES, e.getX(), e.getY());
                    checkBorder();
                    setImageMatrix(mMatrix);
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // At fitted size a drag does not pan; the parent was allowed to intercept at
                // ACTION_DOWN, so it can take the drag, e.g. to page.
                if (getScale() <= mInitScale + 0.01f) {
                    return false;
                }
                RectF before = getMatrixRect();
                mMatrix.postTranslate(-distanceX, -distanceY);
                checkBorder();
                setImageMatrix(mMatrix);
                // 已拖到左右边缘时交给父控件（如ViewPager）翻页
                RectF after = getMatrixRect();
                // An unchanged left edge means checkBorder undid the horizontal move, e.g.
                // dragging right while the left edge already sits at 0.
                if (before != null && after != null && Math.abs(after.left - before.left) < 0.5f
                        && getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN && getParent() != null) {
            // 放大状态下先不让父控件拦截
            getParent().requestDisallowInterceptTouchEvent(getScale() > mInitScale + 0.01f);
        }
        if (event.getPointerCount() > 1 && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        mScaleDetector.onTouchEvent(event);
        if (!mScaleDetector.isInProgress()) {
            mGestureDetector.onTouchEvent(event);
        }
        return true;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Each new image resets zoom to the fitted view; resetMatrix does nothing before layout,
        // and onSizeChanged repeats it once the size is known.
        resetMatrix();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        resetMatrix();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        resetMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetMatrix();
    }

    /**
     * 图片按比例缩放到控件内并居中
     */
    private void resetMatrix() {
        Drawable d = getDrawable();
        // Without a drawable, a laid-out size or a positive intrinsic size there is nothing to
        // fit, so the current matrix is kept.
        if (mMatrix == null || d == null || getWidth() == 0 || getHeight() == 0
                || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return;
        }
        int dw = d.getIntrinsicWidth();
        int dh = d.getIntrinsicHeight();
        // The smaller ratio fits the whole image: 2000x1000 in a 1080x1920 view gives min(0.54,
        // 1.92) = 0.54, drawn 1080x540 and moved down (1920-540)/2 = 690.
        mInitScale = Math.min(getWidth() * 1.0f / dw, getHeight() * 1.0f / dh);
        mMatrix.reset();
        mMatrix.postScale(mInitScale, mInitScale);
        mMatrix.postTranslate((getWidth() - dw * mInitScale) / 2, (getHeight() - dh * mInitScale) / 2);
        setImageMatrix(mMatrix);
    }

    private float getScale() {
        if (mMatrix == null) {
            return 1.0f;
        }
        mMatrix.getValues(mValues);
        // Every scale here is uniform and the matrix is never rotated, so the X scale alone is the
        // zoom.
        return mValues[Matrix.MSCALE_X];
    }

    private RectF getMatrixRect() {
        Drawable d = getDrawable();
        if (d == null) {
            return null;
        }
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        mMatrix.mapRect(rect);
        return rect;
    }

    /**
     * 图片比控件大时不留白边，比控件小时居中
     */
    private void checkBorder() {
        RectF rect = getMatrixRect();
        if (rect == null) {
            return;
        }
        int width = getWidth();
        int height = getHeight();
        float dx = 0;
        float dy = 0;
        // Per axis, a larger image is shifted so no gap shows at an edge and a smaller one is
        // centred: in width 1080, a 540-wide image with right at 700 moves 540 - 700 + 270 = 110.
        if (rect.width() >= width) {
            if (rect.left > 0) {
                dx = -rect.left;
            } else if (rect.right < width) {
                dx = width - rect.right;
            }
        } else {
            dx = width / 2f - rect.right + rect.width() / 2f;
        }
        if (rect.height() >= height) {
            if (rect.top > 0) {
                dy = -rect.top;
            } else if (rect.bottom < height) {
                dy = height - rect.bottom;
            }
        } else {
            dy = height / 2f - rect.bottom + rect.height() / 2f;
        }
        mMatrix.postTranslate(dx, dy);
    }
}
