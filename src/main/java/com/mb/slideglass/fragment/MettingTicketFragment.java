/*
 * Displays meeting tickets supplied through the fragment arguments under "meetinglist". Tapping a
 * ticket copies its fields into a UserTicket and opens the ticket detail screen with it.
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

/**
 * 会议入场券列表
 */
public class MettingTicketFragment extends Fragment implements AdapterView.OnItemClickListener{

	private ListView lv_list;
	/**
	 * This initial empty list is replaced in init by the argument list, and that list backs both
	 * the adapter and onItemClick.
	 */
	ArrayList<ExhibitionTicketBean> meetinglist = new ArrayList<ExhibitionTicketBean>();;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fr_exhibition, container,false);
		lv_list = (ListView) view.findViewById(R.id.lv_list);
		lv_list.setOnItemClickListener(this);
		init();
		return view;
	}

	private void init() {
		// This requires arguments to be set with a serializable ArrayList under "meetinglist". If
		// getArguments() returns null, this line throws NullPointerException.
		meetinglist = (ArrayList<ExhibitionTicketBean>) getArguments().getSerializable("meetinglist");
		ExhibitionTicketAdapter adapter = new ExhibitionTicketAdapter(getActivity(), meetinglist, R.layout.item_exhibition_ticket);
		lv_list.setAdapter(adapter);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
		Intent intent=new Intent();
		intent.setClass(getActivity(), TicketDetailTwoActivity.class);
		Bundle bundle=new Bundle();
		// The position indexes meetinglist directly, because the same list was given to the
		// adapter.
		String seqNo	= meetinglist.get(position).getSeqNo();
		String name 	=meetinglist.get(position).getName();
		String ticketType =meetinglist.get(position).getTicketType();
		String count 	=meetinglist.get(position).getCount();
		String startTime =meetinglist.get(position).getStartTime();
		String endTime	 =meetinglist.get(position).getEndTime();
		String location =meetinglist.get(position).getLocation();
		String time  =meetinglist.get(position).getTime();
		String userName =meetinglist.get(position).getUserName();
		String phone =meetinglist.get(position).getPhone();
		
		// The ten strings are passed by position, so their order here must match the UserTicket
		// constructor's parameter order.
		UserTicket u = new UserTicket(seqNo, name, ticketType, count, startTime, endTime, location, time, userName, phone );
		bundle.putSerializable("UserTicket", u);
		intent.putExtras(bundle);
		startActivity(intent);
	}


}
