/*
 * Renders one company news item, passed as HTML in the content extra, inside a WebView with
 * JavaScript turned off. A missing extra gives an empty page. The header title comes from the
 * company_dynamic string, and Back simply finishes.
 */
package com.mb.slideglass.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.mb.slideglass.R;
import com.mb.slideglass.app.AppManager;

/**
 * 公司动态详情
 */
public class CompanyDynamicDetailActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_company_dynamic_detail);
        AppManager.getAppManager().addActivity(this);

        ImageButton back = (ImageButton) findViewById(R.id.back);
        TextView title = (TextView) findViewById(R.id.title);
        title.setText(getValue(R.string.company_dynamic));
        back.setOnClickListener(this);

        String content = getIntent().getStringExtra("content");
        WebView wv = (WebView) findViewById(R.id.wv);
        // JavaScript is turned off explicitly, so scripts in the passed HTML do not run.
        wv.getSettings().setJavaScriptEnabled(false);
        wv.loadDataWithBaseURL("", content == null ? "" : content, "text/html", "utf-8", null);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        }
    }
}
