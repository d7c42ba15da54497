/*
 * Collects a free-text feedback message and posts it, with the current user's id and phone, to the
 * AddFeedback web-service method. Submitting shows a progress dialog, and the framework then calls
 * ok or err, both of which dismiss it. A JSON reply with status 0 closes the screen.
 */
package com.mb.slideglass.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.internet.FastHttpHander;
import com.android.pc.ioc.internet.InternetConfig;
import com.android.pc.ioc.internet.ResponseEntity;
import com.mb.slideglass.R;
import com.mb.slideglass.app.App;
import com.mb.slideglass.app.AppManager;
import com.mb.slideglass.util.ToastUtil;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedBackActivity extends BaseActivity implements View.OnClickListener{

	private EditText et_message;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_feedback);
		AppManager.getAppManager().addActivity(this);
		initHeader();
		((Button) findViewById(R.id.bt_submit)).setOnClickListener(this);
		et_message = (EditText) findViewById(R.id.et_message);
	}

	private void initHeader() {
		ImageButton back = (ImageButton) findViewById(R.id.back);
		TextView title = (TextView) findViewById(R.id.title);
		title.setText(getValue(R.string.feedback));

		back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) 
	{
		switch (v.getId()) {
			case R.id.back:
				finish();
			
				break;
			case R.id.bt_submit:
				submitInfo();
				break;

			default:
				break;
		}
	}
	private void submitInfo()
	{
		final String message = et_message.getText().toString();
		// Only an exactly empty string is rejected, so a message of spaces is still sent.
		if("".equals(message))
		{
			ToastUtil.showToast(getApplicationContext(),getValue(R.string.please_comments),Toast.LENGTH_SHORT);
			return;
		}
		showProgressDialog(this); 
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		InternetConfig config = new InternetConfig();		 
		// Key 0 tags this request so that ok can recognise its reply; ok ignores replies with any
		// other key.
		config.setKey(0);	
		map.put("content", message);
		// Assumes App.app.getUser_2() returns a logged-in user, whose userid and phone go along
		// with the message.
		map.put("u_Id", App.app.getUser_2().userid);
		map.put("phone", App.app.getUser_2().phone);
		FastHttpHander.ajaxWebServer("http://api.backend.example/FeedbackWebService.asmx", "AddFeedback", map, config, this);
		
	}
    @InjectHttpOk
	private void ok(ResponseEntity res){
    	dismissProgressDialog();
    	final String result = res.getContentAsString();    	
		if(res.getKey() == 0)
		{
			  try {
					JSONObject job = new JSONObject(result);
					/*"status", "msg" */
					int  status = job.optInt("status");
					String  msg = job.optString("msg");
					// Status 0 means success: the server's msg is shown and the screen closes. Any
					// other status shows the generic failure text and keeps the typed message so
					// the user can try again.
					if(status == 0)
					{
						ToastUtil.showToast(getApplicationContext(), msg, Toast.LENGTH_SHORT);
						finish();
					}
					else {
						ToastUtil.showToast(getApplicationContext(), getValue(R.string.submit_failure), Toast.LENGTH_SHORT);
					}				
					
				} catch (JSONException e) {
					// Malformed JSON is only logged, and the dialog is already gone, so the user
					// sees no result.
					e.printStackTrace();
				}
		}
		
    }
    @InjectHttpErr
	private void err(ResponseEntity res)
    {
		dismissProgressDialog();
	     ToastUtil.showToast(getApplicationContext(),R.string.error_text);
    }
   
}
