/*
 * Full-screen image viewer. It loads the image at the extra imgUrl, and a tap on the image closes
 * the screen. It extends plain Activity rather than BaseActivity, yet still registers with
 * AppManager.
 */
package com.mb.slideglass.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.mb.slideglass.R;
import com.mb.slideglass.app.App;
import com.mb.slideglass.app.AppManager;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 全屏查看展馆图：extra imgUrl，点击关闭
 */
public class SHowImgActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_show_img);
        AppManager.getAppManager().addActivity(this);
        String imgUrl = getIntent().getStringExtra("imgUrl");
        ImageView iv_image = (ImageView) findViewById(R.id.iv_image);
        ImageLoader.getInstance().displayImage(imgUrl, iv_image, App.app.getOptions());
        iv_image.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the image view has this listener, so every click here closes the viewer.
        finish();
    }
}
