/*
 * Binds each conference document catalog entry to its row by showing only the entry's title. All
 * other fields of the entry are left unused.
 */
package com.mb.slideglass.adapter;

import android.content.Context;
import android.widget.TextView;

import com.mb.slideglass.R;
import com.mb.slideglass.bean.CatalogBean;
import com.mb.slideglass.util.CommonAdapter;
import com.mb.slideglass.util.ViewHolder;

import java.util.List;

/**
 * Classes function:会议文件目录Adapter
 */
public class BookCatalogAdapter extends CommonAdapter<CatalogBean> {

	/**
	 * Hands the catalog list and the row layout to the shared list adapter base.
	 */
	public BookCatalogAdapter(Context context, List<CatalogBean> datas, int layoutId) {
		super(context, datas, layoutId);
	}

	@Override
	public void convert(ViewHolder helper, CatalogBean item, int position) {
		TextView tv_title = (TextView) helper.getView(R.id.tv_title);
		tv_title.setText(item.getTitle());
	}

}
