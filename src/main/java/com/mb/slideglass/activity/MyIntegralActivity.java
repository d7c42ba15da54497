/*
 * Loads the signed-in user's integral details from a web service once, when the screen is created.
 * It shows a total and a list of entries. initList sends the user id with request key 0. The
 * injected ok handler parses the reply, writes the total into tv_integral and builds a new adapter
 * for lv_list. err only dismisses the progress dialog and shows an error toast.
 */
package com.mb.slideglass.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.internet.FastHttpHander;
import com.android.pc.ioc.internet.InternetConfig;
import com.android.pc.ioc.internet.ResponseEntity;
import com.mb.slideglass.R;
import com.mb.slideglass.adapter.MyIntegralAdapter;
import com.mb.slideglass.app.App;
import com.mb.slideglass.app.AppManager;
import com.mb.slideglass.bean.MyIntegralBean;
import com.mb.slideglass.util.ToastUtil;

import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 我的积分
 *
 */
public class MyIntegralActivity extends BaseActivity implements View.OnClickListener {
	private TextView tv_integral;
	private ListView lv_list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_myintegral);
		AppManager.getAppManager().addActivity(this);
		initHeader();
		lv_list = (ListView) findViewById(R.id.lv_list);
		tv_integral = (TextView) findViewById(R.id.tv_integral);
		// initList is called after both lookups, so the reply handlers never find tv_integral or
		// lv_list unset.
		initList();
	}

	private void initHeader() {
		TextView title = (TextView) findViewById(R.id.title);
		ImageButton back = (ImageButton) findViewById(R.id.back);
		back.setOnClickListener(this);
		title.setText(getValue(R.string.my_integral_title));
	}

	private void initList() {
		showProgressDialog(this);
		LinkedHashMap<String, String> params = new LinkedHashMap<>();
		InternetConfig ic = new InternetConfig();
		ic.setKey(0);
		// The userid is sent as it is; unlike the message list, there is no empty-value fallback
		// here.
		params.put("u_Id", App.app.getUser_2().userid);
		FastHttpHander.ajaxWebServer("http://appapi.example/VIPUserInfoWebService.asmx",
				"GetUserDetailIntegralInfo", params, ic, this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		default:
			break;
		}
	}

	@InjectHttpOk
	private void ok(ResponseEntity r) {
		dismissProgressDialog();
		String st = r.getContentAsString();
		// A key other than 0 or a nonzero status leaves the screen with no total, no list and no
		// message shown.
		if (r.getKey() == 0) {
			try {
				JSONObject jsonObject = new JSONObject(st);
				if (0 == jsonObject.optInt("status")) {
					// getJSONObject throws when data is missing, and the catch below only logs it.
					// optJSONArray on the next lines yields null for a missing IntegralList
					// instead of throwing.
					JSONObject data = jsonObject.getJSONObject("data");
					String TotalCount = data.optString("TotalCount");
					// The total follows a localized prefix. For example, a TotalCount of "120" is
					// shown after the prefix text, and a missing TotalCount adds nothing.
					tv_integral.setText(getValue(R.string.currently_available_integrals) + TotalCount);
					List<MyIntegralBean> list = MyIntegralBean.getList(data.optJSONArray("IntegralList"));
					// A new adapter is built for each reply and replaces any earlier one instead
					// of adding to it.
					MyIntegralAdapter adapter = new MyIntegralAdapter(MyIntegralActivity.this, list, R.layout.item_myintegral);
					lv_list.setAdapter(adapter);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	@InjectHttpErr
	private void err(ResponseEntity r) {
		dismissProgressDialog();
		ToastUtil.showToast(getApplicationContext(), R.string.error_text);
	}

}
