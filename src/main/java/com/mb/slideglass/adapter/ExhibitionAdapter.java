/*
 * Fills exhibition grid cells with a picture and a title taken from each ExhibitionBean.
 */
package com.mb.slideglass.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.mb.slideglass.R;
import com.mb.slideglass.bean.ExhibitionBean;
import com.mb.slideglass.util.CommonAdapter;
import com.mb.slideglass.util.ViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Classes function:耗材区Adapter
 * 		
 */
public class ExhibitionAdapter extends CommonAdapter<ExhibitionBean> {
	private Context context;
	
	public ExhibitionAdapter(Context context, List<ExhibitionBean> datas,
			int layoutId) {
		super(context, datas, layoutId);
		this.context = context;
	}

	@Override
	public void convert(ViewHolder helper, ExhibitionBean item, int position) {
		ImageView iv_item = (ImageView) helper.getView(R.id.iv_item);
		TextView tv_item = (TextView) helper.getView(R.id.tv_item);
		
		// No options object is passed here, so the ImageLoader uses its configured default display
		// options, unlike the adapters that pass App.app's options.
		ImageLoader.getInstance().displayImage(item.getIv_exhibition(), iv_item);
		tv_item.setText(item.getTv_title());
	}

}
