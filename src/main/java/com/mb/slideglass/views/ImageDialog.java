/*
 * Shows one image, loaded from the given url by the image loader, in a dialog 90% of the screen
 * wide; tapping the image or outside the window closes it.
 */
package com.mb.slideglass.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.mb.slideglass.R;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 显示一张网络图片的对话框，点击图片或外部关闭
 */
public class ImageDialog extends Dialog {

    private String url;

    public ImageDialog(Context context, String url) {
        super(context, R.style.CustomDialogStyle);
        this.url = url;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_image);
        // Lets a tap outside the window dismiss it, alongside the tap on the image below.
        setCanceledOnTouchOutside(true);
        ImageView ivImage = (ImageView) findViewById(R.id.iv_image);
        ImageLoader.getInstance().displayImage(url, ivImage);
        ivImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // 宽度为屏幕的90%
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // e.g. a screen 1080 pixels wide gives a window 972 pixels wide.
        lp.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.9);
        getWindow().setAttributes(lp);
    }
}
