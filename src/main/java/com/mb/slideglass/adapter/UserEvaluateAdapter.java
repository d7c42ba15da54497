/*
 * Fills each user evaluation row with the poster's name plus a fixed suffix, the time, the
 * reputation and the review text, then attaches a nested image grid. The comma-separated image
 * field is split into a list, which a new ImageGridAdapter receives together with the context kept
 * by the constructor.
 */
package com.mb.slideglass.adapter;

import android.content.Context;
import android.widget.TextView;

import com.mb.slideglass.R;
import com.mb.slideglass.bean.UserEvaluateBean;
import com.mb.slideglass.util.CommonAdapter;
import com.mb.slideglass.util.ViewHolder;
import com.mb.slideglass.views.MyGridView;

import java.util.ArrayList;
import java.util.List;

public class UserEvaluateAdapter extends CommonAdapter<UserEvaluateBean> {

	private Context context;

	public UserEvaluateAdapter(Context context, List<UserEvaluateBean> mDatas, int itemLayoutId) {
		super(context, mDatas, itemLayoutId);
		// Kept because convert needs a context for every nested grid adapter it creates.
		this.context = context;
	}

	@Override
	public void convert(ViewHolder holder, UserEvaluateBean info, int position) {
		TextView tv_username = holder.getView(R.id.tv_username);
		TextView tv_time = holder.getView(R.id.tv_time);
		TextView tv_reputation = holder.getView(R.id.tv_reputation);
		TextView tv_content = holder.getView(R.id.tv_content);
		MyGridView gridView = holder.getView(R.id.gv_list);
		tv_username.setText(info.getUsername() + "发表于");
		tv_time.setText(info.getTime());
		tv_reputation.setText(info.getReputation());//商品信誉度
		tv_content.setText(info.getContent());
		// A string without commas, even an empty one, splits into a one-element array, so the grid
		// always gets at least one entry.
		String[] split = info.getImage().split(",");
		List<String> imgs = new ArrayList<>();
		for (int i = 0; i < split.length; i++) {
			imgs.add(split[i]);

		}
		gridView.setAdapter(new ImageGridAdapter(context, imgs, R.layout.item_grid_image));
	}
}
