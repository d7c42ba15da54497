/*
 * A two-button confirm dialog: the constructor stores title and message, onCreate inflates the
 * layout and binds them, and the buttons report through ClickListenerInterface. Confirm never
 * closes the dialog itself, so the listener decides when to dismiss; cancel closes it directly
 * only when no listener is set. Both click handlers read the listener field at click time, so
 * setClicklistener may be called before or after show.
 */
package com.mb.slideglass.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.mb.slideglass.R;

/**
 * 带标题、内容和“确定”“取消”两个按钮的提示框
 */
public class CustomDialog extends Dialog {

    private String title;
    private String content;
    private ClickListenerInterface clickListenerInterface;

    /** 按钮点击的回调 */
    public interface ClickListenerInterface {
        void doConfirm();

        void doCancel();
    }

    public CustomDialog(Context context, String title, String content) {
        super(context, R.style.CustomDialogStyle);
        this.title = title;
        this.content = content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_custom);
        ((TextView) findViewById(R.id.tv_title)).setText(title);
        ((TextView) findViewById(R.id.tv_content)).setText(content);
        // With no listener set, tapping confirm does nothing and the dialog stays open.
        findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListenerInterface != null) {
                    clickListenerInterface.doConfirm();
                }
            }
        });
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListenerInterface != null) {
                    clickListenerInterface.doCancel();
                } else {
                    dismiss();
                }
            }
        });
        // 宽度为屏幕的80%
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // e.g. on a screen 1080 pixels wide the window becomes 864 pixels wide.
        lp.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.8);
        getWindow().setAttributes(lp);
    }

    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }
}
