/*
 * Binds product rows with a goods name and an image loaded with App.app's display options. It has
 * one constructor that takes a data list and one that takes only a context and a layout.
 */
package com.mb.slideglass.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.mb.slideglass.R;
import com.mb.slideglass.app.App;
import com.mb.slideglass.bean.ProductDetailBean;
import com.mb.slideglass.util.CommonAdapter;
import com.mb.slideglass.util.ViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ProductinfoAdapter extends CommonAdapter<ProductDetailBean> {

	public ProductinfoAdapter(Context context, List<ProductDetailBean> mDatas,
							  int itemLayoutId) {
		super(context, mDatas, itemLayoutId);
	}

	/**
	 * Unlike the three-argument constructor, this one passes no list to the superclass.
	 */
	public ProductinfoAdapter(Context context,
							  int itemLayoutId) {
		super(context,itemLayoutId);

	}

	@Override
	public void convert(ViewHolder mHolder, ProductDetailBean t, int position) {
		ImageView oi_image = mHolder.getView(R.id.iv_image);
		TextView tv_goods_name = mHolder.getView(R.id.tv_goods_name);
		tv_goods_name.setText(t.getProduct_name());
		// The product URL is passed whole; the image view is a plain ImageView here, not the
		// OvalImageView used for investment rows.
		ImageLoader.getInstance().displayImage(t.getProduct_url(),oi_image, App.app.getOptions());
	}

}
