/*
 * Shopping-cart screen that loads the user's cart on every resume and keeps the selected total in
 * tv_totalmoney. The cart is shown with a CarGoodsAdapter that is told to select every row. The
 * class implements the adapter's CallBack methods checkItem, getPrice and deleteHttp. getPrice
 * rebuilds bakList from the selected rows and sums their prices. The pay button sends those rows'
 * goods ids and the displayed total to ConfirmOrderActivity. The edit button toggles editing mode,
 * and leaving that mode deletes the selected rows. Requests tagged key 0 load the cart and key 1
 * delete items; a successful delete triggers a reload.
 */
package com.mb.slideglass.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.internet.FastHttpHander;
import com.android.pc.ioc.internet.InternetConfig;
import com.android.pc.ioc.internet.ResponseEntity;
import com.mb.slideglass.R;
import com.mb.slideglass.activity.ConfirmOrderActivity;
import com.mb.slideglass.activity.MainActivity;
import com.mb.slideglass.adapter.CarGoodsAdapter;
import com.mb.slideglass.app.App;
import com.mb.slideglass.bean.CarGoodsBean;
import com.mb.slideglass.util.ToastUtil;
import com.mb.slideglass.util.Tools;
import com.mb.slideglass.views.ProgressDialog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 购物车Fragment
 */
