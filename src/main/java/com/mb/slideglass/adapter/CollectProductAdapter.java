/*
 * Lists collected products in rows that can be swiped open to reveal a delete area. It reuses the
 * cart goods row layout, with that layout's currency sign and quantity controls hidden. The
 * adapter reads the list it was given by position and never changes it. A tap on the revealed menu
 * only reports the row position to the listener the owner registered, so any removal and refresh
 * must happen there.
 */
package com.mb.slideglass.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.daimajia.swipe.adapters.BaseSwipeAdapter;
import com.mb.slideglass.R;
import com.mb.slideglass.bean.CollectProductBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 产品收藏Adapter，侧滑删除
 */
public class CollectProductAdapter extends BaseSwipeAdapter {
	private Context mContext;
	private List<CollectProductBean> list;
	/**
	 * Optional; while it is null, taps on the delete area do nothing.
	 */
	private OnDeleteClickListener onDeleteClickListener;

	public CollectProductAdapter(Context context, List<CollectProductBean> list) {
		this.mContext = context;
		this.list = list;
	}

	public void setOnDeleteClickListener(OnDeleteClickListener onDeleteClickListener) {
		this.onDeleteClickListener = onDeleteClickListener;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so an item's id changes whenever items before it are
		// removed.
		return position;
	}

	@Override
	public int getSwipeLayoutResourceId(int position) {
		// Tells the swipe library which view inside the row is the swipe layout; every position
		// uses the same id.
		return R.id.swipe;
	}

	@Override
	public View generateView(int position, ViewGroup parent) {
		// Only inflates the row; all data is filled in by fillValues.
		return LayoutInflater.from(mContext).inflate(R.layout.item_car_goods, parent, false);
	}

	@Override
	public void fillValues(final int position, View convertView) {
		CollectProductBean item = list.get(position);
		TextView tv_name = (TextView) convertView.findViewById(R.id.tv_goods_name);
		TextView tv_price = (TextView) convertView.findViewById(R.id.tv_fra_price);
		ImageView iv_img = (ImageView) convertView.findViewById(R.id.iv_image);
		// The cart layout's currency sign and count controls are hidden, so only the name, the
		// number and the image remain visible.
		convertView.findViewById(R.id.tv_rmb).setVisibility(View.GONE);
		convertView.findViewById(R.id.ll_count).setVisibility(View.GONE);
		tv_name.setText(item.getGoods_name());
		tv_price.setText(item.getGoods_far_price()); // 浏览人数
		ImageLoader.getInstance().displayImage(item.getGoods_url(), iv_img);
		// The position is captured at bind time. The listener field is read on each tap, so a
		// listener set after binding still receives the call.
		convertView.findViewById(R.id.ll_menu).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onDeleteClickListener != null) {
					onDeleteClickListener.getId(position);
				}
			}
		});
	}

	public interface OnDeleteClickListener {
		public void getId(int position);
	}
}
