/*
 * Lets the image loader show bitmaps with only chosen corners rounded. display wraps the loaded
 * bitmap in a FlexibleRoundedDrawable, which paints it through a BitmapShader stretched to the
 * drawable's bounds. It draws one rounded rectangle, then paints square patches over each corner
 * whose bit is not set in corners, so those corners come out sharp. The corner flags are single
 * bits that combine with OR.
 */
package com.mb.slideglass.views;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

/**
 * 可以指定哪几个角为圆角的BitmapDisplayer，
 * 如 new FlexibleRoundedBitmapDisplayer(10, CORNER_TOP_LEFT | CORNER_TOP_RIGHT) 只有上方两个角为圆角
 */
public class FlexibleRoundedBitmapDisplayer implements BitmapDisplayer {

    /**
     * Bit flags 1, 2, 4 and 8; CORNER_ALL is 15.
     */
    public static final int CORNER_TOP_LEFT = 1;
    public static final int CORNER_TOP_RIGHT = 1 << 1;
    public static final int CORNER_BOTTOM_LEFT = 1 << 2;
    public static final int CORNER_BOTTOM_RIGHT = 1 << 3;
    public static final int CORNER_ALL = CORNER_TOP_LEFT | CORNER_TOP_RIGHT | CORNER_BOTTOM_LEFT | CORNER_BOTTOM_RIGHT;

    protected int cornerRadius;
    protected int corners;

    /**
     * @param cornerRadiusPixels 圆角半径（像素）
     * @param corners            圆角的位置，CORNER_*的组合
     */
    public FlexibleRoundedBitmapDisplayer(int cornerRadiusPixels, int corners) {
        this.cornerRadius = cornerRadiusPixels;
        this.corners = corners;
    }

    @Override
    public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
        // Only ImageView targets are accepted; any other ImageAware type throws.
        if (!(imageAware instanceof ImageViewAware)) {
            throw new IllegalArgumentException("ImageAware should wrap ImageView. ImageViewAware is expected.");
        }
        imageAware.setImageDrawable(new FlexibleRoundedDrawable(bitmap, cornerRadius, corners));
    }

    public static class FlexibleRoundedDrawable extends Drawable {

        /**
         * Radius in pixels, stored as float for the canvas calls.
         */
        protected final float cornerRadius;
        protected final int corners;
        /**
         * Drawing area in local coordinates from 0,0; set on each bounds change and empty until
         * the first one.
         */
        protected final RectF mRect = new RectF();
        protected final RectF mBitmapRect;
        protected final BitmapShader bitmapShader;
        protected final Paint paint;

        public FlexibleRoundedDrawable(Bitmap bitmap, int cornerRadius, int corners) {
            this.cornerRadius = cornerRadius;
            this.corners = corners;
            // CLAMP repeats edge pixels wherever the shader samples outside the bitmap.
            bitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            mBitmapRect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setShader(bitmapShader);
        }

        @Override
        protected void onBoundsChange(Rect bounds) {
            super.onBoundsChange(bounds);
            // Takes the bounds' size but not their offset, so drawing starts at the canvas origin.
            mRect.set(0, 0, bounds.width(), bounds.height());
            // 图片拉伸到整个区域
            Matrix shaderMatrix = new Matrix();
            // FILL scales each axis separately, so aspect ratio is not kept; e.g. a 200x100 bitmap
            // in 100x100 bounds is squeezed to half its width.
            shaderMatrix.setRectToRect(mBitmapRect, mRect, Matrix.ScaleToFit.FILL);
            bitmapShader.setLocalMatrix(shaderMatrix);
        }

        @Override
        public void draw(Canvas canvas) {
            // All four corners are rounded first; the patches below restore the square ones.
            canvas.drawRoundRect(mRect, cornerRadius, cornerRadius, paint);
            // 不需要圆角的角用直角矩形盖住
            float r = cornerRadius;
            if ((corners & CORNER_TOP_LEFT) == 0) {
                canvas.drawRect(0, 0, r, r, paint);
            }
            if ((corners & CORNER_TOP_RIGHT) == 0) {
                canvas.drawRect(mRect.right - r, 0, mRect.right, r, paint);
            }
            if ((corners & CORNER_BOTTOM_LEFT) == 0) {
                canvas.drawRect(0, mRect.bottom - r, r, mRect.bottom, paint);
            }
            if ((corners & CORNER_BOTTOM_RIGHT) == 0) {
                canvas.drawRect(mRect.right - r, mRect.bottom - r, mRect.right, mRect.bottom, paint);
            }
        }

        @Override
        public int getOpacity() {
            // Reported as translucent because the rounded corners leave transparent pixels.
            return PixelFormat.TRANSLUCENT;
        }

        @Override
        public void setAlpha(int alpha) {
            // Alpha and color filter go to the single paint, so they apply to both the rounded
            // rectangle and the corner patches.
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter cf) {
            paint.setColorFilter(cf);
        }
    }
}
