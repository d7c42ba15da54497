/*
 * Forces center gravity from every constructor, so each line of text is centered horizontally and
 * the block vertically.
 */
package com.mb.slideglass.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 文字居中显示的TextView（多行时每一行都居中）
 */
public class CenterTextView extends TextView {

    public CenterTextView(Context context) {
        super(context);
        init();
    }

    public CenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CenterTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Runs after the superclass has applied XML attributes, so an android:gravity set in a
        // layout is replaced.
        setGravity(Gravity.CENTER);
    }
}
