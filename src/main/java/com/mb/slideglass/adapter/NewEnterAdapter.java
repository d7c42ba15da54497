/*
 * Binds company rows: a logo loaded with App.app's display options, the company name, and a scale
 * line made by putting a fixed label before the bean's employee-scale string.
 */
package com.mb.slideglass.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.mb.slideglass.R;
import com.mb.slideglass.app.App;
import com.mb.slideglass.bean.BusinessListBean;
import com.mb.slideglass.util.CommonAdapter;
import com.mb.slideglass.util.ViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class NewEnterAdapter extends CommonAdapter<BusinessListBean> {

	public NewEnterAdapter(Context context, List<BusinessListBean> mDatas,
			int itemLayoutId) {
		super(context, mDatas, itemLayoutId);
	}

	@Override
	public void convert(ViewHolder mHolder, BusinessListBean t, int position) {
		//公司logo
		ImageView iv_icon = mHolder.getView(R.id.iv_icon);
		// The logo URL is passed whole, without splitting on commas.
		ImageLoader.getInstance().displayImage(t.getLogo(),iv_icon, App.app.getOptions());
		//公司名称
		TextView title = mHolder.getView(R.id.title);
		title.setText(t.getCompanyName());
		//人员规模
		TextView tv_scale = mHolder.getView(R.id.textView2);
		// String concatenation turns a null scale into the text "null" after the label.
		tv_scale.setText("企业规模："+t.getEmployStr());
	}
}
