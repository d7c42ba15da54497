/*
 * Fills the lower-right grid cells with one logo image, loaded from each ExhibitionVideoBean's
 * logoUrl with App.app's display options.
 */
package com.mb.slideglass.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.mb.slideglass.R;
import com.mb.slideglass.app.App;
import com.mb.slideglass.bean.ExhibitionVideoBean;
import com.mb.slideglass.util.CommonAdapter;
import com.mb.slideglass.util.ViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Classes function: 右边下面grid界面adapter
 * 		
 */
public class GridExhibitionAdapter extends CommonAdapter<ExhibitionVideoBean> {


	public GridExhibitionAdapter(Context context,
			List<ExhibitionVideoBean> datas, int layoutId) {
		super(context, datas, layoutId);
	}


	@Override
	public void convert(ViewHolder helper, ExhibitionVideoBean item, int position) {
		ImageView img = (ImageView) helper.getView(R.id.img);
		ImageLoader.getInstance().displayImage(item.getLogoUrl(), img, App.app.getOptions());
	}

}
