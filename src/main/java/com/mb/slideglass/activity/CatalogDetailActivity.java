/*
 * Shows one catalog entry. Its title comes from the title extra and is shown in a text view; its
 * HTML body comes from the descript extra and is shown in a WebView with JavaScript enabled.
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
 * 会刊目录详情：目录标题和内容（html）
 */
public class CatalogDetailActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_catalog_detail);
		AppManager.getAppManager().addActivity(this);
		String title = getIntent().getStringExtra("title");
		String descript = getIntent().getStringExtra("descript");
		ImageButton back = (ImageButton) findViewById(R.id.back);
		TextView tvTitle = (TextView) findViewById(R.id.title);
		tvTitle.setText(getValue(R.string.catalog));
		back.setOnClickListener(this);
		((TextView) findViewById(R.id.tv_title)).setText(title);
		WebView wv = (WebView) findViewById(R.id.wv);
		wv.getSettings().setJavaScriptEnabled(true);
		// The HTML is loaded as inline data with UTF-8 encoding. A missing descript extra becomes
		// an empty page rather than a null string.
		wv.loadDataWithBaseURL("", descript == null ? "" : descript, "text/html", "utf-8", null);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		}
	}
}
