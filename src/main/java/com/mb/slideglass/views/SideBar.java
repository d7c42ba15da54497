/*
 * Draws a vertical column of index labels, each in an equal slice of the view's height, and maps a
 * touch to one of those labels. A press or move selects the slice under the finger, reports it to
 * the listener, shows it in the optional TextView and redraws it highlighted. Lifting or
 * cancelling clears the highlight and hides that TextView. The choose field is the state shared
 * between touch handling and drawing.
 */
package com.mb.slideglass.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 右侧A-Z字母索引栏
 */
public class SideBar extends View {

    /**
     * Public, static and mutable: changing it changes the slice count for every instance at its
     * next draw and touch.
     */
    public static String[] letters = {"A", "B", "C", "D", "E", "F", "G", "H", "I",
            "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V",
            "W", "X", "Y", "Z", "#"};

    /** 触摸的字母改变时的回调 */
    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
    /**
     * -1 means no label is highlighted.
     */
    private int choose = -1;
    private Paint paint = new Paint();
    private TextView mTextDialog;

    public SideBar(Context context) {
        super(context);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 设置显示当前字母的TextView（可为null）
     */
    public void setTextView(TextView mTextDialog) {
        this.mTextDialog = mTextDialog;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.onTouchingLetterChangedListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        int width = getWidth();
        // Uses integer division; for example, a height of 560 gives 20 px slices and leaves 20 px
        // unused at the bottom.
        int singleHeight = height / letters.length;
        // The text takes at most 80% of a slice and is capped at 12 sp.
        float textSize = Math.min(singleHeight * 0.8f, 12 * getResources().getDisplayMetrics().scaledDensity);
        for (int i = 0; i < letters.length; i++) {
            paint.setColor(i == choose ? Color.parseColor("#3399ff") : Color.rgb(33, 65, 98));
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            paint.setAntiAlias(true);
            paint.setTextSize(textSize);
            float xPos = width / 2 - paint.measureText(letters[i]) / 2;
            // Places the baseline at the bottom of slice i.
            float yPos = singleHeight * i + singleHeight;
            canvas.drawText(letters[i], xPos, yPos, paint);
            // reset clears every paint setting, which is why each one is set again on every pass.
            paint.reset();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        final int oldChoose = choose;
        // 点击的y坐标所占总高度的比例*数组长度就是点击的字母
        final int index = (int) (event.getY() / getHeight() * letters.length);
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            setBackgroundColor(Color.TRANSPARENT);
            choose = -1;
            invalidate();
            if (mTextDialog != null) {
                mTextDialog.setVisibility(View.INVISIBLE);
            }
        } else {
            setBackgroundColor(0x33000000);
            // Fires only when the slice changes, so moving within one label does nothing.
            if (oldChoose != index && index >= 0 && index < letters.length) {
                if (onTouchingLetterChangedListener != null) {
                    onTouchingLetterChangedListener.onTouchingLetterChanged(letters[index]);
                }
                if (mTextDialog != null) {
                    mTextDialog.setText(letters[index]);
                    mTextDialog.setVisibility(View.VISIBLE);
                }
                choose = index;
                invalidate();
            }
        }
        // Consumes every event so the view keeps receiving the whole gesture.
        return true;
    }
}
