/*
 * Lists the table of contents of one item whose id arrives in the launching intent. onCreate
 * requests the contents with key 0. ok turns the JSON data array into CatalogBean entries, sets a
 * new adapter on the list and registers the item click. A tap passes that entry's title and
 * description to CatalogDetailActivity.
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
import com.mb.slideglass.adapter.CatalogAdapter;
import com.mb.slideglass.app.AppManager;
import com.mb.slideglass.bean.CatalogBean;
import com.mb.slideglass.util.ToastUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JournalCatalogActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, View.OnClickListener {
	private ListView lv_list;
	/**
	 * Scratch reference reused for each bean while parsing; the list holds the real entries.
	 */
	private CatalogBean bean;
	/**
	 * Read by onItemClick, so its positions line up with the adapter's rows.
	 */
	private List<CatalogBean> catalogList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_journal_catalog);
		AppManager.getAppManager().addActivity(this);
		String id = getIntent().getStringExtra("id");
		lv_list = (ListView) findViewById(R.id.lv_list);
		initHeader();
		initListView(id);
	}

	private void initHeader() {
		ImageButton back = (ImageButton) findViewById(R.id.back);
		TextView title = (TextView) findViewById(R.id.title);
		title.setText(getValue(R.string.catalog));
		back.setOnClickListener(this);
	}

	private void initListView(String id) {
		showProgressDialog(JournalCatalogActivity.this);
		InternetConfig intenetConfig = new InternetConfig();
		LinkedHashMap<String, String> paramsMap = new LinkedHashMap<String, String>();
		intenetConfig.setKey(0);
		paramsMap.put("id", id);
		FastHttpHander.ajaxWebServer("http://appapi.service-host.example/ExhibitionWebService.asmx",
				"GetEMeetingContents", paramsMap, intenetConfig, this);
	}

	@InjectHttpOk
	private void ok(ResponseEntity r) {
		dismissProgressDialog();
		String content = r.getContentAsString();
		switch (r.getKey()) {
		case 0:
			try {
				JSONObject jsonObject = new JSONObject(content);
				Log.i("Home", jsonObject + "");
				int status = jsonObject.optInt("status");
				if (status == 0) {
					// A new list is built on each successful response rather than appended to, so
					// the screen shows only the latest entries.
					catalogList = new ArrayList<CatalogBean>();
					JSONArray array = jsonObject.optJSONArray("data");
					for (int i = 0; i < array.length(); i++) {
						bean = new CatalogBean();
						JSONObject item = array.optJSONObject(i);
						// optString turns missing fields into empty strings, so a partial entry
						// still appears in the list.
						String id = item.optString("Id");
						String title = item.optString("Title");
						String descript = item.optString("Descript");
                        bean.setTitle(title);
						bean.setId(id);
						bean.setDescript(descript);
						catalogList.add(bean);
					}
				}
				// The adapter and the item listener are attached only after parsing, so taps are
				// handled once list data has been built.
				CatalogAdapter adapter = new CatalogAdapter(this, catalogList,
						R.layout.item_catalog);
				lv_list.setAdapter(adapter);
				lv_list.setOnItemClickListener(this);
			} catch (JSONException e) {
				e.printStackTrace();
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
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Only the description and title travel to the detail screen; the entry's id is not passed
		// on.
		String descript = catalogList.get(position).getDescript();
		String title = catalogList.get(position).getTitle();
		Intent intent = new Intent();
		intent.putExtra("descript", descript);
		intent.putExtra("title", title);
		intent.setClass(JournalCatalogActivity.this, CatalogDetailActivity.class);
		startActivity(intent);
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
}
