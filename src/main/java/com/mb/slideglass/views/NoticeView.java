/*
 * A ViewFlipper that turns a list of notices into one single-line TextView each and cycles through
 * them every 3 seconds, each sliding up out of view while the next slides in from below. addNotice
 * replaces all children, and each view keeps its own index and notice so a tap reports them to the
 * listener. startFlipping is not called in this class.
 */
package com.mb.slideglass.views;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.mb.slideglass.R;
import com.mb.slideglass.bean.Notice;

import java.util.List;

/**
 * 上下滚动的通知栏，每条通知一行，点击回调
 */
public class NoticeView extends ViewFlipper {

    /** 点击通知的回调 */
    public interface OnNoticeClickListener {
        void onNotieClick(int position, Notice notice);
    }

    private OnNoticeClickListener mListener;

    public NoticeView(Context context) {
        super(context);
        init();
    }

    public NoticeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Interval in milliseconds between flips.
        setFlipInterval(3000);
        // The incoming view moves from one full height below into place; the outgoing view moves
        // from its place to one height above.
        setInAnimation(slide(1f, 0f));
        setOutAnimation(slide(0f, -1f));
    }

    private Animation slide(float fromY, float toY) {
        // X stays fixed; only Y moves, in multiples of the view's own height.
        Animation a = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        a.setDuration(500);
        return a;
    }

    public void setListener(OnNoticeClickListener listener) {
        this.mListener = listener;
    }

    /**
     * 显示通知列表（替换原有的通知）
     */
    public void addNotice(List<Notice> notices) {
        // Cleared before the null check, so passing null empties the bar.
        removeAllViews();
        if (notices == null) {
            return;
        }
        for (int i = 0; i < notices.size(); i++) {
            // Captured as finals so each click listener keeps its own index and notice.
            final int position = i;
            final Notice notice = notices.get(i);
            TextView tv = new TextView(getContext());
            // Content is parsed as HTML, so tags render as formatting and entities are decoded.
            tv.setText(Html.fromHtml(notice.getContent()));
            tv.setSingleLine();
            tv.setEllipsize(TextUtils.TruncateAt.END);
            tv.setGravity(Gravity.CENTER_VERTICAL);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tv.setTextColor(getResources().getColor(R.color.notice_text));
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onNotieClick(position, notice);
                    }
                }
            });
            addView(tv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }
}
