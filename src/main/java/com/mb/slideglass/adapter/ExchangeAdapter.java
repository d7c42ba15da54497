/*
 * Builds chat-area rows: name, time, text, comment count, a circular avatar and a grid of attached
 * pictures. The pictures come from one comma-separated string and go to a nested ImageGridAdapter.
 * Tapping the comment label opens ExchangeDetailActivity with a copy of the item. Tapping a grid
 * picture opens MultiZoomImageActivity with the full URL list and the tapped index.
 */
package com.mb.slideglass.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.mb.slideglass.R;
import com.mb.slideglass.activity.ExchangeDetailActivity;
import com.mb.slideglass.app.App;
import com.mb.slideglass.bean.ExchangeBean;
import com.mb.slideglass.util.CommonAdapter;
import com.mb.slideglass.util.ViewHolder;
import com.mb.slideglass.views.MyGridView;
import com.mb.slideglass.views.zoom.MultiZoomImageActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Classes function:聊天区Adapter
 * 		
 */
public class ExchangeAdapter extends CommonAdapter<ExchangeBean> {
	/**
	 * The constructor keeps this context for building the nested grid adapter and for the intents
	 * started from the click handlers.
	 */
	private Context context;
	
	public ExchangeAdapter(Context context, List<ExchangeBean> datas,
			int layoutId) {
		super(context, datas, layoutId);
		this.context = context;
	}

	@Override
	public void convert(ViewHolder helper, final ExchangeBean item, int position) {
		TextView tv_name = (TextView) helper.getView(R.id.tv_name);
		TextView tv_Time = (TextView) helper.getView(R.id.tv_time);
		TextView tv_content = (TextView) helper.getView(R.id.tv_content);
		TextView tv_comment = (TextView) helper.getView(R.id.tv_comment);
		ImageView iv_icon = (ImageView) helper.getView(R.id.iv_icon);
		//多张图片
		MyGridView gv_list = (MyGridView) helper.getView(R.id.gv_list);
		
		tv_name.setText(item.getName());
		tv_Time.setText(item.getTime());
		tv_content.setText(item.getContent());
		// Shows the comment string resource followed by the count in parentheses, for example a
		// count of 5 gives the label text then "(5)".
		tv_comment.setText(mContext.getResources().getString(R.string.comment) + "(" + item.getComment() + ")");
		// The avatar uses App.app's circle options, so it is displayed round, unlike the grid
		// pictures.
		ImageLoader.getInstance().displayImage(item.getImage_icon(), iv_icon, App.app.getOptionsCircle());
		//多张图片
		String[] imageURL = item.getImage().split(",");
		// The image field holds URLs separated by commas. For example, "a.jpg,b.jpg" splits into
		// two entries. Java's split drops trailing empty pieces, so "a.jpg,b.jpg," still gives
		// two. The list is final because the grid click listener captures it.
		final List<String> list = new ArrayList<String>();
		for (int i = 0; i < imageURL.length; i++) {
			list.add(imageURL[i]);
		}
		// A fresh grid adapter is built on every bind, so a reused row view never keeps the
		// pictures of the item it showed before.
		ImageGridAdapter imgAdapter = new ImageGridAdapter(context, list, R.layout.item_grid_image);
		gv_list.setAdapter(imgAdapter);
		
		tv_comment.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				// The listed fields are copied into a new ExchangeBean, which is then put into the
				// Bundle as a Serializable under the key "ExchangeDetail".
				ExchangeBean bean = new ExchangeBean();
				bean.setComment(item.getComment());
				bean.setId(item.getId());
				bean.setName(item.getName());
				bean.setContent(item.getContent());
				bean.setImage_icon(item.getImage_icon());
				bean.setImage(item.getImage());
				bean.setTime(item.getTime());
				
				bundle.putSerializable("ExchangeDetail", bean);
				intent.putExtras(bundle);
				intent.setClass(context, ExchangeDetailActivity.class);
				// The activity is started from the clicked view's own context.
				v.getContext().startActivity(intent);
			}
		});
		
		//多張圖片焦點
		gv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int index, long arg3) {
				// The launch intent gets the whole URL list and the tapped index, so the zoom
				// screen receives every picture of this post.
				context.startActivity(MultiZoomImageActivity.getLaunchIntent(context, list, index));
			}
		});
	}
}
