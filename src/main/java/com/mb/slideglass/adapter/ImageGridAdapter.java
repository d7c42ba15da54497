/*
 * Shows image addresses as grid cells, loading each into the cell's iv_image through the shared
 * ImageLoader with the app's display options.
 */
package com.mb.slideglass.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.mb.slideglass.R;
import com.mb.slideglass.app.App;
import com.mb.slideglass.util.CommonAdapter;
import com.mb.slideglass.util.ViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Iterator;
import java.util.List;

/**
 * 九宫格图片Adapter（信息交流、用户评价的多张图片）
 */
public class ImageGridAdapter extends CommonAdapter<String> {

	public ImageGridAdapter(Context context, List<String> mDatas, int itemLayoutId) {
		super(context, mDatas, itemLayoutId);
		// 没有图片时（空字符串）不显示格子
		for (Iterator<String> it = this.mDatas.iterator(); it.hasNext(); ) {
			// The filter runs on mDatas after super has stored it, so empty or null addresses are
			// dropped before any cell is made. A list of only empty strings gives zero cells.
			if (TextUtils.isEmpty(it.next())) {
				it.remove();
			}
		}
	}

	@Override
	public void convert(ViewHolder helper, String item, int position) {
		ImageView iv_image = helper.getView(R.id.iv_image);
		ImageLoader.getInstance().displayImage(item, iv_image, App.app.getOptions());
	}
}
