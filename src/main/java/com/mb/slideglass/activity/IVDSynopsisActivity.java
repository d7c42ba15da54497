/*
 * Shows the introduction of a vote activity: its name, its image and an HTML description in a
 * WebView. onCreate sets up the header, sends GetVoteActivityList under key 0, and then looks up
 * the content views that ok later fills from the reply. The vote button opens IVDActivity and
 * passes on the image URL from that reply. The share icon shares the activity name.
 */
package com.mb.slideglass.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager.LayoutParams;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.internet.FastHttpHander;
import com.android.pc.ioc.internet.InternetConfig;
import com.android.pc.ioc.internet.ResponseEntity;
import com.mb.slideglass.R;
import com.mb.slideglass.app.AppManager;
import com.mb.slideglass.util.SharkUtils;
import com.mb.slideglass.util.ToastUtil;
import com.mb.slideglass.util.WebviewUtils;
import com.mb.slideglass.views.CenterTextView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 精彩简介
 */
public class IVDSynopsisActivity extends BaseActivity implements
		OnClickListener {

	private PopupWindow popupWindow;
	private LayoutParams params;
	
	// IVDetail
	private String imageUrl;
	private CenterTextView tv_title_name; //大标题
	private String descript;
	private String titleName;
	private TextView title;
	private ImageView iv_img;
	private WebView wv;	
	private TextView iv_vote;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_ivd_synopsis);
		AppManager.getAppManager().addActivity(this);
		initHeader();
		initList();
		// The views that ok writes into are found here, after the request has been issued.
		initView();
	}

	
	private void initHeader() {
		ImageButton back = (ImageButton) findViewById(R.id.back);
		title = (TextView) findViewById(R.id.title);
		back.setOnClickListener(this);
		ImageView search = (ImageView) findViewById(R.id.search);
		search.setVisibility(View.VISIBLE);
		search.setBackgroundResource(R.drawable.share);
		search.setContentDescription(getValue(R.string.share));
		search.setOnClickListener(this);
		title.setText(getValue(R.string.annual_selection));
	}
	
	private void initView(){
		iv_img=(ImageView) findViewById(R.id.iv_img);
		wv=(WebView) findViewById(R.id.wv);
		iv_vote =(TextView) findViewById(R.id.iv_vote);
		iv_vote.setOnClickListener(this);
		tv_title_name=(CenterTextView) findViewById(R.id.tv_title_name);
	}
	
	/**
	 * Makes the same request as IVDActivity's first one: one activity, page 1, size 1, key 0. The
	 * dialog shown here is dismissed in ok or err.
	 */
	private void initList() {
		showProgressDialog(this);
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		InternetConfig config = new InternetConfig();
		config.setKey(0);
		map.put("pageSize", "1");
		map.put("pageIndex", "1");

		FastHttpHander.ajaxWebServer("http://api.service.example/ExhibitionWebService.asmx",
				"GetVoteActivityList", map, config, this);
	}
	
	@InjectHttpOk
	private void ok(ResponseEntity entiy) {
		dismissProgressDialog();
		String data = entiy.getContentAsString();
		int flag = entiy.getKey();
		switch (flag) {
		case 0:
			try {
				JSONObject object = new JSONObject(data);
				int stat = object.optInt("status");
				if (stat == 0) {
					JSONArray array = object.optJSONArray("data");

					JSONObject detail;
					// Each element overwrites the fields and redraws the views, so the last one
					// stays on screen. A missing data array throws on length, and the broad catch
					// leaves the page without content.
					for (int i = 0; i < array.length(); i++) {
						detail = array.optJSONObject(i);
						titleName = detail.optString("Name");
						// The activity id is read but not kept. IVDActivity fetches the activity
						// again itself to get its id.
						detail.optString("Id");
						descript = detail.optString("Descript");
						imageUrl = detail.optString("ImageURL");
						tv_title_name.setText(titleName);
						
						ImageLoader.getInstance().displayImage(imageUrl, iv_img);
						// JavaScript stays off for the server-supplied description. The text is
						// run through WebviewUtils.getNewContent and loaded as UTF-8 HTML with an
						// empty base URL.
						wv.getSettings().setJavaScriptEnabled(false);
						wv.loadDataWithBaseURL("",WebviewUtils.getNewContent(descript),"text/html", "utf-8", null);
					}
					
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}

	@InjectHttpErr
	private void err(ResponseEntity entity) {
		dismissProgressDialog();
		// The progress dialog is closed here too, so a failed request does not leave it on screen.
		ToastUtil.showToast(getApplicationContext(), R.string.error_text);
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search:
			// Shares the name from the key 0 reply with a fixed logo image. Before that reply
			// arrives, titleName is null.
			SharkUtils.share(titleName,"http://203.0.113.10/Content/images/logo.png", getApplicationContext());
			break;
		case R.id.back:
			this.finish();
			break;
		case R.id.iv_vote:
			// IVDActivity loads its own activity and entries; only the header image comes from
			// this screen.
			Intent intent = new Intent();
			intent.setClass(IVDSynopsisActivity.this, IVDActivity.class);
			intent.putExtra("imageUrl", imageUrl);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Opens a bottom share sheet and dims the window to alpha 0.5. Every one of its four buttons
	 * sets alpha back to 1 and dismisses the sheet. The three share buttons first share titleName
	 * with the fixed logo image.
	 */
	private void ShowPopWindow()
    {
        View conentView = getLayoutInflater().inflate(
                R.layout.pop_share_window, null);
        popupWindow = new PopupWindow(conentView,LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        params =getWindow().getAttributes();
        params.alpha=0.5f;
        getWindow().setAttributes(params);
        
        popupWindow.showAtLocation(conentView, Gravity.BOTTOM, 0, 0);
 
        
        TextView wei_bo=(TextView) conentView.findViewById(R.id.tv_weibo);
        TextView weixin=(TextView) conentView.findViewById(R.id.tv_weixin);
        TextView qzone=(TextView) conentView.findViewById(R.id.tv_qzone);
        Button bt_canecl=(Button) conentView.findViewById(R.id.bt_canecl);
        
        wei_bo.setOnClickListener(new OnClickListener(){
        	@Override
        	public void onClick(View v) {
        		SharkUtils.share(titleName,"http://203.0.113.10/Content/images/logo.png", getApplicationContext());
        		params.alpha=1f;
                getWindow().setAttributes(params);
                popupWindow.dismiss();
        	}
        });
        
        weixin.setOnClickListener(new OnClickListener(){
        	@Override
        	public void onClick(View v) {
        		SharkUtils.share(titleName,"http://203.0.113.10/Content/images/logo.png", getApplicationContext());
        		params.alpha=1f;
                getWindow().setAttributes(params);
                popupWindow.dismiss();
        	}
        });
        qzone.setOnClickListener(new OnClickListener(){
        	@Override
        	public void onClick(View v) {
        		SharkUtils.share(titleName,"http://203.0.113.10/Content/images/logo.png", getApplicationContext());
        		params.alpha=1f;
                getWindow().setAttributes(params);
                popupWindow.dismiss();
        	}
        	
        });
        bt_canecl.setOnClickListener(new OnClickListener(){
        	@Override
        	public void onClick(View v) {
        		params.alpha=1f;
                getWindow().setAttributes(params);
                popupWindow.dismiss();
        	}
        	
        });
    }

	private void share(String title) {}
}
