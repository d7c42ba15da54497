/*
 * Shows one message: the header uses the "title" extra or falls back to the message_detail string,
 * and the "Content" extra, empty if missing, is shown as formatted text.
 */
package com.mb.slideglass.activity;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.mb.slideglass.R;
import com.mb.slideglass.app.AppManager;

/**
 * 消息详情，extra: Content（可选 title）
 */
public class MessageDetailActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_detail);
		AppManager.getAppManager().addActivity(this);

		ImageButton back = (ImageButton) findViewById(R.id.back);
		TextView title = (TextView) findViewById(R.id.title);
		String titleText = getIntent().getStringExtra("title");
		title.setText(titleText == null ? getValue(R.string.message_detail) : titleText);
		back.setOnClickListener(this);

		String content = getIntent().getStringExtra("Content");
		TextView tv_content = (TextView) findViewById(R.id.tv_content);
		// Html.fromHtml turns tags into styled spans, so the markup appears formatted rather than
		// as raw text.
		tv_content.setText(Html.fromHtml(content == null ? "" : content));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			finish();
		}
	}
}
