/*
 * Binds each video bean to a row with a cover image, a title and a content text. The cover is
 * loaded asynchronously through the shared ImageLoader, so App.onCreate must have initialized the
 * loader first.
 */
package com.mb.slideglass.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.mb.slideglass.R;
import com.mb.slideglass.app.App;
import com.mb.slideglass.bean.VideoBean;
import com.mb.slideglass.util.CommonAdapter;
import com.mb.slideglass.util.ViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class VideoAdapter extends CommonAdapter<VideoBean> {

	private Context context;

	public VideoAdapter(Context context, List<VideoBean> mDatas, int itemLayoutId) {
		super(context, mDatas, itemLayoutId);
		this.context = context;

	}

	@Override
	public void convert(ViewHolder holder, VideoBean info, int position) {
		ImageView iv_img = holder.getView(R.id.iv_img);
		// getOptions returns one cached option set with disk caching on and memory caching off, so
		// covers are read from disk again when rows are rebound.
		ImageLoader.getInstance().displayImage(info.getImageUrl(), iv_img, App.app.getOptions());
		((TextView) holder.getView(R.id.tv_video_name)).setText(info.getTitle());
		((TextView) holder.getView(R.id.tv_video_content)).setText(info.getContent());

	}

}
