/*
 * Binds each video comment to a row with the commenter's name, the time, the comment text and a
 * rounded portrait. Portraits load through the shared ImageLoader, which shows a default drawable
 * while loading, for an empty URI and on failure.
 */
package com.mb.slideglass.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.mb.slideglass.R;
import com.mb.slideglass.app.App;
import com.mb.slideglass.bean.VideoCommentBean;
import com.mb.slideglass.util.CommonAdapter;
import com.mb.slideglass.util.ViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class VideoCommentAdapter extends CommonAdapter<VideoCommentBean> {

	public VideoCommentAdapter(Context context, List<VideoCommentBean> mDatas, int itemLayoutId) {
		super(context, mDatas, itemLayoutId);
	}

	@Override
	public void convert(ViewHolder holder, VideoCommentBean info, int position) {
		TextView tv_name = holder.getView(R.id.tv_name);
		TextView tv_time = holder.getView(R.id.tv_time);
		TextView tv_content = holder.getView(R.id.tv_content);
		ImageView iv_icon = holder.getView(R.id.iv_icon);

		tv_name.setText(info.getUserName());
		tv_time.setText(info.getAddTime());
		tv_content.setText(info.getComments());
		// getOptionsCircle builds a new option set on every call, so each bind creates its own
		// options object.
		ImageLoader.getInstance().displayImage(info.getPortraitURL(), iv_icon, App.app.getOptionsCircle());
	}
}
