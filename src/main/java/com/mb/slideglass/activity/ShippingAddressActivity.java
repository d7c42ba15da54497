/*
 * Shows the logged-in user's shipping addresses, lets them delete an address, mark one as default
 * or open the add-address screen, and, unless started with the extra setting set to "1", lets them
 * pick an address to hand back to the caller. Every request goes through FastHttpHander with a
 * numeric key: 0 loads the list, 1 deletes and 2 sets the default. The single ok() callback
 * branches on that key. The position field carries the tapped row from the adapter callback to the
 * matching response, so the list must stay unchanged while a delete or set-default request is
 * pending.
 */
package com.mb.slideglass.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.internet.FastHttpHander;
import com.android.pc.ioc.internet.InternetConfig;
import com.android.pc.ioc.internet.ResponseEntity;
import com.mb.slideglass.R;
import com.mb.slideglass.adapter.ShippingAddressAdapter;
import com.mb.slideglass.app.App;
import com.mb.slideglass.app.AppManager;
import com.mb.slideglass.bean.ShippingAddressBean;
import com.mb.slideglass.util.ToastUtil;
import com.mb.slideglass.views.MyListView;

import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 收货地址
 */

public class ShippingAddressActivity extends BaseActivity implements
		View.OnClickListener, ShippingAddressAdapter.setItemButton {

	private MyListView lv_my_collect;
	private ShippingAddressAdapter adapter;
	private List<ShippingAddressBean> list;
	/**
	 * Row index of the last delete or set-default tap; ok() reads it when the key 1 or key 2
	 * response arrives.
	 */
	private int position;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_shipping_address);
		AppManager.getAppManager().addActivity(this);
		// "1" means management mode, where rows cannot be picked; any other value, including a
		// missing extra (null), makes a row tap return that address.
		String setting = getIntent().getStringExtra("setting");
		initHeader();
		initView();
		if ("1".equals(setting)) {
		} else {
			lv_my_collect.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					String name = list.get(position).getName();
					String phone = list.get(position).getPhone();
					String address = list.get(position).getAddress();
					String addId =  list.get(position).getId();
					
					// The caller receives name, phone, address and addId plus Result="ok" through
					// setResult, and finish() sends it back to the caller's onActivityResult.
					Intent intent = new Intent();
					intent.putExtra("name", name);
					intent.putExtra("phone", phone);
					intent.putExtra("address", address);
					intent.putExtra("addId", addId);
					intent.putExtra("Result", "ok");
					setResult(RESULT_OK, intent);
					finish();
				}
			});
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		getAddress(); // 新增地址返回后刷新
	}

	/**
	 * Key 0 marks this as the list request, so ok() rebuilds the list from its response; the user
	 * id comes from App.app.
	 */
	private void getAddress() {
		showProgressDialog(this);
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		InternetConfig config = new InternetConfig();
		config.setKey(0);
		params.put("uid", App.app.getUser_2().userid);
		FastHttpHander
				.ajaxWebServer(
						"http://appapi.example/ShoopingWebService.asmx",
						"GetAddressesList", params, config,
						ShippingAddressActivity.this);
	}

	/**
	 * The HTTP framework calls this on success, and getKey() returns the key set in
	 * InternetConfig, which selects the branch; status 0 means the server accepted the call.
	 */
	@InjectHttpOk
	private void ok(ResponseEntity entity) {
		dismissProgressDialog();
		String content = entity.getContentAsString();
		final int key = entity.getKey();
		switch (key) {
		case 0:
			try {
				JSONObject jsonObject = new JSONObject(content);
				int status = jsonObject.optInt("status");
				if (status == 0) {
					JSONArray jsonArray = jsonObject.optJSONArray("data");
					// Each reload replaces the list and the adapter, so local edits are dropped
					// whenever onResume fetches again.
					list = ShippingAddressBean.getList(jsonArray);
					adapter = new ShippingAddressAdapter(this, list,
							R.layout.item_shipping_address, this);
					lv_my_collect.setAdapter(adapter);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case 1:
			try {
				JSONObject jsonObject = new JSONObject(content);
				int status = jsonObject.optInt("status");
				String message = jsonObject.optString("msg");
				if (status == 0) {
					// Only the stored row is removed locally instead of reloading from the server;
					// a failure status shows the server's msg and leaves the list as is.
					list.remove(list.get(position));
					adapter.notifyDataSetChanged();
					ToastUtil
							.showToast(getApplicationContext(), message, Toast.LENGTH_SHORT);
				} else {
					ToastUtil
							.showToast(getApplicationContext(), message, Toast.LENGTH_SHORT);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case 2:
			try {
				JSONObject jsonObject = new JSONObject(content);
				int status = jsonObject.optInt("status");
				String message = jsonObject.optString("msg");
				if (status == 0) {
					// Every flag is cleared before the chosen one is set, so only one row shows as
					// default: with row 0 default and row 2 tapped, all rows become false, then
					// row 2 becomes true.
					for (int i = 0; i < list.size(); i++) {
						list.get(i).setIsdefault(false);
					}
					list.get(position).setIsdefault(true);
					adapter.notifyDataSetChanged();
					ToastUtil
							.showToast(getApplicationContext(), message, Toast.LENGTH_SHORT);
				} else {
					ToastUtil
							.showToast(getApplicationContext(), message, Toast.LENGTH_SHORT);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Any failed request, whatever its key, closes the dialog and shows the generic error text,
	 * leaving the list unchanged.
	 */
	@InjectHttpErr
	private void err(ResponseEntity entity) {
		dismissProgressDialog();
		ToastUtil.showToast(getApplicationContext(),
				R.string.error_text);
	}

	private void initView() {
		lv_my_collect = (MyListView) findViewById(R.id.lv_my_collect);
		TextView tv_addadress = (TextView) findViewById(R.id.tv_addadress);
		tv_addadress.setOnClickListener(this);
	}

	private void initHeader() {
		ImageButton back = (ImageButton) findViewById(R.id.back);
		TextView title = (TextView) findViewById(R.id.title);

		title.setText(getValue(R.string.receiving_address));
		back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.tv_addadress:
			startActivity(new Intent(this, AddAddressActivity.class));
			break;
		}
	}

	/**
	 * Adapter callback for the buttons inside a row; viewId says which button was pressed and
	 * itemPosition which row.
	 */
	@Override
	public void onClick(View itemView, int itemPosition, int viewId) {
		// Stored before sending so that ok() updates the same row when the response comes back.
		position = itemPosition;
		String addId =  list.get(itemPosition).getId();
		switch (viewId) {
		case R.id.cb_address:
			setDefault(addId);
			break;
		case R.id.tv_delete:
			deleteInfo(addId);
			break;
		default:
			break;
		}
	}

	/**
	 * Key 2 routes the response to the branch that moves the default flag to the row in position.
	 */
	private void setDefault(String id) {
		showProgressDialog(this);
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		InternetConfig config = new InternetConfig();
		config.setKey(2);
		params.put("id", id);
		FastHttpHander
				.ajaxWebServer(
						"http://appapi.example/ShoopingWebService.asmx",
						"SetDefaultAddressById", params, config,
						ShippingAddressActivity.this);
	}

	/**
	 * Key 1 routes the response to the branch that removes the row in position.
	 */
	private void deleteInfo(String id) {
		showProgressDialog(this);
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		InternetConfig config = new InternetConfig();
		config.setKey(1);
		params.put("id", id);
		FastHttpHander
				.ajaxWebServer(
						"http://appapi.example/ShoopingWebService.asmx",
						"DeleteAddressById", params, config,
						ShippingAddressActivity.this);
	}
}
