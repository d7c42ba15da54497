/*
 * Fills each information row with its title, its add-time string and an image that the Universal
 * Image Loader singleton fetches from the bean's image URL.
 */
package com.mb.slideglass.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.mb.slideglass.R;
import com.mb.slideglass.bean.InformationBean;
import com.mb.slideglass.util.CommonAdapter;
import com.mb.slideglass.util.ViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class InformationAdapter extends CommonAdapter<InformationBean> {

	public InformationAdapter(Context context, List<InformationBean> mDatas,
							  int itemLayoutId) {
		super(context, mDatas, itemLayoutId);

	}

	@Override
	public void convert(ViewHolder mHolder, InformationBean t, int position) {
		//信息标题
		TextView tv_title = mHolder.getView(R.id.tv_title);
		tv_title.setText(t.getTitle());
		//信息发表时间
		TextView tv_time = mHolder.getView(R.id.tv_time);
		tv_time.setText(t.getAddTimeStr());
		//新闻头像
		ImageView up_iv_image = mHolder.getView(R.id.iv_image);
		// The two-argument displayImage applies the loader's default display options, not the
		// shared App.app options that the other adapters pass.
		ImageLoader.getInstance().displayImage( t.getImageURL(),up_iv_image);
	}
}
