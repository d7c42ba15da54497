/*
 * Fills each product grid cell with one image, loaded from the ProductDetailBean's product_url
 * using App.app's display options through the ImageLoader singleton.
 */
package com.mb.slideglass.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.mb.slideglass.R;
import com.mb.slideglass.app.App;
import com.mb.slideglass.bean.ProductDetailBean;
import com.mb.slideglass.util.CommonAdapter;
import com.mb.slideglass.util.ViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Classes function:产品场馆Grid界面Adapter
 * 		
 */
public class ExhibitionRightBottomAdapter extends CommonAdapter<ProductDetailBean> {

	public ExhibitionRightBottomAdapter(Context context, List<ProductDetailBean> datas, int layoutId) {
		super(context, datas, layoutId);
	}

	@Override
	public void convert(ViewHolder helper, ProductDetailBean item, int position) {
		ImageView img = (ImageView) helper.getView(R.id.iv_img);
		ImageLoader.getInstance().displayImage(item.getProduct_url(), img, App.app.getOptions());
	}

}
