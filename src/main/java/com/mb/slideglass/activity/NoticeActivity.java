/*
 * Shows one exhibition-service article. The intent's "Type" code picks the subtitle, and the
 * "list" extra, an HTML string, is rendered in a WebView with a back button that closes the
 * screen.
 */
package com.mb.slideglass.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.mb.slideglass.R;
import com.mb.slideglass.app.AppManager;

public class NoticeActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_notice);
		// Registers this screen with AppManager's activity list.
		AppManager.getAppManager().addActivity(this);
		TextView title = (TextView) findViewById(R.id.title);
		TextView tv_title = (TextView) findViewById(R.id.tv_titles);
		title.setText("展会服务详情");
		String type = getIntent().getStringExtra("Type");
		String content = getIntent().getStringExtra("list");
		// Codes "1" to "7" each map to one fixed subtitle. A null or unknown Type matches none of
		// them and leaves the subtitle as the layout defines it.
		if("4".equals(type)){
			tv_title.setText("展商注意事项");
		}else if("2".equals(type)){
			tv_title.setText("参展指南");
		}else if("3".equals(type)){
			tv_title.setText("展品运输指南");
		}else if("1".equals(type)){
			tv_title.setText("展品范围");
		}else if("5".equals(type)){
			tv_title.setText("酒店信息");
		}else if("6".equals(type)){
			tv_title.setText("乘车路线");
		}else if("7".equals(type)){
			tv_title.setText("天气旅游");
		}
		
		WebView wb = (WebView) findViewById(R.id.tv_content);
		WebSettings mWebSettings = wb.getSettings();
		mWebSettings.setJavaScriptEnabled(true);
		// The content string is rendered directly as UTF-8 HTML rather than fetched from a URL,
		// and JavaScript enabled just above lets scripts inside it run.
		wb.loadDataWithBaseURL("",content, "text/html", "utf-8", null);
		
		ImageButton back = (ImageButton) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
	}

}
