/*
 * Shows a journal's introduction as HTML in a WebView. onCreate finds wv_syn, then requests the
 * description for the intent's id under key 0. ok renders the reply's data field when status is 0,
 * and err shows a toast. The back button closes the screen.
 */
package com.mb.slideglass.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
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

/**
 *
 * 简介：期刊介绍页面
 */
public class JournalSynopsisActivity extends BaseActivity implements View.OnClickListener {

	private WebView wv_syn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_journal_synopsis);
		AppManager.getAppManager().addActivity(this);
         // wv_syn must be found before getSynopsis runs, because ok uses it as soon as the reply
         // arrives.
         wv_syn=(WebView) findViewById(R.id.wv_syn);
		String id=getIntent().getStringExtra("id");
		getSynopsis(id);
		initHeader();
	}
	private void initHeader() {
		ImageButton back = (ImageButton) findViewById(R.id.back);
		TextView title=(TextView)findViewById(R.id.title);
		title.setText(getValue(R.string.journal_introduce));
		back.setOnClickListener(this);
	}
	
  private void getSynopsis(String id){
	  // The dialog is dismissed by ok or err, whichever the reply triggers.
	  showProgressDialog(this);
	  InternetConfig internetConfig=new InternetConfig();
	  LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		internetConfig.setKey(0);
		params.put("id", id);
		FastHttpHander.ajaxWebServer("http://appapi.exhibition.example/ExhibitionWebService.asmx",
				"GetEMeetingDescript",
				params, internetConfig, this);

	  
  }
  @InjectHttpOk
	private void ok(ResponseEntity r) {
		dismissProgressDialog();
		String content = r.getContentAsString();
	   // Only key 0 is sent from this screen, so any other key falls to default and does nothing
	   // beyond closing the dialog.
	   switch(r.getKey()){ case 0:{//获取会刊详细介绍
		   try {
			JSONObject obj=new JSONObject(content);
			// A missing status reads as 0 and counts as success; any other value leaves the view
			// blank with no message.
			int status=obj.optInt("status");
			if(status==0){
				// JavaScript is enabled just before loading, so scripts in the returned HTML run.
				wv_syn.getSettings().setJavaScriptEnabled(true);
				String data=obj.optString("data");
				wv_syn.loadDataWithBaseURL("", data, "text/html", "utf-8", null);
			}
		} catch (JSONException e) {
			// Malformed JSON is only logged, and the user sees no toast.
			e.printStackTrace();
		}
	     
	    
	   }
	   break;
	   
	   default:
		   break;
	   
	   }
		
		
	}
  
  @InjectHttpErr
	private void err(ResponseEntity r) {
	  dismissProgressDialog();
	  ToastUtil.showToast(getApplicationContext(), R.string.error_text);

  }
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			this.finish();
			break;
		
		}

	}
}
