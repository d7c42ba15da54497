/*
 * Draws the contentDescription as white, centred text over the button image, shrinking the text
 * until it fits the width; nothing is drawn when the description is empty.
 */
package com.mb.slideglass.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * 只靠图片显示的按钮：图片是一块纯色占位图，按钮的字（contentDescription）写在图片上
 */
public class WordImageButton extends ImageButton {

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WordImageButton(Context context, AttributeSet attrs) {
        // 不用ImageButton的默认样式：与布局里的ImageView一样只显示图片
        super(context, attrs, 0);
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        CharSequence word = getContentDescription();
        if (TextUtils.isEmpty(word)) {
            return;
        }
        float textSize = 12 * getResources().getDisplayMetrics().scaledDensity;
        paint.setTextSize(textSize);
        float textWidth = paint.measureText(word.toString());
        // Example: 12 sp text that measures 150 px on a 100 px wide button is scaled by 100/150.
        if (textWidth > getWidth()) {
            paint.setTextSize(textSize * getWidth() / textWidth);
        }
        // Because ascent is negative, this centres the box between ascent and descent on half the
        // view's height.
        float yPos = (getHeight() - paint.ascent() - paint.descent()) / 2;
        canvas.drawText(word.toString(), getWidth() / 2, yPos, paint);
    }
}
