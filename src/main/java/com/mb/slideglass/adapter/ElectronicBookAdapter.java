/*
 * Binds electronic book items to list rows. convert looks up the cover image, title, summary and
 * read-count views through the ViewHolder, then fills them from the ElectronicBookBean for that
 * position.
 */
package com.mb.slideglass.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.mb.slideglass.R;
import com.mb.slideglass.app.App;
import com.mb.slideglass.bean.ElectronicBookBean;
import com.mb.slideglass.util.CommonAdapter;
import com.mb.slideglass.util.ViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Classes function:电子书Adapter
 * 		
 */
public class ElectronicBookAdapter extends CommonAdapter<ElectronicBookBean> {
	
	public ElectronicBookAdapter(Context context, List<ElectronicBookBean> datas,
			int layoutId) {
		super(context, datas, layoutId);
	}

	@Override
	public void convert(ViewHolder helper, ElectronicBookBean item, int position) {
		
		ImageView img = (ImageView) helper.getView(R.id.iv_image);
		// The cover is loaded through the shared Universal Image Loader singleton with App.app's
		// display options, so the picture arrives asynchronously after the text is set.
		ImageLoader.getInstance().displayImage(item.getImageUrl(), img, App.app.getOptions());
		
		TextView tv_title = (TextView) helper.getView(R.id.tv_title);
		TextView tv_content = (TextView) helper.getView(R.id.tv_content);
		TextView tv_readNum = (TextView) helper.getView(R.id.tv_read_number);
		tv_title.setText(item.getTitle());
		// The summary line shows the bean's remark field.
		tv_content.setText(item.getRemark());
		// The read number is appended directly after the saled string resource from mContext, with
		// no separator added between them.
		tv_readNum.setText(mContext.getResources().getString(R.string.saled) + item.getReadNumber());
	}

}
