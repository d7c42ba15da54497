/*
 * Fills the top-right category grid cells with only the category type name. The image and other
 * fields of ExhibitionCategroyBean are not used here.
 */
package com.mb.slideglass.adapter;

import android.content.Context;
import android.widget.TextView;

import com.mb.slideglass.R;
import com.mb.slideglass.bean.ExhibitionCategroyBean;
import com.mb.slideglass.util.CommonAdapter;
import com.mb.slideglass.util.ViewHolder;

import java.util.List;

/**
 * Classes function: 右边顶部NasGridview adapter
 * 		
 */
public class ExhibitionRightTopAdapter extends CommonAdapter<ExhibitionCategroyBean> {


	public ExhibitionRightTopAdapter(Context context,
			List<ExhibitionCategroyBean> datas, int layoutId) {
		super(context, datas, layoutId);
	}


	@Override
	public void convert(ViewHolder helper, ExhibitionCategroyBean item, int position) {
		TextView tv_title = (TextView) helper.getView(R.id.tv_text);
		tv_title.setText(item.getTypeName());
	}

}
