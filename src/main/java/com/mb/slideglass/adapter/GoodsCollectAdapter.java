/*
 * Shows a list of collected goods in which each row can be swiped to reveal a delete menu, using
 * the daimajia swipe library. generateView inflates a row and wires the menu click. fillValues
 * then binds the row's data and stores its position as the menu's tag. A menu tap reads that tag
 * and reports the position to the registered OnDeleteClickListener.
 */
package com.mb.slideglass.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.BaseSwipeAdapter;
import com.mb.slideglass.R;
import com.mb.slideglass.bean.CarGoodsBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class GoodsCollectAdapter extends BaseSwipeAdapter {

	/**
	 * The context is used to inflate the item_car_goods row layout.
	 */
	private Context mContext;
	/**
	 * Must be set through setOnDeleteClickListener before any menu is tapped, because the click
	 * handler calls it without a check.
	 */
	private OnDeleteClickListener onDeleteClickListener;
	/**
	 * The backing list is held by reference. getCount, getItem and fillValues all read it
	 * directly.
	 */
	private List<CarGoodsBean> list;
	
	
	public void setOnDeleteClickListener(
			OnDeleteClickListener onDeleteClickListener) {
		this.onDeleteClickListener = onDeleteClickListener;
	}

	public GoodsCollectAdapter(Context mContext, List<CarGoodsBean> list) {
		this.mContext = mContext;
		this.list = list;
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
		return 0;
	}

	@Override
	public int getSwipeLayoutResourceId(int position) {
		// Every row uses the same swipe container id.
		return R.id.swipe;
	}

	@Override
	public View generateView(final int position, ViewGroup parent) {
		View v = LayoutInflater.from(mContext).inflate(R.layout.item_car_goods, parent, false);
		

		SwipeLayout swipeLayout = (SwipeLayout) v.findViewById(getSwipeLayoutResourceId(position));
		View ll_menu = v.findViewById(R.id.ll_menu);
		
		ll_menu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The position comes from the tag that fillValues set, not from generateView's
				// position argument. So the handler reports whichever item the row currently
				// shows.
				onDeleteClickListener.getId((Integer) v.getTag());
			}
		});
		
		return v;
	}
	
	@Override
	public void fillValues(int position, View convertView) {
		TextView tv_name = (TextView) convertView.findViewById(R.id.tv_goods_name);
		TextView tv_price = (TextView) convertView.findViewById(R.id.tv_fra_price);
		EditText et_count = (EditText) convertView.findViewById(R.id.et_count);
		ImageView iv_img = (ImageView) convertView.findViewById(R.id.iv_image);
		LinearLayout ll_count = (LinearLayout) convertView.findViewById(R.id.ll_count);
		// The quantity editor is hidden in this list, although its text is still filled in below.
		ll_count.setVisibility(View.GONE);
		// Updates the tag on each bind, which keeps the delete position in step with the row's
		// current item.
		convertView.findViewById(R.id.ll_menu).setTag(position);
		
		CarGoodsBean item = list.get(position);
		
		tv_name.setText(item.getGoods_name());
		// The goods_far_price value is shown as is, with no currency sign added.
		tv_price.setText(item.getGoods_far_price());
		et_count.setText(item.getGoods_count());
		ImageLoader.getInstance().displayImage(item.getGoods_url(), iv_img);
	}
	
	public interface OnDeleteClickListener{
		public void getId(int position);
	}
}