public class CarFragment extends Fragment implements View.OnClickListener,
		CarGoodsAdapter.CallBack {
	/**
	 * Static, so it is shared by every instance and keeps its value across fragment recreation;
	 * true while editing mode is on.
	 */
	public static boolean IsVisibility;

	private LinearLayout ll_null; // 空
	private CheckBox cb_select_all; // 全选
	private TextView tv_total;
	private TextView tv_totalmoney;
	private TextView tv_now_pay;
	private ListView lv_list;
	private TextView tv_editing; // 编辑
	/**
	 * Inverted sense: false means the next tap on the select-all box clears every row, and true
	 * means it selects them all. It starts false to match the box starting checked.
	 */
	private boolean isSelectAll = false;

	/**
	 * Text form of the total that is written to tv_totalmoney.
	 */
	private String AllPrice;
	/**
	 * Running double sum that getPrice resets to zero and then accumulates.
	 */
	private double allPrice = 0.0D;
	/**
	 * Selected rows, rebuilt by getSelectedData on each getPrice call; the pay button sends their
	 * goods ids.
	 */
	private List<CarGoodsBean> bakList;
	/**
	 * 1 is normal mode and 2 is editing mode; the edit button flips between them.
	 */
	private int type = 1;

	private View view;
	private List<CarGoodsBean> categoryList;
	MainActivity activity;
	private CarGoodsAdapter adapter;
	private ProgressDialog progressDialog = null;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Precondition: the host must be a MainActivity, or this cast throws ClassCastException.
		this.activity = (MainActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fr_act_car, container, false);
		initHeader();
		initView();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The cart is reloaded on every resume, including after returning from order confirmation.
		initCar();
	}

	/**
	 * 获取购物车数据
	 */
	private void initCar() {
		showProgressDialog(getActivity());
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		InternetConfig config = new InternetConfig();
		config.setKey(0);
		// The cart request sends the user id under "id", while the delete requests send "sids".
		map.put("id", App.app.getUser_2().userid);
		FastHttpHander
				.ajaxWebServer(
						"http://appapi.shop.example/ShoopingWebService.asmx",
						"GetShoppingtrolleyInfo", map, config, this);
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		cb_select_all = (CheckBox) view.findViewById(R.id.cb_select_all);
		// Matches adapter.selectAll(true) in ok, where every loaded row starts selected.
		cb_select_all.setChecked(true);
		tv_total = (TextView) view.findViewById(R.id.tv_total);
		tv_totalmoney = (TextView) view.findViewById(R.id.tv_totalmoney);
		tv_now_pay = (TextView) view.findViewById(R.id.tv_now_pay);
		lv_list = (ListView) view.findViewById(R.id.lv_list);
		ll_null = (LinearLayout) view.findViewById(R.id.ll_null);
		cb_select_all.setOnClickListener(this);
		tv_now_pay.setOnClickListener(this);
	}

	private void initHeader() {
		TextView tv_title = (TextView) this.view.findViewById(R.id.title);
		tv_editing = (TextView) this.view.findViewById(R.id.tv_editing);

		ImageButton ib_back = (ImageButton) this.view.findViewById(R.id.back);
		ib_back.setVisibility(View.GONE);

		tv_editing.setVisibility(View.VISIBLE);
		tv_editing.setOnClickListener(this);
		tv_title.setText("购物车");
	}

	@Override
	public void onClick(View v) {
		// Clicks before the first cart load are ignored, since every branch needs the adapter.
		if (adapter == null) return;
		switch (v.getId()) {
		case R.id.cb_select_all: // 全选
			if (isSelectAll) {
				adapter.selectAll(true);
				isSelectAll = false;
				adapter.notifyDataSetChanged();
			} else {
				adapter.selectAll(false);
				isSelectAll = true;
				// Only the string is reset in this branch; tv_totalmoney itself is not written
				// here.
				AllPrice = "0.00";
				adapter.notifyDataSetChanged();
			}
			break;
		case R.id.tv_editing:// 编辑
			if (type == 1) {
				tv_editing.setText("删除选中");
				type = 2;
				cb_select_all.setVisibility(View.VISIBLE);
				IsVisibility = true;
				adapter.notifyDataSetChanged();
				tv_total.setPadding(30, 0, 0, 0);
			} else {
				tv_editing.setText("编辑");
				type = 1;
				cb_select_all.setVisibility(View.GONE);
				IsVisibility = false;
				adapter.notifyDataSetChanged();
				// Leaving editing mode is what deletes: the mode is switched back first, and then
				// the selected rows are sent to the server.
				volumeDelete();
			}
			break;
		case R.id.tv_now_pay:// 立即支付
			// Both lists must be non-empty. bakList reflects the selection as of the last getPrice
			// call.
			if (categoryList.size() != 0 && bakList.size() != 0) {
				// The total is read back from the displayed text, so it is whatever getPrice or ok
				// last wrote there.
				String totalPrice = tv_totalmoney.getText().toString().trim();
				Intent intent = new Intent();
				intent.putExtra("totalPrice", totalPrice);
				intent.putExtra("BuyType", "0");
				ArrayList<String> sids = new ArrayList<String>();
				for (CarGoodsBean bean : bakList) sids.add(bean.getGoods_id());
				// Goods ids are comma-joined, so ids 12 and 15 are sent as "12,15".
				intent.putExtra("sids", TextUtils.join(",", sids)); // 选中的购物车记录
				intent.setClass(getActivity(), ConfirmOrderActivity.class);
				startActivity(intent);
			} else {
				ToastUtil.showToast(getActivity(), "您还没有选择要支付的商品哦!",
						Toast.LENGTH_SHORT);
			}
			break;
		}
	}

	/**
	 * 购物车批量删除
	 */
	private void volumeDelete() {
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		InternetConfig config = new InternetConfig();
		// Key 1 sends the reply into ok's delete branch.
		config.setKey(1);
		String sids = "";
		String ids = "";
		for (int i = 0; i < categoryList.size(); i++) {
			if (categoryList.get(i).isSelect() == true) {
				CarGoodsBean bean = categoryList.get(i);
				// 多个项目时以逗号分隔，去掉末尾的逗号
				if (categoryList.size() > 1) {
					ids = ids + categoryList.get(i).getGoods_id() + ",";
					sids = ids.substring(0, ids.length() - 1);
				} else {
					sids = ids + categoryList.get(i).getGoods_id();
				}
			}
		}
		// If nothing is selected, no request is sent.
		if (sids.equals("")) {
			return;
		}
		map.put("sids", sids);
		FastHttpHander
				.ajaxWebServer(
						"http://appapi.shop.example/ShoopingWebService.asmx",
						"BatchDelShoppingtrolley2", map, config, this);
	}

	@InjectHttpOk
	private void ok(ResponseEntity r) {
		dismissProgressDialog();
		String content = r.getContentAsString();
		int key = r.getKey();
		if (key == 0) {
			try {
				JSONObject object = new JSONObject(content);
				int status = object.optInt("status");
				if (status == 0) {
					categoryList = new ArrayList<CarGoodsBean>();
					JSONObject dataobj = object.optJSONObject("data");
					// Here data is an object, and the rows sit in its ShoppingtrolleyList array.
					JSONArray jsonArray = dataobj
							.optJSONArray("ShoppingtrolleyList");
					categoryList = CarGoodsBean.getList(jsonArray);
					adapter = new CarGoodsAdapter(getActivity(), categoryList, this);
					lv_list.setAdapter(adapter);
					// Every row starts selected, matching the checked select-all box.
					adapter.selectAll(true);
					// The empty view shows when the cart or the selection is empty, and the total
					// then shows Tools.formatMoney of an empty string.
					if (categoryList.size() == 0 || bakList.size() == 0) {
						ll_null.setVisibility(View.VISIBLE);
						lv_list.setVisibility(View.GONE);
						AllPrice = Tools.formatMoney("");
						tv_totalmoney.setText(AllPrice);
					} else {
						ll_null.setVisibility(View.GONE);
						lv_list.setVisibility(View.VISIBLE);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (key == 1) {
			try {
				JSONObject object = new JSONObject(content);
				int status = object.optInt("status");
				String msg = object.optString("msg");
				if (status == 0) {
					// The list is cleared and the adapter refreshed so removed rows disappear at
					// once. initCar then reloads with key 0. getPrice runs on the now-empty list,
					// so the total shows the empty-cart amount until the reload arrives.
					categoryList.clear();
					adapter.notifyDataSetChanged();
					initCar();
					getPrice();
					ToastUtil.showToast(getActivity(), msg, Toast.LENGTH_SHORT);
				} else {
					ToastUtil.showToast(getActivity(), msg, Toast.LENGTH_SHORT);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@InjectHttpErr
	private void err(ResponseEntity r) {
		dismissProgressDialog();
		ToastUtil.showToast(getActivity(), R.string.error_text);
	}

	/**
	 * 显示ProgressDialog
	 */
	private void showProgressDialog(Context context) {
		if (progressDialog == null)
			progressDialog = ProgressDialog.createDialog(context);
		progressDialog.show();
	}

	/**
	 * 关闭ProgressDialog
	 */
	private void dismissProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	/**
	 * Sends the given ids as one comma-joined sids value under key 1, to the same delete operation
	 * that volumeDelete uses.
	 */
	@Override
	public void deleteHttp(ArrayList<String> strings,
			ArrayList<Integer> integers) {
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		InternetConfig config = new InternetConfig();
		config.setKey(1);
		map.put("sids", TextUtils.join(",", strings));
		FastHttpHander
				.ajaxWebServer(
						"http://appapi.shop.example/ShoopingWebService.asmx",
						"BatchDelShoppingtrolley2", map, config, this);
	}

	/**
	 * checkbox的接口回调
	 */
	@Override
	public void checkItem(int position, boolean isChecked) {
		// When a row is checked, this counts the selected rows and checks select-all only once the
		// count reaches the row count. For example, with 3 rows all selected, the count hits 3 at
		// the last row. When a row is unchecked, the first unselected row found clears select-all
		// and the method stops.
		int count = 0;
		List<CarGoodsBean> data = adapter.getData();
		int size = data.size();
		for (int i = 0; i < size; i++) {
			CarGoodsBean gbean = data.get(i);
			if (isChecked) {
				if (null != gbean && gbean.isSelect()) {
					count++;
					if (size == count) {
						cb_select_all.setChecked(true);
					}
				}
			} else {
				if (null != gbean && !gbean.isSelect()) {
					cb_select_all.setChecked(false);
					return;
				}
			}
		}
	}

	/**
	 * 获取选中的订单商品集合
	 */
	private void getSelectedData() {
		// A new list is built on each call, so rows deselected since the last call drop out.
		bakList = new ArrayList<CarGoodsBean>();
		List<CarGoodsBean> data = adapter.getData();
		int size = data.size();
		for (int i = 0; i < size; i++) {
			CarGoodsBean gbean = data.get(i);
			if (null != gbean && gbean.isSelect()) {
				bakList.add(data.get(i));
			}
		}
	}

	/**
	 * 计算金额，计算结果保留2位小数，根据物品的两位小数的单价*购买的数量 计算总价格，然后进行四舍五入，来保留2位小数
	 * */
	@Override
	public void getPrice() {
		// Reset so each call sums from zero rather than adding to the previous total.
		allPrice = 0.0;
		// 获取选中的集合
		getSelectedData();
		for (int i = 0; i < categoryList.size(); i++) {
			if (categoryList.get(i).isSelect()) {
				String pr = categoryList.get(i).getGoods_far_price();
				String num = categoryList.get(i).getGoods_count();
				// new BigDecimal throws NumberFormatException if the price or count text is not a
				// decimal number. Example: price "12.345" rounds half-up to 12.35 and count "3"
				// becomes 3.00. Their product is 37.0500, which becomes the double 37.05 added to
				// allPrice.
				BigDecimal b1 = new BigDecimal(pr);
				b1 = b1.setScale(2, BigDecimal.ROUND_HALF_UP);

				BigDecimal b2 = new BigDecimal(num);
				b2 = b2.setScale(2, BigDecimal.ROUND_HALF_UP);

				double onePrice = b1.multiply(b2).doubleValue();
				allPrice += onePrice;
				// new BigDecimal(double) carries the double's exact binary value, so rounding to 2
				// places here trims it to a displayable amount.
				BigDecimal allP = new BigDecimal(allPrice);
				allP = allP.setScale(2, BigDecimal.ROUND_HALF_UP);
				AllPrice = allP.toString();
			}
		}
		// With no rows or no selection, the total falls back to the same formatted empty value
		// that ok uses.
		if (categoryList.size() == 0 || bakList.size() == 0) {
			AllPrice = Tools.formatMoney("");
		}
		tv_totalmoney.setText(AllPrice);
	}
}
