/*
 * Binds a demand listing row with the demand's name, its description, its area and its publish
 * time, each taken straight from the bean. mContext comes from the shared adapter base.
 */
package com.mb.slideglass.adapter;

import android.content.Context;
import android.widget.TextView;

import com.mb.slideglass.R;
import com.mb.slideglass.bean.DemandBean;
import com.mb.slideglass.util.CommonAdapter;
import com.mb.slideglass.util.ViewHolder;

import java.util.List;

/**
 * 需求列表Adapter
 */
public class DemandAdapter extends CommonAdapter<DemandBean> {

	public DemandAdapter(Context context, List<DemandBean> mDatas, int itemLayoutId) {
		super(context, mDatas, itemLayoutId);
	}

	@Override
	public void convert(ViewHolder mHolder, DemandBean t, int position) {
		//需求名称
		TextView tv_name = mHolder.getView(R.id.tv_name);
		tv_name.setText(t.getPudName());
		//需求描述
		TextView tv_content = mHolder.getView(R.id.tv_content);
		tv_content.setText(t.getPudRemark());
		//所在地区
		TextView tv_area = mHolder.getView(R.id.tv_area);
		// The area line is built from the localized area label, a full-width colon and the area
		// value, so it reads as label "：" area.
		tv_area.setText(mContext.getResources().getString(R.string.area_business) + "：" + t.getArea());
		//发布时间
		TextView tv_time = mHolder.getView(R.id.tv_time);
		tv_time.setText(t.getAddTimeStr());
	}
}
