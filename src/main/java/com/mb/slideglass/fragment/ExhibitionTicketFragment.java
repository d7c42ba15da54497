/*
 * Lists exhibition tickets passed in through the fragment's arguments, and opens a ticket detail
 * screen when one is tapped, sending that ticket's fields along in a serializable object.
 */
package com.mb.slideglass.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.mb.slideglass.R;
import com.mb.slideglass.activity.TicketDetailTwoActivity;
import com.mb.slideglass.adapter.ExhibitionTicketAdapter;
import com.mb.slideglass.bean.ExhibitionTicketBean;
import com.mb.slideglass.bean.UserTicket;

import java.util.ArrayList;

public class ExhibitionTicketFragment extends Fragment implements
		AdapterView.OnItemClickListener {
	private ListView lv_list;
	// 展览票
	ArrayList<ExhibitionTicketBean> exhibitonlist =  new ArrayList<ExhibitionTicketBean>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater
				.inflate(R.layout.fr_exhibition, container, false);
		lv_list = (ListView) view.findViewById(R.id.lv_list);
		lv_list.setOnItemClickListener(this);
		init();
		return view;
	}

	/**
	 * The fragment must be created with arguments holding a serializable ticket list under
	 * "exhibitonlist". This list replaces the field's initial empty list and is read once, when
	 * the view is built.
	 */
	private void init() {
		// 接收数据，并赋值
		exhibitonlist = (ArrayList<ExhibitionTicketBean>) getArguments()
				.getSerializable("exhibitonlist");
		ExhibitionTicketAdapter adapter = new ExhibitionTicketAdapter(
				getActivity(), exhibitonlist, R.layout.item_exhibition_ticket);

		lv_list.setAdapter(adapter);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions map directly onto the list, since no header is added. Ten fields of the tapped
		// ticket are copied into a UserTicket, which is sent under the "UserTicket" key.
		Intent intent = new Intent();
		intent.setClass(getActivity(), TicketDetailTwoActivity.class);
		Bundle bundle = new Bundle();
		String seqNo = exhibitonlist.get(position).getSeqNo();
		String name = exhibitonlist.get(position).getName();
		String ticketType = exhibitonlist.get(position).getTicketType();
		String count = exhibitonlist.get(position).getCount();
		String startTime = exhibitonlist.get(position).getStartTime();
		String endTime = exhibitonlist.get(position).getEndTime();
		String location = exhibitonlist.get(position).getLocation();
		String time = exhibitonlist.get(position).getTime();
		String userName = exhibitonlist.get(position).getUserName();
		String phone = exhibitonlist.get(position).getPhone();
		bundle.putSerializable(
				"UserTicket",
				new UserTicket(seqNo, name, ticketType, count, startTime,
						endTime, location, time, userName, phone));
		intent.putExtras(bundle);
		startActivity(intent);
	}
}
