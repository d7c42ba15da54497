/*
 * Shows online exhibition items in a RecyclerView, one row per item, with an image, name, price,
 * click count and collection count. Tapping a row starts a detail screen chosen by the item's type
 * string and passes the item's id as the "id" extra. Types "1", "2" and "3" open
 * VideoDetailActivity, LiTiTuActivity and ImgTextDetailActivity. Any other value, including null,
 * opens BusinessLinkDetailActivity. Screens are started from the context given to the constructor.
 */
package com.mb.slideglass.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mb.slideglass.R;
import com.mb.slideglass.activity.BusinessLinkDetailActivity;
import com.mb.slideglass.activity.ImgTextDetailActivity;
import com.mb.slideglass.activity.LiTiTuActivity;
import com.mb.slideglass.activity.VideoDetailActivity;
import com.mb.slideglass.app.App;
import com.mb.slideglass.bean.ExhibitionVideoBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 在线展厅展品列表Adapter：点击展品按类型进入详情（1视频/2立体图/3图文/4商家链接）
 */
public class MyRecyclerAdapter extends RecyclerView.Adapter<MyRecyclerAdapter.ViewHolder> {

	private Context mContext;
	private List<ExhibitionVideoBean> mList;

	public MyRecyclerAdapter(Context context, List<ExhibitionVideoBean> list) {
		this.mContext = context;
		this.mList = list;
	}

	/**
	 * Looks up the row's child views once, when the holder is created, so that binding does not
	 * search the layout again.
	 */
	public static class ViewHolder extends RecyclerView.ViewHolder {
		ImageView iv_shop;
		TextView tv_name;
		TextView tv_price;
		TextView tv_clickcount;
		TextView tv_shoucang;

		public ViewHolder(View itemView) {
			super(itemView);
			iv_shop = (ImageView) itemView.findViewById(R.id.iv_shop);
			tv_name = (TextView) itemView.findViewById(R.id.tv_name);
			tv_price = (TextView) itemView.findViewById(R.id.tv_price);
			tv_clickcount = (TextView) itemView.findViewById(R.id.tv_clickcount);
			tv_shoucang = (TextView) itemView.findViewById(R.id.tv_shoucang);
		}
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.item_exhibition_room, parent, false);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		// Declared final so that the click listener below captures the bean of this particular
		// bind.
		final ExhibitionVideoBean bean = mList.get(position);
		ImageLoader.getInstance().displayImage(bean.getImageUrl(), holder.iv_shop, App.app.getOptions());
		holder.tv_name.setText(bean.getPudName());
		// The price gets a yuan-sign prefix; the two counts are shown exactly as the bean returns
		// them.
		holder.tv_price.setText("¥" + bean.getPudPrice());
		holder.tv_clickcount.setText(bean.getClicks());
		holder.tv_shoucang.setText(bean.getCollectionCount());
		// A new listener is set on each bind, replacing the one left from the item this row showed
		// before.
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("id", bean.getId());
				String type = bean.getType();
				// Putting the literal first means a null type does not throw; such an item falls
				// through to the business link screen.
				if ("1".equals(type)) {
					intent.setClass(mContext, VideoDetailActivity.class);
				} else if ("2".equals(type)) {
					intent.setClass(mContext, LiTiTuActivity.class);
				} else if ("3".equals(type)) {
					intent.setClass(mContext, ImgTextDetailActivity.class);
				} else {
					intent.setClass(mContext, BusinessLinkDetailActivity.class);
				}
				mContext.startActivity(intent);
			}
		});
	}

	@Override
	public int getItemCount() {
		return mList.size();
	}
}
