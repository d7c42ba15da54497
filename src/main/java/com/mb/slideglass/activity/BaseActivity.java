/*
 * Gives subclasses a shared progress dialog and a helper for reading string resources.
 */
package com.mb.slideglass.activity;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.mb.slideglass.views.ProgressDialog;

/**
 * Activity基类：加载对话框、资源文字
 */
public class BaseActivity extends FragmentActivity {
    private ProgressDialog progressDialog = null;

    /**
     * The dialog is created lazily, with the context of the first call after each dismissal, and
     * is reused until it is dismissed.
     */
    protected void showProgressDialog(Context context) {
        if (progressDialog == null)
            progressDialog = ProgressDialog.createDialog(context);
        progressDialog.show();
    }

    protected void dismissProgressDialog() {
        // Clearing the reference makes the next show build a fresh dialog. A dialog that is not
        // showing is kept as it is.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    protected String getValue(int resId) {
        return getResources().getString(resId);
    }
}
