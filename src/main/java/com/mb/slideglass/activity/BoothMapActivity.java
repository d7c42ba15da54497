/*
 * Displays the booth location image whose address is in the URL extra, loaded with ImageLoader and
 * the app-wide display options. When the extra is missing or empty, the image view is removed and
 * the layout's text view is shown in its place. Back only finishes the screen.
 */
package com.mb.slideglass.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.mb.slideglass.R;
import com.mb.slideglass.app.App;
import com.mb.slideglass.app.AppManager;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 展位图：extra URL 为展位位置图的地址
 */
public class BoothMapActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_booth_map);
        AppManager.getAppManager().addActivity(this);

        ImageButton back = (ImageButton) findViewById(R.id.back);
        TextView title = (TextView) findViewById(R.id.title);
        title.setText("展位图");
        back.setOnClickListener(this);

        String url = getIntent().getStringExtra("URL");
        ImageView iv_image = (ImageView) findViewById(R.id.iv_image);
        TextView tv_content = (TextView) findViewById(R.id.tv_content);
        // Visibility is set explicitly in both branches, so exactly one of the image and the text
        // is on screen, whatever the layout's defaults are.
        if (TextUtils.isEmpty(url)) {
            iv_image.setVisibility(View.GONE);
            tv_content.setVisibility(View.VISIBLE);
        } else {
            tv_content.setVisibility(View.GONE);
            ImageLoader.getInstance().displayImage(url, iv_image, App.app.getOptions());
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        }
    }
}
