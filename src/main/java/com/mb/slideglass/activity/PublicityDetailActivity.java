/*
 * Shows one publicity entry: the image at the intent extra imageUrl goes into an image view and
 * the HTML in the extra descript is rendered in a WebView, while the back button closes the
 * screen.
 */
package com.mb.slideglass.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.mb.slideglass.R;
import com.mb.slideglass.app.App;
import com.mb.slideglass.app.AppManager;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 广告公示详情：广告图片和内容（html）
 */
public class PublicityDetailActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_publicity_detail);
		AppManager.getAppManager().addActivity(this);
		String descript = getIntent().getStringExtra("descript");
		String imageUrl = getIntent().getStringExtra("imageUrl");
		ImageButton back = (ImageButton) findViewById(R.id.back);
		TextView title = (TextView) findViewById(R.id.title);
		title.setText(getValue(R.string.publicity_detail));
		back.setOnClickListener(this);
		ImageView iv_image = (ImageView) findViewById(R.id.iv_image);
		// The image is loaded with the app-wide display options held by App.app.
		ImageLoader.getInstance().displayImage(imageUrl, iv_image, App.app.getOptions());
		WebView wv = (WebView) findViewById(R.id.wv);
		wv.getSettings().setJavaScriptEnabled(true);
		// A missing description becomes an empty string, so the WebView shows a blank page. The
		// base URL is passed as an empty string.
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
