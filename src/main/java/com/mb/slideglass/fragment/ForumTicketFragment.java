/*
 * Lists the tickets passed in the "forumlist" argument and, when one is tapped, opens the ticket
 * detail screen with a UserTicket built from that entry's fields. There is no network work here:
 * the data comes wholly from the fragment arguments, read in init during onCreateView.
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
 * @Description: 会展门票fragment
 */
public class ForumTicketFragment extends Fragment implements AdapterView.OnItemClickListener {
    private ListView lv_list;
    /**
     * Replaced in init by the list from the arguments; onItemClick indexes it directly because
     * this plain ListView has no header row.
     */
    ArrayList<ExhibitionTicketBean> forumlist = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fr_exhibition, container, false);
        lv_list = (ListView) view.findViewById(R.id.lv_list);
        lv_list.setOnItemClickListener(this);
        init();
        return view;
    }

    private void init() {
        // getArguments must be non-null here; a missing "forumlist" key leaves forumlist null.
        forumlist = (ArrayList<ExhibitionTicketBean>) getArguments().getSerializable("forumlist");
        ExhibitionTicketAdapter adapter = new ExhibitionTicketAdapter(getActivity(), forumlist, R.layout.item_exhibition_ticket);
        lv_list.setAdapter(adapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), TicketDetailTwoActivity.class);
        Bundle bundle = new Bundle();
        String seqno = forumlist.get(position).getSeqNo();
        String Name = forumlist.get(position).getName();
        String TicketType = forumlist.get(position).getTicketType();
        String Count = forumlist.get(position).getCount();
        String StartTime = forumlist.get(position).getStartTime();
        String EndTime = forumlist.get(position).getEndTime();
        String Location = forumlist.get(position).getLocation();
        String Time = forumlist.get(position).getTime();
        String UserName = forumlist.get(position).getUserName();
        String Phone = forumlist.get(position).getPhone();
        // The ten fields are copied in constructor order into a UserTicket, which travels in the
        // bundle under the "UserTicket" key.
        UserTicket user = new UserTicket(seqno, Name, TicketType, Count, StartTime, EndTime, Location, Time, UserName, Phone);
        bundle.putSerializable("UserTicket", user);
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
