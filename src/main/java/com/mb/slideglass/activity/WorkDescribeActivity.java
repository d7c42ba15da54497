/*
 * Edits the job description of one resume. It loads the current description from the server by the
 * resume id in the "Hid" extra and shows it in an editable box. Save returns the text to the
 * caller as the "describe" extra with RESULT_OK, which WorkExperienceActivity reads in
 * onActivityResult. Back and cancel close without a result.
 */
package com.mb.slideglass.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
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

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**工作描述
 * */
public class WorkDescribeActivity extends BaseActivity implements
		View.OnClickListener {
	private EditText et_message;
	/**
	 * Resume id from the "Hid" extra, sent as "rid".
	 */
	private String id;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_work_describe);
		AppManager.getAppManager().addActivity(this);
		
		id = getIntent().getStringExtra("Hid");
		initHeader();
		// initView() must run before getResumeInfo() so et_message exists when the reply is
		// applied.
		initView();
		getResumeInfo();
	}

	/**获取简历信息*/
	private void getResumeInfo() {
		LinkedHashMap<String, String> temp = new LinkedHashMap<String, String>();
		InternetConfig internetConfig = new InternetConfig();
		internetConfig.setKey(0);
		temp.put("rid", id);
		FastHttpHander.ajaxWebServer("http://service.example/RecruitmentWebService.asmx", "GetResumeInfoById", temp, internetConfig, this);
	}
	@InjectHttpOk
	private void ok(ResponseEntity entity){	
		String str = entity.getContentAsString();
		// Key 0 is the only key this screen sets, matching getResumeInfo().
		if (entity.getKey() == 0) {
			try {
				JSONObject json = new JSONObject(str);
				int status = json.optInt("status");
				if (status == 0) {
					JSONObject dataJson = json.optJSONObject("data");
					// The description is read from the "CJobDescript" field of the nested "data"
					// object.
					String describe = dataJson.optString("CJobDescript");
					// Replaces whatever the user may have typed before the reply arrived.
					et_message.setText(describe);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	@InjectHttpErr
	private void err(ResponseEntity entity){
		ToastUtil.showToast(getApplicationContext(),R.string.error_text);
	}
	
	private void initView() {
		TextView tv_save = (TextView) findViewById(R.id.tv_save);
		TextView tv_cancel = (TextView) findViewById(R.id.tv_cancel);
		et_message = (EditText) findViewById(R.id.et_message);
		tv_save.setOnClickListener(this);
		tv_cancel.setOnClickListener(this);
	}

	private void initHeader() {
		ImageButton imgebtn_back = (ImageButton) findViewById(R.id.back);
		TextView title_tv = (TextView) findViewById(R.id.title);
		title_tv.setText("工作描述");
		imgebtn_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		// Finishing without setResult gives the caller RESULT_CANCELED and no data, so it keeps
		// its old description.
		case R.id.tv_cancel:
			finish();
			break;
		case R.id.tv_save:
			// Sent as typed, untrimmed; an empty box returns an empty string rather than no
			// result.
			String describe = et_message.getText().toString();
			Intent intent = new Intent();
			intent.putExtra("describe", describe);
			setResult(RESULT_OK, intent);
			finish();
			break;
		}
	}
}
