/*
 * Shows one detail page built entirely from intent extras: the title in the header, a photo loaded
 * through the shared ImageLoader with the app-wide display options, and HTML text rendered in a
 * WebView.
 */
package com.mb.slideglass.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.mb.slideglass.R;
import com.mb.slideglass.app.App;
import com.mb.slideglass.app.AppManager;
import com.mb.slideglass.util.WebviewUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 候选人详情：照片和简介，extra: imageUrl、content、title
 */
public class IVDDetailActivity extends BaseActivity implements OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_ivd_detail);
		AppManager.getAppManager().addActivity(this);

		ImageButton back = (ImageButton) findViewById(R.id.back);
		TextView title = (TextView) findViewById(R.id.title);
		back.setOnClickListener(this);
		title.setText(getIntent().getStringExtra("title"));

		ImageView iv_image = (ImageView) findViewById(R.id.iv_image);
		ImageLoader.getInstance().displayImage(getIntent().getStringExtra("imageUrl"), iv_image,
				App.app.getOptions());

		// A missing content extra becomes an empty string before WebviewUtils.getNewContent
		// processes it, and the result is loaded as UTF-8 HTML with JavaScript turned off.
		String content = getIntent().getStringExtra("content");
		WebView wv = (WebView) findViewById(R.id.wv);
		wv.getSettings().setJavaScriptEnabled(false);
		wv.loadDataWithBaseURL("", WebviewUtils.getNewContent(content == null ? "" : content),
				"text/html", "utf-8", null);
	}

	@Override
	public void onClick(View v) {
		// The back button is the only view registered with this listener.
		if (v.getId() == R.id.back) {
			finish();
		}
	}
}
