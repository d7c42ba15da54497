/*
 * Shows full details of one ticket read from a UserTicket in the starting Intent: type, title,
 * number, head count, venue, time, contact name and phone. Like the booking confirmation screen,
 * it asks AppManager to finish the booking activity once its views are filled.
 */
package com.mb.slideglass.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.TextView;

import com.mb.slideglass.R;
import com.mb.slideglass.app.AppManager;
import com.mb.slideglass.bean.UserTicket;

public class TicketDetailTwoActivity extends Activity implements OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_ticket_detail2);
		
		// The Intent must include a serialized UserTicket under "UserTicket"; a missing extra
		// makes ticket null and the getter calls below throw.
		UserTicket ticket = (UserTicket) getIntent().getSerializableExtra("UserTicket");
		String seqno = ticket.getSeqNo();
		String count = ticket.getCount();
		String tickettype = ticket.getTicketType();
		String title = ticket.getTitle();
		String address = ticket.getLocation();
		String time = ticket.getExhibitionTime();
		String user = ticket.getUserName();
		String phone = ticket.getPhone();
		
		TextView tv_tickettype = (TextView)findViewById(R.id.tv_tickettype);
		// Unlike the confirmation screen, the ticket type text is shown as given instead of a
		// fixed success message.
		tv_tickettype.setText(tickettype);
		
		TextView tv_title = (TextView)findViewById(R.id.tv_titles);
		tv_title.setText(title);
		
		TextView tv_seqno = (TextView)findViewById(R.id.tv_seqno);
		tv_seqno.setText("您的编号："+seqno);
		
		TextView tv_count = (TextView)findViewById(R.id.tv_count);
		tv_count.setText("可进场"+count+"人");
		
		TextView tv_address = (TextView)findViewById(R.id.tv_address);
		tv_address.setText("会展地点："+address);
		
		TextView tv_time = (TextView)findViewById(R.id.tv_time);
		tv_time.setText("会展时间："+time);
		
		TextView tv_user = (TextView)findViewById(R.id.tv_username);
		tv_user.setText("联系人："+user);
		
		TextView tv_phone = (TextView)findViewById(R.id.tv_phone);
		tv_phone.setText("电话："+phone);
		
		initHeader();
		// Asks AppManager to finish BookShowTicketActivity after this screen is set up, the same
		// step the confirmation screen takes.
		AppManager.getAppManager().finishActivity(BookShowTicketActivity.class);
	}
	/**
	 * 头部标题
	 */
	private void initHeader() {
		TextView tvHeadTitle = (TextView) findViewById(R.id.title);
		ImageButton btn_back = (ImageButton) findViewById(R.id.back);
		btn_back.setOnClickListener(this);
		tvHeadTitle.setText("门票详情");
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		}
	}
	
}
