/*
 * Fills exhibitor rows with three pieces of text from each EXShopItemBean: the exhibitor name, the
 * booth number and the English company name.
 */
package com.mb.slideglass.adapter;

import android.content.Context;
import android.widget.TextView;

import com.mb.slideglass.R;
import com.mb.slideglass.bean.EXShopItemBean;
import com.mb.slideglass.util.CommonAdapter;
import com.mb.slideglass.util.ViewHolder;

import java.util.List;

/**
 * Classes function:展会页面Adapter
 * 		
 */
public class ExhobitionItemAdapter extends CommonAdapter<EXShopItemBean> {

	public ExhobitionItemAdapter(Context context, List<EXShopItemBean> datas,
			int layoutId) {
		super(context, datas, layoutId);
	}

	@Override
	public void convert(ViewHolder helper, EXShopItemBean item, int position) {
		TextView tv_name = (TextView) helper.getView(R.id.tv_name);//商家名称
		TextView tv_number = (TextView) helper.getView(R.id.tv_number);//展位号
		TextView tv_english_name = (TextView) helper.getView(R.id.tv_english_name);//英文名称
		
		tv_name.setText(item.getName());
		tv_number.setText(item.getLocationNo());
		tv_english_name.setText(item.getCompanyEnName());
	}

}
