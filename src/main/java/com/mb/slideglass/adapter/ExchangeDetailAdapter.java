/*
 * Binds each comment row in a discussion detail list with the commenter's icon, name, time and
 * comment text. Images go through the shared image loader, while the texts are copied straight
 * from the bean.
 */
package com.mb.slideglass.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.mb.slideglass.R;
import com.mb.slideglass.app.App;
import com.mb.slideglass.bean.ExchangeBean;
import com.mb.slideglass.util.CommonAdapter;
import com.mb.slideglass.util.ViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 交流详情－评论列表Adapter
 */
public class ExchangeDetailAdapter extends CommonAdapter<ExchangeBean> {

	public ExchangeDetailAdapter(Context context, List<ExchangeBean> datas, int layoutId) {
		super(context, datas, layoutId);
	}

	@Override
	public void convert(ViewHolder helper, ExchangeBean item, int position) {
		ImageView iv_icon = helper.getView(R.id.iv_icon);
		TextView tv_name = helper.getView(R.id.tv_name);
		TextView tv_time = helper.getView(R.id.tv_time);
		TextView tv_content = helper.getView(R.id.tv_content);
		// Uses App.app's getOptionsCircle options here, instead of the getOptions set that the
		// other image rows in these adapters use.
		ImageLoader.getInstance().displayImage(item.getImage_icon(), iv_icon, App.app.getOptionsCircle());
		tv_name.setText(item.getName());
		tv_time.setText(item.getTime());
		tv_content.setText(item.getContent());
	}
}
