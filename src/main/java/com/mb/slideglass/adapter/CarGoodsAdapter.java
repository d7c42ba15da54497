/*
 * Backs the shopping-cart list with swipe-to-delete rows. Each row binds a CarGoodsBean's name,
 * price, count and first image. The row's controls write changes back into the bean and then tell
 * the owner through CallBack. Checking a row changes its selection and asks for a new total. Minus
 * and plus change the count locally and send the new count to UpdateShoppingtrolleyInfo. The swipe
 * menu hands the item's id and position to deleteHttp. Selection lives in the beans of the shared
 * list, not in the adapter.
 */
package com.mb.slideglass.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.internet.FastHttpHander;
import com.android.pc.ioc.internet.InternetConfig;
import com.android.pc.ioc.internet.ResponseEntity;
import com.daimajia.swipe.adapters.BaseSwipeAdapter;
import com.mb.slideglass.R;
import com.mb.slideglass.app.App;
import com.mb.slideglass.bean.CarGoodsBean;
import com.mb.slideglass.fragment.CarFragment;
import com.mb.slideglass.util.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 购物车商品Adapter：选择、增减数量、侧滑删除
 */
public class CarGoodsAdapter extends BaseSwipeAdapter {
	private Context context;
	private List<CarGoodsBean> list;
	private CallBack callBack;

	/**
	 * Implemented by the screen that owns the cart; deleting on the server and working out price
	 * totals both happen there.
	 */
	public interface CallBack {
		/** 侧滑删除：购物车记录Id及其位置 */
		void deleteHttp(ArrayList<String> strings, ArrayList<Integer> integers);

		/** 选中状态改变 */
		void checkItem(int position, boolean isChecked);

		/** 重新计算金额 */
		void getPrice();
	}

	public CarGoodsAdapter(Context context, List<CarGoodsBean> list, CallBack callBack) {
		this.context = context;
		this.list = list;
		this.callBack = callBack;
	}

	public List<CarGoodsBean> getData() {
		return list;
	}

	/** 全选或全不选 */
	public void selectAll(boolean select) {
		// Sets every bean first, then recalculates the price once and redraws once. An empty list
		// still triggers getPrice.
		for (int i = 0; i < list.size(); i++) {
			list.get(i).setSelect(select);
		}
		callBack.getPrice();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getSwipeLayoutResourceId(int position) {
		// R.id.swipe names the swipe layout inside item_car_goods that the base swipe adapter
		// manages.
		return R.id.swipe;
	}

	@Override
	public View generateView(int position, ViewGroup parent) {
		return LayoutInflater.from(context).inflate(R.layout.item_car_goods, parent, false);
	}

	@Override
	public void fillValues(final int position, View convertView) {
		final CarGoodsBean item = list.get(position);
		TextView tv_name = (TextView) convertView.findViewById(R.id.tv_goods_name);
		TextView tv_price = (TextView) convertView.findViewById(R.id.tv_fra_price);
		final EditText et_count = (EditText) convertView.findViewById(R.id.et_count);
		ImageView iv_img = (ImageView) convertView.findViewById(R.id.iv_image);
		CheckBox cb_select = (CheckBox) convertView.findViewById(R.id.cb_select);

		tv_name.setText(item.getGoods_name());
		tv_price.setText(item.getGoods_far_price());
		et_count.setText(item.getGoods_count());
		// Goods_url may hold several addresses separated by commas; only the first one is loaded.
		ImageLoader.getInstance().displayImage(item.getGoods_url().split(",")[0], iv_img, App.app.getOptions());

		// The old listener is removed before setChecked because rows are reused. Otherwise the
		// listener left from an earlier item would fire and change that item's selection.
		cb_select.setOnCheckedChangeListener(null);
		cb_select.setChecked(item.isSelect());
		// The checkbox shows only while the static CarFragment.IsVisibility flag is set, and the
		// flag applies to every row alike.
		cb_select.setVisibility(CarFragment.IsVisibility ? View.VISIBLE : View.GONE);
		cb_select.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				item.setSelect(isChecked);
				callBack.checkItem(position, isChecked);
				callBack.getPrice();
			}
		});

		convertView.findViewById(R.id.iv_subtract).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The count is stored as text and parsed on each click. Minus does nothing at 1,
				// so 2 becomes 1 and 1 stays 1, and the count never drops below 1 here.
				int count = Integer.parseInt(item.getGoods_count());
				if (count > 1) {
					changeCount(item, count - 1);
				}
			}
		});
		convertView.findViewById(R.id.iv_add).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				changeCount(item, Integer.parseInt(item.getGoods_count()) + 1);
			}
		});
		convertView.findViewById(R.id.ll_menu).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A swipe delete always sends one id and one position, wrapped in the lists that
				// deleteHttp takes.
				ArrayList<String> ids = new ArrayList<String>();
				ArrayList<Integer> positions = new ArrayList<Integer>();
				ids.add(item.getGoods_id());
				positions.add(position);
				callBack.deleteHttp(ids, positions);
			}
		});
	}

	/** 修改数量：界面与金额即时更新，同时保存到购物车 */
	private void changeCount(CarGoodsBean item, int count) {
		// Both count fields are updated and the total refreshed before the request is sent, so the
		// screen changes at once. If the server rejects the change, ok only toasts and the local
		// count stays as set.
		item.setGoods_count(String.valueOf(count));
		item.setCounts(String.valueOf(count));
		notifyDataSetChanged();
		callBack.getPrice();
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		InternetConfig config = new InternetConfig();
		config.setKey(0);
		map.put("id", item.getGoods_id());
		map.put("count", String.valueOf(count));
		FastHttpHander.ajaxWebServer("http://appapi.shop.example/ShoopingWebService.asmx",
				"UpdateShoppingtrolleyInfo", map, config, this);
	}

	@InjectHttpOk
	private void ok(ResponseEntity r) {
		try {
			JSONObject object = new JSONObject(r.getContentAsString());
			// A successful save is silent; only a non-zero status shows the server's message.
			if (object.optInt("status") != 0) {
				ToastUtil.showToast(context, object.optString("msg"), Toast.LENGTH_SHORT);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@InjectHttpErr
	private void err(ResponseEntity r) {
		// A failed request only shows the generic error; the count already shown is not rolled
		// back.
		ToastUtil.showToast(context, R.string.error_text);
	}
}
