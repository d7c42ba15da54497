/*
 * Shows rows of completed orders: order number, first product image, total and order time. There
 * is also a "view order" link that reports taps back through the ToPayCallBack supplied by the
 * caller. Orders paid with payment method "3" are shown as points orders rather than priced in
 * yuan.
 */
package com.mb.slideglass.adapter;

import android.content.Context;
import android.view.View;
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

/**
 * Classes function:已完成订单adapter
 * 		
 */
public class FinishedAdapter extends CommonAdapter<AllOrderBean> {
	
	private Context context;
	/**
	 * Receives link taps from convert. Only the four-argument constructor sets it.
	 */
	private ToPayCallBack callback;
	
	public FinishedAdapter(Context context, List<AllOrderBean> datas, int layoutId, ToPayCallBack callback) {
		super(context, datas, layoutId);
		this.context = context;
		this.callback = callback;
	}
	
	/**
	 * Builds the adapter with only a layout id. This constructor leaves context and callback
	 * unset.
	 */
	public FinishedAdapter(Context context, int layoutId) {
		super(context,layoutId);
	}

	@Override
	public void convert(ViewHolder helper, AllOrderBean item, final int position) {
		// Kept final so the click listener can hand the row's view to the callback.
		final View convertView = helper.getConvertView();
		
		TextView tv_ordernum = (TextView) helper.getView(R.id.tv_ordernum);
		TextView tv_goods_total = (TextView) helper.getView(R.id.tv_goods_total);
		TextView tv_under_time = (TextView) helper.getView(R.id.tv_under_time);
		TextView tv_no_payment = (TextView) helper.getView(R.id.tv_no_payment);
		final TextView tv_look_order = (TextView) helper.getView(R.id.tv_look_order);
		ImageView iv_image = (ImageView) helper.getView(R.id.iv_image);
		
		// Reads the ImageURL field of the first entry in the order's goods JSON array and splits
		// it on commas. Only the first URL becomes the row image.
		String[] imageUrls = item.getOrderGoodList().optJSONObject(0).optString("ImageURL").split(",");
		
		tv_ordernum.setText(item.getOrderNumber());
		ImageLoader.getInstance().displayImage(imageUrls[0], iv_image, App.app.getOptions());
		if(item.getPaymentMethod().equals("3")){
			// Points orders show the paid price cut at the decimal point, followed by "积分"
			// (points). For example, "120.00" becomes "120积分". The wider link text gets 10 pixels
			// of horizontal padding.
			tv_goods_total.setText(item.getPaidPrice().split("\\.")[0]+"积分");
			tv_look_order.setText("查看积分订单");
			tv_look_order.setPadding(10, 0, 10, 0);			
		}else{
			// All other payment methods show a yen sign followed by the price as formatted by
			// Tools.getFloatDotStr.
			tv_goods_total.setText("¥" + Tools.getFloatDotStr(item.getPaidPrice()));
			tv_look_order.setText("查看订单");
		}
		tv_under_time.setText(item.getAddTime());
		tv_look_order.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes the row view, the row position and the link's view id, so one callback
				// can tell which row and which control was tapped.
				callback.onClick(convertView, position, tv_look_order.getId());
			}
		});
	}
	
	//回调接口
	public interface ToPayCallBack{
		/**
		 * convertView is the tapped row's view, position is its index in the list, and viewId is
		 * the id of the tapped control.
		 */
		public void onClick(View convertView, int position, int viewId);
	}

}
