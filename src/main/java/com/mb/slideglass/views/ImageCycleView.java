/*
 * An auto-advancing image banner: a ViewPager over one ImageView per URL, with a row of dots along
 * the bottom. setImageResources rebuilds the pages and dots, hands each view to the listener to
 * load, and starts cycling. A Handler runnable advances one page every 3 seconds and reschedules
 * itself while mCycling is true. A touch pauses the cycle, lifting resumes it, and detaching from
 * the window stops it. Every page change, automatic or swiped, recolours the dots through
 * selectDot.
 */
package com.mb.slideglass.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 自动轮播的图片广告栏，底部带圆点指示器
 */
public class ImageCycleView extends FrameLayout {

    /** 轮播间隔 */
    private static final long CYCLE_DELAY = 3000;

    private ViewPager mViewPager;
    private LinearLayout mDotGroup;
    /**
     * A view's index here is both its page position and the position reported to onImageClick.
     */
    private List<ImageView> mImageViews = new ArrayList<ImageView>();
    /**
     * Stays empty with fewer than two images, because no dots are created then; selectDot then
     * does nothing.
     */
    private List<View> mDots = new ArrayList<View>();
    private ImageCycleViewListener mListener;
    /**
     * Read only while setImageResources builds the views, so setScaleType must be called first to
     * take effect.
     */
    private int mScaleType = 0;
    /**
     * Keeps the task from being posted twice: startImageCycle does nothing while this flag is set,
     * and the task stops itself once the flag is cleared.
     */
    private boolean mCycling = false;
    private Handler mHandler = new Handler();

    /**
     * 轮播控件的回调：加载图片和点击图片
     */
    public interface ImageCycleViewListener {
        void displayImage(String imageURL, ImageView imageView);

        void onImageClick(int position, View imageView);
    }

    public ImageCycleView(Context context) {
        super(context);
        init(context);
    }

    public ImageCycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mDotGroup = new LinearLayout(context);
        mDotGroup.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.bottomMargin = dp(8);
        addView(mDotGroup, lp);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectDot(position);
            }
        });
    }

    /**
     * 图片显示方式：0 裁剪填满（默认），1 完整显示
     */
    public void setScaleType(int type) {
        this.mScaleType = type;
    }

    /**
     * 设置轮播的图片地址并开始轮播
     */
    public void setImageResources(ArrayList<String> imageUrlList, ImageCycleViewListener listener) {
        this.mListener = listener;
        // Stops any running cycle before the views are replaced, so the old task cannot step a
        // pager whose adapter is changing.
        pushImageCycle();
        mImageViews.clear();
        mDots.clear();
        mDotGroup.removeAllViews();
        // A null list is treated as empty: no pages, no dots and no cycling.
        int count = imageUrlList == null ? 0 : imageUrlList.size();
        for (int i = 0; i < count; i++) {
            final int position = i;
            ImageView imageView = new ImageView(getContext());
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setScaleType(mScaleType == 1 ? ImageView.ScaleType.FIT_CENTER : ImageView.ScaleType.CENTER_CROP);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onImageClick(position, v);
                    }
                }
            });
            mImageViews.add(imageView);
            if (listener != null) {
                // Loading is left to the listener. With a null listener the views stay blank but
                // still exist as pages.
                listener.displayImage(imageUrlList.get(i), imageView);
            }
            // Dots are made only for two or more images; a single image shows no indicator.
            if (count > 1) {
                View dot = new View(getContext());
                LinearLayout.LayoutParams dlp = new LinearLayout.LayoutParams(dp(6), dp(6));
                dlp.leftMargin = dp(3);
                dlp.rightMargin = dp(3);
                mDotGroup.addView(dot, dlp);
                mDots.add(dot);
            }
        }
        mViewPager.setAdapter(new CyclePagerAdapter());
        selectDot(0);
        // Cycling starts only with more than one image.
        startImageCycle();
    }

    /**
     * 开始轮播
     */
    public void startImageCycle() {
        if (mImageViews.size() > 1 && !mCycling) {
            mCycling = true;
            mHandler.postDelayed(mCycleTask, CYCLE_DELAY);
        }
    }

    /**
     * 暂停轮播
     */
    public void pushImageCycle() {
        mCycling = false;
        mHandler.removeCallbacks(mCycleTask);
    }

    private Runnable mCycleTask = new Runnable() {
        @Override
        public void run() {
            // Checked again when the delay ends, because a pause or a shorter image list may have
            // come in the meantime.
            if (!mCycling || mImageViews.size() <= 1) {
                return;
            }
            // Wraps around: with 3 images on page 2, (2+1)%3 gives 0, so the banner returns to the
            // first image.
            mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % mImageViews.size());
            mHandler.postDelayed(this, CYCLE_DELAY);
        }
    };

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 手指按下时暂停，抬起后继续轮播
        int action = ev.getAction();
        // Runs before the children handle the event, so any touch, even a swipe on the pager,
        // pauses the cycle.
        if (action == MotionEvent.ACTION_DOWN) {
            pushImageCycle();
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            startImageCycle();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removes the pending task so the handler stops advancing a view that has left the window.
        pushImageCycle();
        super.onDetachedFromWindow();
    }

    private void selectDot(int position) {
        for (int i = 0; i < mDots.size(); i++) {
            // A new oval drawable for each dot: the current page's dot is opaque white and the
            // others are 0x80FFFFFF, half-transparent white.
            GradientDrawable d = new GradientDrawable();
            d.setShape(GradientDrawable.OVAL);
            d.setColor(i == position ? Color.WHITE : 0x80FFFFFF);
            mDots.get(i).setBackgroundDrawable(d);
        }
    }

    private int dp(int value) {
        // The +0.5 rounds to the nearest pixel; at density 2.0, dp(6) gives (int)12.5, which is
        // 12.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    private class CyclePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mImageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's ImageView is also its key object, so the check is a plain identity test.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = mImageViews.get(position);
            // Reuses the single ImageView built for this position: instantiateItem and destroyItem
            // move it in and out of the container, and it is never recreated.
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
