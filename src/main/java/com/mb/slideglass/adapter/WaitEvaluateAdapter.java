/*
 * Lists orders waiting for evaluation, showing the order number, the total, the time and the first
 * product image for each order. The state label and the action button get fixed text, color and
 * background on every bind, so a recycled row never keeps another style. The two-argument
 * constructor passes no data list to the base class.
 */
package com.mb.slideglass.adapter;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.TextView;

import com.mb.slideglass.R;
import com.mb.slideglass.app.App;
import com.mb.slideglass.bean.UnfinishedBean;
import com.mb.slideglass.util.CommonAdapter;
import com.mb.slideglass.util.ViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class WaitEvaluateAdapter extends CommonAdapter<UnfinishedBean> {

	private Context context;

	public WaitEvaluateAdapter(Context context, List<UnfinishedBean> mDatas, int itemLayoutId) {
		super(context, mDatas, itemLayoutId);
		this.context = context;
	}

	public WaitEvaluateAdapter(Context context, int itemLayoutId) {
		super(context, itemLayoutId);
	}

	@Override
	public void convert(ViewHolder holder, UnfinishedBean info, int position) {
		TextView tv_ordernum = holder.getView(R.id.tv_ordernum);
		TextView tv_total = holder.getView(R.id.tv_goods_total);
		TextView tv_time = holder.getView(R.id.tv_under_time);
		TextView tv_state = holder.getView(R.id.tv_no_payment);
		TextView tv_evaluate = holder.getView(R.id.tv_go_pay);
		tv_evaluate.setText("去评价");
		// The same color is applied to both the button text and the state label, and parseColor
		// runs again on every bind.
		tv_evaluate.setTextColor(Color.parseColor("#CD7795"));
		tv_evaluate.setBackgroundResource(R.drawable.look_oder);
		tv_state.setText("待评价");
		tv_state.setTextColor(Color.parseColor("#CD7795"));
		ImageView iv_image = holder.getView(R.id.iv_image);
		tv_ordernum.setText(info.getNumber());
		tv_total.setText(info.getTotal());
		tv_time.setText(info.getTime());

		// Only the first comma-separated URL is displayed, so for "a.jpg,b.jpg" the row shows
		// a.jpg, and a value without commas is shown whole.
		String[] image = info.getImg_url().split(",");
		ImageLoader.getInstance().displayImage(image[0], iv_image, App.app.getOptions());


	}

}
