/*
 * Shows an exhibitor's introduction. The HTML from the "descript" extra is rendered in a WebView
 * with JavaScript turned off. When that extra is missing or empty, the WebView is hidden and a
 * plain text view is shown instead. The back button finishes the screen.
 */
package com.mb.slideglass.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.mb.slideglass.R;
import com.mb.slideglass.app.AppManager;
import com.mb.slideglass.util.WebviewUtils;

/**
 * 已入驻展商的介绍：extra descript 为介绍的html
 */
public class YetEnterActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_yet_enter);
        // Registers this screen on the app-wide activity stack, so AppManager can later finish it
        // together with other screens.
        AppManager.getAppManager().addActivity(this);

        ImageButton back = (ImageButton) findViewById(R.id.back);
        TextView title = (TextView) findViewById(R.id.title);
        title.setText("展商介绍");
        back.setOnClickListener(this);

        String descript = getIntent().getStringExtra("descript");
        WebView tv_content = (WebView) findViewById(R.id.tv_content);
        TextView tv_detail = (TextView) findViewById(R.id.tv_detail);
        // TextUtils.isEmpty treats both null and an empty string as empty, so a missing extra
        // takes the fallback branch.
        if (TextUtils.isEmpty(descript)) {
            tv_content.setVisibility(View.GONE);
            tv_detail.setVisibility(View.VISIBLE);
        } else {
            tv_detail.setVisibility(View.GONE);
            tv_content.getSettings().setJavaScriptEnabled(false);
            // The HTML goes through WebviewUtils.getNewContent before it is loaded as UTF-8
            // text/html.
            tv_content.loadDataWithBaseURL("", WebviewUtils.getNewContent(descript), "text/html", "utf-8", null);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        }
    }
}
