/*
 * A title bar inflated from view_title_bar into this RelativeLayout; the back icon finishes the
 * hosting Activity and setTitle writes the center text. Every constructor runs init, so the bar
 * works whether built in code or inflated from XML.
 */
package com.mb.slideglass.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mb.slideglass.R;

/**
 * 标题栏：左侧返回按钮（关闭所在的Activity），中间标题
 */
public class TitleBar extends RelativeLayout {

    private TextView tvTitle;

    public TitleBar(Context context) {
        super(context);
        init(context);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(final Context context) {
        // Inflating with this as root adds the layout's views as children of this bar.
        View.inflate(context, R.layout.view_title_bar, this);
        tvTitle = (TextView) findViewById(R.id.tv_titlebar_title);
        ImageView ivBack = (ImageView) findViewById(R.id.iv_titlebar_back);
        ivBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the bar was created with a context that is not an Activity, the back button
                // does nothing.
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }
        });
    }

    public void setTitle(String title) {
        // Relies on init having set tvTitle, which every constructor does.
        tvTitle.setText(title);
    }
}
