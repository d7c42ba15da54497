/*
 * A LinearLayoutManager that measures itself as the total size of all its items, so a RecyclerView
 * inside a scroll container takes its full content size instead of scrolling on its own.
 * Auto-measure is turned off in both constructors so that RecyclerView calls this onMeasure. Each
 * item is fetched from the Recycler, measured at its natural size, added up along the scroll axis,
 * and handed back to the Recycler.
 */
package com.mb.slideglass.views;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * 测量出所有条目的LinearLayoutManager，RecyclerView嵌套在ScrollView中时使用
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

    /**
     * Reused output buffer for measureScrapChild: index 0 is width, index 1 is height, margins
     * included.
     */
    private int[] mMeasuredDimension = new int[2];

    public FullyLinearLayoutManager(Context context) {
        super(context);
        setAutoMeasureEnabled(false);
    }

    public FullyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        setAutoMeasureEnabled(false);
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state,
                          int widthSpec, int heightSpec) {
        final int widthMode = View.MeasureSpec.getMode(widthSpec);
        final int heightMode = View.MeasureSpec.getMode(heightSpec);
        final int widthSize = View.MeasureSpec.getSize(widthSpec);
        final int heightSize = View.MeasureSpec.getSize(heightSpec);
        int width = 0;
        int height = 0;
        // Every adapter item is measured on every pass, so the cost grows with the item count.
        for (int i = 0; i < state.getItemCount(); i++) {
            // Unspecified specs let each child take its natural size regardless of the parent's
            // limits.
            measureScrapChild(recycler, i,
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    mMeasuredDimension);
            if (getOrientation() == HORIZONTAL) {
                width = width + mMeasuredDimension[0];
                // The cross-axis size comes from the first item only; e.g. vertical items of
                // 100x40 and 120x50 give width 100 and height 90 before padding.
                if (i == 0) {
                    height = mMeasuredDimension[1];
                }
            } else {
                height = height + mMeasuredDimension[1];
                if (i == 0) {
                    width = mMeasuredDimension[0];
                }
            }
        }
        width += getPaddingLeft() + getPaddingRight();
        height += getPaddingTop() + getPaddingBottom();
        // Only an EXACTLY spec from the parent replaces the computed total; other modes keep the
        // sum.
        if (widthMode == View.MeasureSpec.EXACTLY) {
            width = widthSize;
        }
        if (heightMode == View.MeasureSpec.EXACTLY) {
            height = heightSize;
        }
        setMeasuredDimension(width, height);
    }

    private void measureScrapChild(RecyclerView.Recycler recycler, int position, int widthSpec,
                                   int heightSpec, int[] measuredDimension) {
        // Zeroed first so a null view reports 0x0.
        measuredDimension[0] = 0;
        measuredDimension[1] = 0;
        View view = recycler.getViewForPosition(position);
        if (view != null) {
            RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view.getLayoutParams();
            // The child spec subtracts this manager's padding from the unspecified parent spec,
            // then applies the item's own layout width or height.
            int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec,
                    getPaddingLeft() + getPaddingRight(), p.width);
            int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec,
                    getPaddingTop() + getPaddingBottom(), p.height);
            view.measure(childWidthSpec, childHeightSpec);
            measuredDimension[0] = view.getMeasuredWidth() + p.leftMargin + p.rightMargin;
            measuredDimension[1] = view.getMeasuredHeight() + p.bottomMargin + p.topMargin;
            // Returns the view to the pool so the real layout pass can reuse it.
            recycler.recycleView(view);
        }
    }
}
