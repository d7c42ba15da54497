/*
 * Binds each investment project row: an image in an OvalImageView, then the project name, brand,
 * creator and add time. The image field may hold several comma-separated URLs, and only the first
 * one is loaded.
 */
package com.mb.slideglass.adapter;

import android.content.Context;
import android.widget.TextView;

import com.mb.slideglass.R;
import com.mb.slideglass.bean.InvestmentBean;
import com.mb.slideglass.util.CommonAdapter;
import com.mb.slideglass.util.ViewHolder;
import com.mb.slideglass.views.OvalImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class InvestmentAdapter extends CommonAdapter<InvestmentBean> {

	public InvestmentAdapter(Context context, List<InvestmentBean> mDatas,
							 int itemLayoutId) {
		super(context, mDatas, itemLayoutId);

	}

	@Override
	public void convert(ViewHolder mHolder, InvestmentBean t, int position) {
		OvalImageView oi_image = mHolder.getView(R.id.iv_image);
		String imageURL = t.getImageURL();
		// For "a.jpg,b.jpg" the split gives ["a.jpg","b.jpg"] and index 0 loads a.jpg; a URL
		// without a comma loads as it is. getImageURL() must not be null, since contains is called
		// on it.
		if (imageURL.contains(",")) {
			ImageLoader.getInstance().displayImage(imageURL.split(",")[0], oi_image);
		} else {
			ImageLoader.getInstance().displayImage(imageURL, oi_image);
		}
		//项目名称
		TextView tv_name = mHolder.getView(R.id.tv_name);
		// Every text field is set on each bind, so a recycled row never shows an earlier project's
		// values.
		tv_name.setText(t.getPudName());
		//项目品牌
		TextView tv_brand = mHolder.getView(R.id.tv_brand);
		tv_brand.setText(t.getBrand());
		//项目所属公司
		TextView tv_company = mHolder.getView(R.id.tv_company);
		tv_company.setText(t.getCreater());
		//项目发表时间
		TextView tv_time = mHolder.getView(R.id.tv_time);
		tv_time.setText(t.getAddTimeStr());
	}
}
