/*
 * Binds each visiting card bean to a row that shows its name and phone number beside a fixed card
 * icon.
 */
package com.mb.slideglass.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.mb.slideglass.R;
import com.mb.slideglass.bean.VisitingCardBean;
import com.mb.slideglass.util.CommonAdapter;
import com.mb.slideglass.util.ViewHolder;

import java.util.List;

public class VisitingCardAdapter extends CommonAdapter<VisitingCardBean> {

	public VisitingCardAdapter(Context context, List<VisitingCardBean> mDatas, int itemLayoutId) {
		super(context, mDatas, itemLayoutId);
	}

	@Override
	public void convert(ViewHolder holder, VisitingCardBean info, int position) {
		// The view with id iv_gender serves as the card logo, and every row gets the same drawable
		// whatever the bean holds.
		ImageView iv_card_logo = holder.getView(R.id.iv_gender);
		iv_card_logo.setImageResource(R.drawable.card_icon);
		((TextView) holder.getView(R.id.name)).setText(info.getName());
		((TextView) holder.getView(R.id.phone)).setText(info.getPhoneNumber());
	}
}
