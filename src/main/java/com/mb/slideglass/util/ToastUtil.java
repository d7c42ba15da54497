/*
 * Shows toasts through one shared static Toast, so each call replaces the text and duration of the
 * previous toast instead of stacking a new one.
 */
package com.mb.slideglass.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
    /**
     * Created from the context of the first call and never cleared here; later calls use their
     * context only to resolve resource ids.
     */
    public static Toast mToast;
    public static void showToast(Context context, String s,int duration) {
        if(mToast!=null){
            mToast.setText(s);
            mToast.setDuration(duration);
            mToast.show();
        }else {
            mToast = Toast.makeText(context, s, duration);
            mToast.show();
        }
    }
    public static void showToast(Context context, String s) {
        if(mToast!=null){
            mToast.setText(s);
            mToast.setDuration(Toast.LENGTH_SHORT);
            mToast.show();
        }else {
            mToast = Toast.makeText(context, s, Toast.LENGTH_SHORT);
            mToast.show();
        }
    }

    public static void showToast(Context context,int id ) {
        if(mToast!=null){
            mToast.setText(context.getText(id));
            mToast.setDuration(Toast.LENGTH_SHORT);
            mToast.show();
        }else {
            mToast = Toast.makeText(context, context.getText(id), Toast.LENGTH_SHORT);
            mToast.show();
        }
    }
}
