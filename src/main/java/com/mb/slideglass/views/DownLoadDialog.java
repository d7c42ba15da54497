/*
 * A cancellable download dialog. Cancel arrives two ways: the back key through the
 * OnCancelListener set in the constructor, or a tap on the tv_cancel view. Both reach doCancel
 * when a callback is set. Both setContentView overrides call bindViews, so any layout that gets
 * installed receives the title and the cancel handler. onCreate installs the default layout only
 * if none was set before the dialog was shown.
 */
package com.mb.slideglass.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.mb.slideglass.R;

/**
 * 下载进度对话框：标题和“取消”按钮，按返回键也算取消。
 * 调用者可用setContentView换成自己的布局，布局中的tv_title、tv_cancel照样生效
 */
public class DownLoadDialog extends Dialog {

    private String title;
    private ClickListenerInterface clickListenerInterface;

    /** 取消下载的回调 */
    public interface ClickListenerInterface {
        void doCancel();
    }

    public DownLoadDialog(Context context, String title) {
        super(context, R.style.CustomDialogStyle);
        this.title = title;
        // Covers the back key and cancel(). Dialog closes itself on cancel anyway; doCancel runs
        // only when a callback exists.
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (clickListenerInterface != null) {
                    clickListenerInterface.doCancel();
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 调用者已设置布局时保留其布局
        if (getWindow().peekDecorView() == null) {
            // peekDecorView is non-null once setContentView has run, so a layout supplied before
            // show is kept and not replaced.
            setContentView(R.layout.dialog_download);
        }
        // 宽度为屏幕的80%
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // 80% of the screen width, truncated to whole pixels; for example, 1080 px gives 864.
        lp.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.8);
        getWindow().setAttributes(lp);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        bindViews();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        bindViews();
    }

    /**
     * Views the layout lacks are skipped, so a custom layout need not contain tv_title or
     * tv_cancel.
     */
    private void bindViews() {
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
        View tvCancel = findViewById(R.id.tv_cancel);
        if (tvCancel != null) {
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unlike the back key, tapping tv_cancel with a callback set leaves the dialog
                    // open; doCancel must dismiss it.
                    if (clickListenerInterface != null) {
                        clickListenerInterface.doCancel();
                    } else {
                        dismiss();
                    }
                }
            });
        }
    }

    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }
}
