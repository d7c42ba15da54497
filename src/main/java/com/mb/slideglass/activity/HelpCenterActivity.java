/*
 * Shows the help-center text. On creation the screen registers with AppManager, wires the back
 * button and asks the config web service for GetHelpCenterInfo under key 0. The reply arrives in
 * ok, which puts the "data" string into tv_content when "status" is 0. A transport error goes to
 * err, which only shows a toast.
 */
package com.mb.slideglass.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.internet.FastHttpHander;
import com.android.pc.ioc.internet.InternetConfig;
import com.android.pc.ioc.internet.ResponseEntity;
import com.mb.slideglass.R;
import com.mb.slideglass.app.AppManager;
import com.mb.slideglass.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class HelpCenterActivity extends BaseActivity implements OnClickListener{

	private TextView tv_content;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_help_center);
		AppManager.getAppManager().addActivity(this);
		initHeader();

		initInfo();
		tv_content = (TextView) findViewById(R.id.tv_content);
	}

	private void initInfo() {
		InternetConfig config = new InternetConfig();
		config.setKey(0);
		FastHttpHander.ajaxWebServer("http://api.service.example/ConfigWebService.asmx", "GetHelpCenterInfo", config, this);
	}

	private void initHeader() {
		ImageButton back = (ImageButton) findViewById(R.id.back);

		TextView title = (TextView) findViewById(R.id.title);
		title.setText(getValue(R.string.help_center));

		back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			this.finish();
			break;

		default:
			break;
		}
	}

	@InjectHttpOk
	private void ok(ResponseEntity entity){
		String data = entity.getContentAsString();
		// Key 0 is the only key this screen sets. A status other than 0, or a body that is not
		// JSON, leaves the text view unchanged.
		if (entity.getKey()==0) {
			try {
				JSONObject object = new JSONObject(data);

				if (object.optInt("status")==0) {

					String content = object.optString("data");
					tv_content.setText(content);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@InjectHttpErr
	private void err(ResponseEntity entity){
		// There is no retry, so the content view keeps its layout text after a failed request.
		ToastUtil.showToast(getApplicationContext(), R.string.error_text);

	}
}
