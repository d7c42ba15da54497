/*
 * Shows the signed-in user's tickets in three swipeable tabs. onCreate sets up the header and the
 * tab labels, sends one web-service request keyed 0 with the user id, and looks up the pager. The
 * pager gets its adapter and page listener only when ok() parses a status-0 reply into three
 * ticket lists, one fragment each. Tapping a tab label jumps the pager to index 0, 1 or 2, and
 * page changes mark the matching child of the category row as selected. Both callbacks dismiss the
 * progress dialog that covers the request.
 */
package com.mb.slideglass.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.internet.FastHttpHander;
import com.android.pc.ioc.internet.InternetConfig;
import com.android.pc.ioc.internet.ResponseEntity;
import com.mb.slideglass.R;
import com.mb.slideglass.adapter.MyFragmentPagerAdapter;
import com.mb.slideglass.app.App;
import com.mb.slideglass.app.AppManager;
import com.mb.slideglass.bean.ExhibitionTicketBean;
import com.mb.slideglass.fragment.ExhibitionTicketFragment;
import com.mb.slideglass.fragment.ForumTicketFragment;
import com.mb.slideglass.fragment.MettingTicketFragment;
import com.mb.slideglass.util.ToastUtil;
import com.mb.slideglass.views.ProgressDialog;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdmissionActivity extends FragmentActivity implements View.OnClickListener {
	private LinearLayout ll_category;
	private ViewPager vPager;
	private ArrayList<Fragment> fragmentList;
	private ProgressDialog progressDialog;
	private TextView tv_exhibition;
	private TextView tv_forum;
	private TextView tv_metting;
	/**
	 * These lists are filled only in ok() and stay null until a status-0 reply arrives; each such
	 * reply replaces them with fresh lists.
	 */
	ArrayList<ExhibitionTicketBean> exhibitonlist = null;
	ArrayList<ExhibitionTicketBean> forumlist = null;
	ArrayList<ExhibitionTicketBean> meetinglist = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_admission);
		AppManager.getAppManager().addActivity(this);
		initHeader();
		initView();
		initInfo();
		initViewPager();
	}

	private void initInfo() {
		showProgressDialog(this);
		LinkedHashMap<String, String> maps = new LinkedHashMap<String, String>();
		InternetConfig config = new InternetConfig();
		// Key 0 comes back through ResponseEntity.getKey(), and ok() only parses replies carrying
		// that key.
		config.setKey(0);
		String url = "http://service.example/ExhibitionWebService.asmx";
		String method = "GetTicketsList";
		// The user id from the app-wide user object is the only request parameter.
		maps.put("u_id",  App.app.getUser_2().userid);
		FastHttpHander.ajaxWebServer(url, method, maps, config, this);
	}

	private void initView() {
		tv_exhibition = (TextView) findViewById(R.id.tv_exhibition);
		tv_forum = (TextView) findViewById(R.id.tv_forum);
		tv_metting = (TextView) findViewById(R.id.tv_metting);
		
		tv_exhibition.setOnClickListener(this);
		tv_forum.setOnClickListener(this);
		tv_metting.setOnClickListener(this);
	}

	private void initViewPager() {
		vPager = (ViewPager) findViewById(R.id.vPager);
		ll_category = (LinearLayout) findViewById(R.id.ll_category);
		// The first tab label is marked selected here because the listener that keeps the
		// highlight in sync is attached only after data loads.
		ll_category.getChildAt(0).setSelected(true);
	}

	private void initHeader() {
		TextView title = (TextView) findViewById(R.id.title);
		ImageButton back = (ImageButton) findViewById(R.id.back);
		back.setOnClickListener(this);
		title.setText(getResources().getString(R.string.ticket_management));
	}
	@Override
	public void onClick(View v) {
		// Tab labels map to fixed pager indexes that match the order fragments are added in ok():
		// exhibition 0, forum 1, meeting 2.
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.tv_exhibition:
			vPager.setCurrentItem(0);
			break;
		case R.id.tv_forum:
			vPager.setCurrentItem(1);
			break;
		case R.id.tv_metting:
			vPager.setCurrentItem(2);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Keeps the category row's highlight in step with the pager. For position 1, children 0 and 2
	 * are deselected and child 1 is selected. The loop bound comes from fragmentList, so the row
	 * needs at least as many children as there are fragments.
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageSelected(int position) {
			for (int i = 0; i < fragmentList.size(); i++) {
				ll_category.getChildAt(i).setSelected(i == position);
			}
		}
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
		
	}
	/**
	 * The dialog is created on first use and reused while the field is non-null.
	 */
	private void showProgressDialog(Context context) {
		if (progressDialog == null) {
			progressDialog = ProgressDialog.createDialog(context);
		}
		progressDialog.show();
	}

	private void dismissProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			// Clearing the field makes the next showProgressDialog build a new dialog. This
			// happens only when the dialog was showing.
			progressDialog = null;
		}
	}
	@InjectHttpOk
	private void ok(ResponseEntity r) {
		dismissProgressDialog();
		String content = r.getContentAsString();
		// Only replies for request key 0 are handled; any other key is ignored after the dialog is
		// dismissed.
		if (r.getKey() == 0) {
			JSONObject json;
			try {
				json = new JSONObject(content);
				Log.i("Home", json + "");
				int status = json.optInt("status");
				// With a nonzero status, the lists and the pager are left as they were.
				if (status == 0) {
					
					exhibitonlist = new ArrayList<ExhibitionTicketBean>();
					forumlist = new ArrayList<ExhibitionTicketBean>();
					meetinglist = new ArrayList<ExhibitionTicketBean>();
					JSONObject data = json.optJSONObject("data");
					JSONArray MeetingTicketsArry = data
							.optJSONArray("MeetingTicketsArry");
					JSONArray ForumTicketsArry = data
							.optJSONArray("ForumTicketsArry");
					JSONArray ExhibitionTicketsArry = data
							.optJSONArray("ExhibitionTicketsArry");
					// ExhibitionTicketBean.getList converts each JSON array, so all three lists
					// hold the same bean type.
					exhibitonlist.addAll(ExhibitionTicketBean
							.getList(ExhibitionTicketsArry));
					forumlist.addAll(ExhibitionTicketBean
							.getList(ForumTicketsArry));
					meetinglist.addAll(ExhibitionTicketBean
							.getList(MeetingTicketsArry));
					fragmentList = new ArrayList<Fragment>();
					// all three fragments share one arguments bundle
					Fragment exhibitionFragment = new ExhibitionTicketFragment();
					Bundle arguments = new Bundle();
					arguments.putSerializable("exhibitonlist", exhibitonlist);
					exhibitionFragment.setArguments(arguments);
					
					Fragment forumFragment = new ForumTicketFragment();
					// Since the bundle is shared, after the three puts each fragment's arguments
					// contain all three keys: exhibitonlist, forumlist and meetinglist.
					arguments.putSerializable("forumlist", forumlist);
					forumFragment.setArguments(arguments);
					
					Fragment meetingFragment = new MettingTicketFragment();
					arguments.putSerializable("meetinglist", meetinglist);
					meetingFragment.setArguments(arguments);
					
					fragmentList.add(exhibitionFragment);
					fragmentList.add(forumFragment);
					fragmentList.add(meetingFragment);
					// A new adapter is built on each successful reply. setCurrentItem(0) returns
					// to the exhibition tab. The page listener is attached only now, so until then
					// the highlight relies on the initial selection in initViewPager.
					vPager.setAdapter(new MyFragmentPagerAdapter(
							getSupportFragmentManager(), fragmentList));
					vPager.setCurrentItem(0);
					vPager.setOnPageChangeListener(new MyOnPageChangeListener());
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * On a network failure the dialog is hidden and a generic error toast is shown; the pager
	 * keeps no adapter.
	 */
	@InjectHttpErr
	private void err(ResponseEntity r) {
		dismissProgressDialog();
		ToastUtil.showToast(getApplicationContext(), R.string.error_text);
	}

}
