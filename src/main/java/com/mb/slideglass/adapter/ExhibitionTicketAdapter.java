/*
 * Binds exhibition ticket rows: the exhibition name, its time, and the contact's name and phone
 * taken from each ExhibitionTicketBean.
 */
package com.mb.slideglass.adapter;

import android.content.Context;
import android.widget.TextView;

import com.mb.slideglass.R;
import com.mb.slideglass.bean.ExhibitionTicketBean;
import com.mb.slideglass.util.CommonAdapter;
import com.mb.slideglass.util.ViewHolder;

import java.util.List;

/**
 * Classes function:展会Adapter
 * 		
 */
public class ExhibitionTicketAdapter extends CommonAdapter<ExhibitionTicketBean> {
	private Context context;
	
	public ExhibitionTicketAdapter(Context context, List<ExhibitionTicketBean> datas,
			int layoutId) {
		super(context, datas, layoutId);
		this.context = context;
	}

	@Override
	public void convert(ViewHolder helper, ExhibitionTicketBean item, int position) {
		TextView tv_name = (TextView) helper.getView(R.id.tv_name);
		TextView tv_time = (TextView) helper.getView(R.id.tv_time);
		TextView tv_username = (TextView) helper.getView(R.id.tv_username);
		TextView tv_userphone = (TextView) helper.getView(R.id.tv_userphone);
		
		// The contact and phone values get the inline prefixes "联系人：" (contact) and "电话：" (phone).
		// The name and time fields below are shown without any label.
		tv_username.setText("联系人：" + item.getUserName());
		tv_userphone.setText("电话：" + item.getPhone());
		tv_name.setText(item.getName());
		tv_time.setText(item.getTime());
	}

}
