/*
 * A RecyclerView that treats the second visible child as the selected item. onScrolled reports it
 * through OnItemScrollChangeListener only when its adapter position changes, tracked in
 * mCurrentPosition, and onScrollStateChanged calls onItemScrollCompleteListener each time
 * scrolling goes idle. Both listeners are optional.
 */
package com.mb.slideglass.views;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * 横向画廊式RecyclerView：滑动时回调当前选中项（可见的第二项），滑动停止时回调完成
 */
public class MyRecyclerView extends RecyclerView {

    /** 当前选中项改变的回调 */
    public interface OnItemScrollChangeListener {
        void onChange(View view, int position);
    }

    /** 滑动完成的回调 */
    public interface onItemScrollCompleteListener {
        void onScrollComplete();
    }

    private OnItemScrollChangeListener mItemScrollChangeListener;
    private onItemScrollCompleteListener mItemScrollCompleteListener;
    /**
     * Starts at -1 so the first scroll with a valid position always reports a change.
     */
    private int mCurrentPosition = -1;

    public MyRecyclerView(Context context) {
        super(context);
    }

    public MyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnItemScrollChangeListener(OnItemScrollChangeListener listener) {
        this.mItemScrollChangeListener = listener;
    }

    public void setOnItemScrollCompleteListener(onItemScrollCompleteListener listener) {
        this.mItemScrollCompleteListener = listener;
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        // Nothing is attached yet, e.g. with an empty adapter.
        if (getChildCount() == 0) {
            return;
        }
        // 可见的第二项为选中项（只有一项时为第一项）
        View current = getChildAt(getChildCount() > 1 ? 1 : 0);
        int position = getChildAdapterPosition(current);
        // Skips children without an adapter position, such as ones being removed, and repeated
        // positions, so the listener fires once per change.
        if (position != NO_POSITION && position != mCurrentPosition) {
            mCurrentPosition = position;
            if (mItemScrollChangeListener != null) {
                mItemScrollChangeListener.onChange(current, position);
            }
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Fires on every return to idle, including a drag that ends without a fling.
        if (state == SCROLL_STATE_IDLE && mItemScrollCompleteListener != null) {
            mItemScrollCompleteListener.onScrollComplete();
        }
    }
}
