/*
 * Feeds one page of a paged icon grid. The constructor copies from the full HotBean list only the
 * slice for the given page, at most APP_PAGE_SIZE entries, and each entry is shown as an icon.
 * Tapping an icon opens EnterpriseinformationActivity2 with the entry's id as the Enterprise_Id
 * extra. Rows are inflated from hot_item and reused through convertView.
 */
package com.mb.slideglass.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mb.slideglass.R;
import com.mb.slideglass.activity.EnterpriseinformationActivity2;
import com.mb.slideglass.bean.HotBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 每页分布Hot选项按钮的列表适配器
 */
public class ShowToolsAdapter extends BaseAdapter {

	/** 最多允许同时显示的项目数量 */
	public static final int APP_PAGE_SIZE = 6;

	/** Activity运行的上下文环境 */
	private Context mContext;

	/** 应用信息列表 */
	private List<HotBean> mList;

	/** 系统的包管理组件 */
	private PackageManager pm;

	private  ACallBack callBack;

	public  ShowToolsAdapter(Context context, List<HotBean> list, int page, ACallBack callBack){

		mContext = context;
		this.callBack = callBack;
		pm = context.getPackageManager();
		// Page p covers indices p*6 up to p*6+5, cut off at the list end: with 14 items, page 0
		// takes 0–5 and page 2 takes 12–13. A page beyond the list yields an empty adapter.
		mList = new ArrayList<HotBean>();

		// 根据页数添加图标到图标列表
		for (int i = page * APP_PAGE_SIZE; i < list.size()
				&& i < (page + 1) * APP_PAGE_SIZE; i++) {
			mList.add(list.get(i));
		}
	}


	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position within this page, not within the full list.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.hot_item, parent, false);
		}

		// position indexes the page slice, so position 0 on page 1 is the seventh item of the
		// original list.
		final HotBean appInfo = mList.get(position);
		ImageView iv = (ImageView)convertView.findViewById(R.id.ivAppIcon);
		LinearLayout ll = (LinearLayout)convertView.findViewById(R.id.ll);


		ImageLoader.getInstance().displayImage(appInfo.getIcon(), iv);
		// The listener is replaced on every bind, so a reused view opens the item it currently
		// shows.
		ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// The target activity receives the HotBean id under the Enterprise_Id key.
				intent.putExtra("Enterprise_Id",appInfo.getId());
				intent.setClass(mContext, EnterpriseinformationActivity2.class);
				mContext.startActivity(intent);
			}
		});


		return convertView;
	}

	public interface ACallBack{
		void setBack(int position, boolean checked);
	}

}
