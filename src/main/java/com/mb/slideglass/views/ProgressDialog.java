/*
 * Loading indicator dialog built by createDialog, which sets the layout and ignores outside taps;
 * setMessage updates its text line and returns the dialog for chaining.
 */
package com.mb.slideglass.views;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.mb.slideglass.R;

/**
 * 加载数据时显示的转圈对话框
 */
public class ProgressDialog extends Dialog {

    public ProgressDialog(Context context) {
        super(context, R.style.CustomDialogStyle);
    }

    public static ProgressDialog createDialog(Context context) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setContentView(R.layout.dialog_progress);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * 设置提示文字
     */
    public ProgressDialog setMessage(String msg) {
        // A missing tv_loading_msg is skipped and the message is ignored.
        TextView tvMsg = (TextView) findViewById(R.id.tv_loading_msg);
        if (tvMsg != null) {
            tvMsg.setText(msg);
        }
        return this;
    }
}
