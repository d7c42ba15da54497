/*
 * Runs a password reset in two server calls. The first asks the SMS web service to send a code to
 * the entered phone. The second sends the phone, the account type, the processed new password and
 * the code to FindPass. Both replies come back through ok, which tells them apart by config key: 0
 * for the code request and 1 for the reset. After a code is sent, a 60-second countdown blocks
 * asking for another.
 */
package com.mb.slideglass.activity;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.internet.FastHttpHander;
import com.android.pc.ioc.internet.InternetConfig;
import com.android.pc.ioc.internet.ResponseEntity;
import com.mb.slideglass.R;
import com.mb.slideglass.app.AppManager;
import com.mb.slideglass.util.Md5Tools;
import com.mb.slideglass.util.ToastUtil;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPassWordActivity extends Activity implements View.OnClickListener{
	
	EditText et_phone,et_code,et_psw,et_again_psw;
	private EditText et_geren;
	/**
	 * Filled from the inputs just before a request. u_type holds the popup choice, "0" or "1", and
	 * starts as "0".
	 */
	private String phone,code,psw,again_psw, u_type = "0";
	private ImageButton back;
	private TextView tv_getcode,tv_confirm,title;
	/**
	 * A new countdown is created for each accepted code request.
	 */
	private TimeCount timer;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_forget_psw);
		AppManager.getAppManager().addActivity(this);
		init();
	}
	private void init()
	{
		back = (ImageButton) findViewById(R.id.back);
		title = (TextView) findViewById(R.id.title);
		tv_getcode = (TextView) findViewById(R.id.tv_getcode);
		tv_confirm = (TextView) findViewById(R.id.tv_confirm);
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_code = (EditText) findViewById(R.id.et_code);
		et_psw = (EditText) findViewById(R.id.et_psw);
		et_again_psw = (EditText) findViewById(R.id.et_again_psw);
		et_geren = (EditText) findViewById(R.id.et_geren);
		
		title.setText("找回密码");
		back.setOnClickListener(this);
		tv_confirm.setOnClickListener(this);
		tv_getcode.setOnClickListener(this);
		// A tap on this field opens the account-type popup.
		et_geren.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.et_geren:
			showPopWindow(v);
			break;

		case R.id.tv_confirm:
			// Checks run in order and stop at the first failure, each showing its own toast.
			phone = et_phone.getText().toString().trim();
			code = et_code.getText().toString().trim();
			psw = et_psw.getText().toString().trim();
			again_psw = et_again_psw.getText().toString().trim();
			if(phone.equals(""))
			{
				ToastUtil.showToast(this, "请输入手机号", Toast.LENGTH_SHORT);
				return;
			}else if(!phone.matches("^((13[0-9])|(15[^4,\\D])|(18[0,1-9])|(17[0-9])|(14[0-9]))\\d{8}$"))
			{
				ToastUtil.showToast(this, "请输入正确的手机号码", Toast.LENGTH_SHORT);
				return;
			}else if(code.equals(""))
			{
				ToastUtil.showToast(this, "请输入验证码", Toast.LENGTH_SHORT);
				return;
			}
			else if(!psw.matches("^[a-zA-Z0-9]{6,16}+$"))
			{
				ToastUtil.showToast(this, "请输入6-16位数的密码", Toast.LENGTH_SHORT);
				return;
			}else if("".equals(again_psw))
			{
				ToastUtil.showToast(this, "请再次输入密码", Toast.LENGTH_SHORT);
				return;
			}else if(!again_psw.matches("^[a-zA-Z0-9]{6,16}+$"))
			{
				ToastUtil.showToast(this, "请输入6-16位数的密码", Toast.LENGTH_SHORT);
				return;
			}else if(!again_psw.equals(psw))
			{
				ToastUtil.showToast(this, "两次密码输入不一致", Toast.LENGTH_SHORT);
				return;
			}
			// The password goes through Md5Tools.encryption before it is sent; the confirmation
			// copy is only compared here.
			initInfo(Md5Tools.encryption(psw));
			break;
		case R.id.tv_getcode:
			phone = et_phone.getText().toString().trim();
			if(phone.equals(""))
			{
				ToastUtil.showToast(this, "请输入手机号", Toast.LENGTH_SHORT);
				return;
			}else if(!phone.matches("^((13[0-9])|(15[^4,\\D])|(18[0,1-9])|(17[0-9])|(14[0-9]))\\d{8}$"))
			{
				ToastUtil.showToast(this, "请输入正确的手机号码", Toast.LENGTH_SHORT);
				return;
			}
			getCode();
			break;
		default:
			break;
		}
	}
	private void getCode()
	{
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		InternetConfig config = new InternetConfig();		 
		// Key 0 marks this as the code request for ok. "type" is fixed at "2" for this call.
		config.setKey(0);
		map.put("mobile", phone);
		map.put("type", "2");
		FastHttpHander.ajaxWebServer("http://api.backend.example/SendSMSWebService.asmx", "PostRequest", map, config, this);
	}
	private void initInfo(String psw)
	{
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		InternetConfig config = new InternetConfig();		 
		// Key 1 sends the reply to the reset branch of ok. u_type carries the account type picked
		// in the popup.
		config.setKey(1);
		map.put("phone", phone);
		map.put("type", u_type);
		map.put("passWord", psw);
		map.put("code", code);
		FastHttpHander.ajaxWebServer("http://api.backend.example/VIPUserInfoWebService.asmx", "FindPass", map, config, this);
	}
	
	private void showPopWindow(View v)
	{
		View view = getLayoutInflater().inflate(R.layout.pop_window, null);
		final PopupWindow popupWindow=new PopupWindow(view,LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);

        // A background drawable plus focusability lets the popup close on a touch outside it or on
        // the back key.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        popupWindow.setFocusable(true);

        popupWindow.showAsDropDown(v);
        
        final TextView pop_geren = (TextView) view.findViewById(R.id.pop_geren);
        final TextView pop_qiye = (TextView) view.findViewById(R.id.pop_qiye);
        
        pop_geren.setOnClickListener(new View.OnClickListener() 
        {
			@Override
			public void onClick(View v) 
			{
				// Each choice stores its type code, copies its label into the field and closes the
				// popup.
				u_type = "0";
				et_geren.setText(pop_geren.getText().toString());
				popupWindow.dismiss();
			}
		});
        pop_qiye.setOnClickListener(new View.OnClickListener() 
        {
			@Override
			public void onClick(View v) 
			{
				u_type = "1";
				et_geren.setText(pop_qiye.getText().toString());				
				popupWindow.dismiss();
			}
		});
	}
	@InjectHttpOk
	private void ok(ResponseEntity res){
    	final String result = res.getContentAsString();
    	int key = res.getKey();
    	switch (key) {
		case 0:
			 try {
					JSONObject job = new JSONObject(result);
					int  status = job.optInt("status");
					String  msg = job.optString("msg");
					if(status == 0)
					{
						 // The lock starts only when the server accepts the request. 60000 ms in
						 // 1000 ms steps gives one tick per second.
						 timer = new TimeCount(60000, 1000);
						 timer.start();
					}
					else {
						ToastUtil.showToast(getApplicationContext(), msg, Toast.LENGTH_SHORT);
					}				
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			break;
		case 1:
			 try {
					JSONObject job = new JSONObject(result);
					String  msg = job.optString("msg");
					int  status = job.optInt("status");					
					// On success the server's msg is shown and the screen closes. On failure the
					// msg is shown and the inputs stay so they can be corrected.
					if(status == 0)
					{
						ToastUtil.showToast(getApplicationContext(), msg, Toast.LENGTH_SHORT);
						finish();
					}
					else {
						ToastUtil.showToast(getApplicationContext(), msg, Toast.LENGTH_SHORT);
					}				
					
				} catch (JSONException e) {
					e.printStackTrace();
				}	
			break;

		default:
			break;
		}
		
    }
    @InjectHttpErr
	private void err(ResponseEntity res)
    {
	     // Because no timer starts, a failed code request leaves the get-code button clickable.
	     ToastUtil.showToast(getApplicationContext(),R.string.error_text);
    }
    
    /**
     * Drives the get-code button during the lock: it is disabled and shows the whole seconds left,
     * then its label and clickability come back when time runs out.
     */
    class TimeCount extends CountDownTimer 
    {
		
		public TimeCount(long millisInFuture, long countDownInterval) 
		{
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() 
		{
			tv_getcode.setText("获取验证码");
			tv_getcode.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished)
		{
			tv_getcode.setClickable(false);
			// Integer division drops the fraction, so 59400 ms left shows as 59.
			tv_getcode.setText(millisUntilFinished / 1000 + "秒");
		}
	}
}
