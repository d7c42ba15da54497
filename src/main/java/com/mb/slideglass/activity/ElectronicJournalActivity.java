/*
 * Lists e-journals and controls access to each one. onCreate requests the whole list in one call
 * (key 0); the ok handler stores the list and binds it to the ListView. Tapping a row records its
 * index in positions. A logged-out user is sent to login; a logged-in user triggers a
 * purchase-status check (key 1). In the reply, status 0 opens the detail screen, and status 2
 * opens it when the price is zero or otherwise offers to buy. The list and the stored index are
 * shared by the click handler, the response handler and the purchase dialog.
 */
package com.mb.slideglass.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.internet.FastHttpHander;
import com.android.pc.ioc.internet.InternetConfig;
import com.android.pc.ioc.internet.ResponseEntity;
import com.mb.slideglass.R;
import com.mb.slideglass.adapter.ElectronicJournalAdapter;
import com.mb.slideglass.app.App;
import com.mb.slideglass.app.AppManager;
import com.mb.slideglass.bean.ElectronicJournalBean;
import com.mb.slideglass.util.ToastUtil;
import com.mb.slideglass.views.CustomDialog;

import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 电子会刊列表Activity
 */
public class ElectronicJournalActivity extends BaseActivity implements View.OnClickListener {
	private ListView lv_list;
	/**
	 * Null until a status-0 list reply arrives; isPayment, ok and showPayment all index into it
	 * with positions.
	 */
	private List<ElectronicJournalBean> list;
	/**
	 * Index of the last tapped row; it is read later, when the asynchronous purchase check
	 * returns.
	 */
	private int positions;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_electronic_journal);
		AppManager.getAppManager().addActivity(this);
		lv_list = (ListView) findViewById(R.id.lv_list);
		initHeader();
		initList();
		initListView(); 
	}


	private void initHeader() {
		ImageButton back = (ImageButton) findViewById(R.id.back);
		TextView title = (TextView) findViewById(R.id.title);
		title.setText("电子会刊");
		back.setOnClickListener(this);
	}
	private void initListView() {
		lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The index is saved even when login is needed; after logging in, the user has to
				// tap again, because no check runs automatically.
				positions=position;
				if(!App.isLogin){
					startActivity(new Intent(ElectronicJournalActivity.this,LoginActivity.class));
				}else{
					isPayment();	
				}
			}
		});
	}
	protected void isPayment() {
		showProgressDialog(this);
		LinkedHashMap<String,String> datas=new LinkedHashMap<>();
		InternetConfig config=new InternetConfig();
		// Key 1 routes the reply to the purchase branch of ok; uid is the logged-in user and emid
		// is the tapped journal's id.
		config.setKey(1);
		datas.put("uid",App.app.getUser_2().userid);
		datas.put("emid",list.get(positions).getId());
		FastHttpHander.ajaxWebServer("http://appapi.example/ExhibitionWebService.asmx", "CheckPurchaseStatus", datas, config, this);

	}
	/**
	 * 获取会刊列表
	 */
	private void initList() {
		showProgressDialog(this);
		LinkedHashMap<String,String> datas=new LinkedHashMap<>();
		InternetConfig config=new InternetConfig();
		config.setKey(0);
		// Requests one page of up to 1000 entries; no further pages are ever requested.
		datas.put("pageSize","1000");
		datas.put("pageIndex","1");
		FastHttpHander.ajaxWebServer("http://appapi.example/ExhibitionWebService.asmx", "GetEMeetingList", datas, config, this);
	}
	@InjectHttpErr
	private void err(ResponseEntity entity){
		dismissProgressDialog();
		ToastUtil.showToast(getApplicationContext(), R.string.error_text);
	}
	@InjectHttpOk
	private void ok(ResponseEntity entity){
		dismissProgressDialog();
		String content=entity.getContentAsString();
		int key=entity.getKey();
		try {
			JSONObject obj = null;
			switch (key) {
			case 0:
				obj=new JSONObject(content);
				int status = obj.optInt("status");
				// A non-zero status leaves list unset and the ListView without an adapter.
				if(status==0){
					JSONArray data = obj.optJSONArray("data");
					list = ElectronicJournalBean.getList(data);
					ElectronicJournalAdapter adapter = new ElectronicJournalAdapter(ElectronicJournalActivity.this, list, R.layout.item_electronic_journal);
					lv_list.setAdapter(adapter);
				}
				break;
			case 1:
				obj=new JSONObject(content);
				Log.i("Home",""+obj);
				status = obj.optInt("status");
				// Status 0 opens the detail screen directly, 2 leads to the price check, and any
				// other status does nothing beyond dismissing the progress dialog.
				if(status==0){
					Intent intent = new Intent();
					String id = list.get(positions).getId();
					String synopsis = list.get(positions).getContent();
					String title = list.get(positions).getTitle();
					intent.putExtra("id", id);
					intent.putExtra("synopsis", synopsis);
					intent.putExtra("title",title);
					intent.setClass(ElectronicJournalActivity.this, JournalDetailActivity.class);
					startActivity(intent);
				}else if(2==status){
					String price=list.get(positions).getPrice();
					// The price is compared as text against three spellings of zero: "0.00" opens
					// the detail for free, while "0.000" goes to the payment prompt.
					if(!"0".equals(price) && !"0.0".equals(price) && !"0.00".equals(price)){
						showPayment(); //支付
					}else{
						//免费查看会刊
						Intent intent = new Intent();
						String id = list.get(positions).getId();
						String synopsis = list.get(positions).getContent();
						String title = list.get(positions).getTitle();
						intent.putExtra("id", id);
						intent.putExtra("synopsis", synopsis);
						intent.putExtra("title",title);
						intent.setClass(ElectronicJournalActivity.this, JournalDetailActivity.class);
						startActivity(intent);
					}
				}

				break;

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	private void showPayment() {
		final CustomDialog dialog = new CustomDialog(this,"消息","您尚未购买此会刊，是否购买？");
		// The listener is attached before show(). Confirm passes the price, id, content (as
		// "synopsis"), title, read count, image URL under "imsgeUrl" and "substance" = false to
		// PayJournalActivity.
		dialog.setClicklistener(new CustomDialog.ClickListenerInterface() {
			@Override
			public void doConfirm() {
				Intent intent = new Intent();
				intent.putExtra("price", list.get(positions).getPrice());
				intent.putExtra("id", list.get(positions).getId());
				intent.putExtra("synopsis", list.get(positions).getContent());
				intent.putExtra("title",list.get(positions).getTitle());
				intent.putExtra("readNumber",list.get(positions).getReadNumber());
				intent.putExtra("imsgeUrl",list.get(positions).getImageUrl());
				intent.putExtra("substance",false);
				intent.setClass(ElectronicJournalActivity.this, PayJournalActivity.class);
				startActivity(intent);
				dialog.dismiss();
			}
			@Override
			public void doCancel() {
				dialog.dismiss();
			}
		});
		dialog.show();
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			// The back button finishes the screen; no other view is registered with this listener.
			finish();
			break;
		}
	}

}
