/*
 * Fills product grid or list cells with a product name, a price and an image, taken from each
 * ShoppingBean.
 */
package com.mb.slideglass.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.mb.slideglass.R;
import com.mb.slideglass.app.App;
import com.mb.slideglass.bean.ShoppingBean;
import com.mb.slideglass.util.CommonAdapter;
import com.mb.slideglass.util.ViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Classes function:全部商品Adapter
 * 		
 */
public class GoodsAdapter extends CommonAdapter<ShoppingBean> {

	private Context context;
	
	public GoodsAdapter(Context context, List<ShoppingBean> datas, int layoutId) {
		super(context, datas, layoutId);
		this.context = context;
	}
	/**
	 * Builds the adapter without a data list and passes only the layout id up to CommonAdapter.
	 */
	public GoodsAdapter(Context context, int layoutId) {
		super(context, layoutId);
		this.context = context;
	}

	@Override
	public void convert(ViewHolder helper, ShoppingBean item, int position) {
		TextView tv_name = (TextView) helper.getView(R.id.tv_goods_name);
		TextView tv_price = (TextView) helper.getView(R.id.tv_fra_price);
		ImageView iv_img = (ImageView) helper.getView(R.id.iv_image);
		
		tv_name.setText(item.getShop_name());
		// The price gets a full-width yen sign, and the value is appended exactly as the bean
		// holds it.
		tv_price.setText("￥" + item.getShop_price());
		// The image loads asynchronously with App.app's display options.
		ImageLoader.getInstance().displayImage(item.getShop_url(), iv_img, App.app.getOptions());
	}

}
