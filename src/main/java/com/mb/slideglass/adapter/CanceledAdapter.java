/*
 * Binds a cancelled order row with the order number, the amount paid, the time the order was
 * placed, and a thumbnail taken from the first goods entry. The amount is shown either as points
 * or as money, depending on the payment method.
 */
package com.mb.slideglass.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.mb.slideglass.R;
import com.mb.slideglass.app.App;
import com.mb.slideglass.bean.AllOrderBean;
import com.mb.slideglass.util.CommonAdapter;
import com.mb.slideglass.util.Tools;
import com.mb.slideglass.util.ViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.json.JSONArray;

/**
 * 已取消订单Adapter
 */
public class CanceledAdapter extends CommonAdapter<AllOrderBean> {

	public CanceledAdapter(Context context, List<AllOrderBean> mDatas, int itemLayoutId) {
		super(context, mDatas, itemLayoutId);
	}

	@Override
	public void convert(ViewHolder helper, AllOrderBean item, int position) {
		TextView tv_ordernum = helper.getView(R.id.tv_ordernum);
		TextView tv_goods_total = helper.getView(R.id.tv_goods_total);
		TextView tv_under_time = helper.getView(R.id.tv_under_time);
		ImageView iv_image = helper.getView(R.id.iv_image);

		JSONArray goods = item.getOrderGoodList();
		// The image is set only when at least one goods entry exists; with none, the ImageView
		// keeps whatever it already shows.
		if (goods != null && goods.length() > 0) {
			// ImageURL can hold several addresses separated by commas, and only the first is used:
			// "a.jpg,b.jpg" gives "a.jpg".
			String url = goods.optJSONObject(0).optString("ImageURL").split(",")[0];
			ImageLoader.getInstance().displayImage(url, iv_image, App.app.getOptions());
		}
		tv_ordernum.setText(item.getOrderNumber());
		// Payment method "3" shows whole points: the text before the first dot is kept, so
		// "120.00" becomes "120积分".
		if ("3".equals(item.getPaymentMethod())) {
			tv_goods_total.setText(item.getPaidPrice().split("\\.")[0] + "积分");
		} else {
			// Every other payment method shows a yuan sign followed by the price as formatted by
			// Tools.getFloatDotStr.
			tv_goods_total.setText("¥" + Tools.getFloatDotStr(item.getPaidPrice()));
		}
		tv_under_time.setText(item.getAddTime());
	}
}
