/*
 * Binds message rows. It picks a logo drawable from the message type string, then shows the type
 * itself, the add time and the introduction text.
 */
package com.mb.slideglass.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.mb.slideglass.R;
import com.mb.slideglass.bean.MessageBean;
import com.mb.slideglass.util.CommonAdapter;
import com.mb.slideglass.util.ViewHolder;

import java.util.List;

public class MessageListAdapter extends CommonAdapter<MessageBean> {

	public MessageListAdapter(Context context, List<MessageBean> mDatas,
			int itemLayoutId) {
		super(context, mDatas, itemLayoutId);
	}

	@Override
	public void convert(ViewHolder mHolder, MessageBean t, int position) {
		//消息类型
		TextView tv_type = mHolder.getView(R.id.tv_type);
		ImageView logo = mHolder.getView(R.id.iv_logo);
		// The type is compared by exact equality with three fixed labels. Any other value falls
		// through to the default logo. getMessageType() must not be null, because equals is called
		// on it.
		if(t.getMessageType().equals("喇叭消息")){
			logo.setImageResource(R.drawable.message_laba);
		} else if(t.getMessageType().equals("重要会议")){
			logo.setImageResource(R.drawable.message_zhongyao);
		} else if(t.getMessageType().equals("系统消息")){
			logo.setImageResource(R.drawable.message_system);
		} else{
			logo.setImageResource(R.drawable.message_caclp);
		}
		// The raw type string is shown whichever logo was chosen.
		tv_type.setText(t.getMessageType());
		//消息时间
		TextView tv_time = mHolder.getView(R.id.tv_time);
		tv_time.setText(t.getAddTimeStr());
		//消息内容
		TextView tv_Introduction = mHolder.getView(R.id.tv_Introduction);
		tv_Introduction.setText(t.getIntroduction());
	}
}
