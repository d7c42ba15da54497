/*
 * Asks the user for a name: the constructor stores the title and an optional preset name, and
 * onCreate binds them and wires the buttons. Confirm trims the input, refuses an empty result with
 * a toast, and passes the text to the listener; it never closes the dialog itself, so the listener
 * decides when to dismiss. Cancel closes the dialog directly only when no listener is set.
 */
package com.mb.slideglass.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.mb.slideglass.R;

/**
 * 输入名称的对话框：标题、输入框、“确定”“取消”按钮
 */
public class NameDialog extends Dialog {

    private String title;
    private String name;
    /**
     * Kept as a field so the confirm handler reads the text at click time.
     */
    private EditText etName;
    private ClickListenerInterface clickListenerInterface;

    /** 按钮点击的回调，确定时带回输入的名称 */
    public interface ClickListenerInterface {
        void doConfirm(String name);

        void doCancel();
    }

    /**
     * @param name 输入框中预先填写的名称，可为null
     */
    public NameDialog(Context context, String title, String name) {
        super(context, R.style.CustomDialogStyle);
        this.title = title;
        this.name = name;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_name);
        ((TextView) findViewById(R.id.tv_title)).setText(title);
        etName = (EditText) findViewById(R.id.et_name);
        if (name != null) {
            etName.setText(name);
            // Puts the cursor after the preset text so typing continues from its end.
            etName.setSelection(name.length());
        }
        findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed so input of only spaces counts as empty, e.g. "  abc  " becomes "abc".
                String input = etName.getText().toString().trim();
                if (TextUtils.isEmpty(input)) {
                    Toast.makeText(getContext(), R.string.name_dialog_empty, Toast.LENGTH_SHORT).show();
                    // The dialog stays open so the user can correct the input.
                    return;
                }
                if (clickListenerInterface != null) {
                    clickListenerInterface.doConfirm(input);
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
        // e.g. a screen 720 pixels wide gives a window 576 pixels wide.
        lp.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.8);
        getWindow().setAttributes(lp);
    }

    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }
}
