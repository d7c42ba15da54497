/*
 * Backs a list of detail images built from a list of image address strings, one image row per
 * address. Each image is requested from the shared image loader with the app's default options.
 */
package com.mb.slideglass.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.mb.slideglass.R;
import com.mb.slideglass.app.App;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 图文详情的图片
 */
public class ImageDetailAdapter extends BaseAdapter {
	private Context context;
	private List<String> list;

	public ImageDetailAdapter(Context context, List<String> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public String getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated only when no recycled view is given. The image is set on every
		// call, so a reused row shows the picture for its new position.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_image_detail, parent, false);
		}
		ImageView iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
		ImageLoader.getInstance().displayImage(list.get(position), iv_image, App.app.getOptions());
		return convertView;
	}
}
