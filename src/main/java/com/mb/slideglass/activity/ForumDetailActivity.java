/*
 * Shows one forum's details, identified by the "ID" intent extra. onCreate wires the header and
 * the tab views, then initList sends a GetForumDetail web-service request; the response comes back
 * to the annotated ok or err methods. ok fills the visible fields and stores the schedule and
 * guest arrays, name, price and image URL, which later clicks read. Four tab-like text views share
 * one content area: each click clears every highlight and hides every panel before it highlights
 * and shows its own. Booking sends the user to login first when App.isLogin is false.
 */
package com.mb.slideglass.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager.LayoutParams;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.internet.FastHttpHander;
import com.android.pc.ioc.internet.InternetConfig;
import com.android.pc.ioc.internet.ResponseEntity;
import com.mb.slideglass.R;
import com.mb.slideglass.adapter.MeetScheduleAdapter;
import com.mb.slideglass.adapter.SpeakersAdapter;
import com.mb.slideglass.app.App;
import com.mb.slideglass.app.AppManager;
import com.mb.slideglass.bean.MeetScheduleBean;
import com.mb.slideglass.bean.SpeakersBean;
import com.mb.slideglass.util.SharkUtils;
import com.mb.slideglass.util.ToastUtil;
import com.mb.slideglass.util.WebviewUtils;
import com.mb.slideglass.views.MyListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ForumDetailActivity extends BaseActivity implements
		OnClickListener, OnItemClickListener {

	private TextView tv_meet_detail;
	private TextView tv_name;
	private TextView tv_address;
	private TextView tv_time;
	private WebView tv_detail;
	private TextView tv_meet_schedule;
	private TextView tv_speakers;
	private TextView tv_book_tickets;
	/**
	 * Forum id from the intent. It is sent as "fid" in the detail request and passed on as "EID"
	 * to the booking screen.
	 */
	private String FID;
	private ImageView iv_image;
	private String imageURL;
	private MyListView lv_list;
	private MyListView lv_list2;
	/**
	 * Raw arrays from the response. They stay null until ok succeeds, and are turned into beans
	 * each time their tab is opened.
	 */
	private JSONArray ScheduleList;
	private JSONArray GuestsList;
	private String name;
	private String price;
	private List<MeetScheduleBean> ScheduleLists;
	/**
	 * Backs the speakers list adapter. onItemClick indexes it by the clicked position, so it must
	 * be the same list handed to that adapter.
	 */
	private List<SpeakersBean> GuestsLists;
	private PopupWindow popupWindow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_forum_detail);
		AppManager.getAppManager().addActivity(this);
		FID = getIntent().getStringExtra("ID");
		initHeader();
		initView();
		// The request is sent after initView, so the views that ok writes into are already looked
		// up when the response arrives.
		initList();
	}

	/**
	 * 获取论坛详情
	 */
	private void initList() {
		this.showProgressDialog(this);
		LinkedHashMap<String, String> paras = new LinkedHashMap<String, String>();
		InternetConfig config = new InternetConfig();
		// Key 0 tags this request so that ok handles its response in case 0.
		config.setKey(0);
		paras.put("fid", FID);
		// Passing this as the handler lets the library call back the methods marked InjectHttpOk
		// and InjectHttpErr on this activity.
		FastHttpHander.ajaxWebServer(
				"http://api.forum-service.example/ExhibitionWebService.asmx",
				"GetForumDetail", paras, config, this);

	}

	private void initHeader() {
		ImageButton search = (ImageButton) findViewById(R.id.search);
		ImageButton back = (ImageButton) findViewById(R.id.back);
		TextView tv_title = (TextView) findViewById(R.id.title);
		tv_title.setText("论坛信息");
		search.setVisibility(View.VISIBLE);
		search.setBackgroundResource(R.drawable.share);
		search.setContentDescription(getString(R.string.share));
		search.setOnClickListener(this);
		back.setOnClickListener(this);
	}

	private void initView() {
		tv_meet_detail = (TextView) findViewById(R.id.tv_meet_detail);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_address = (TextView) findViewById(R.id.tv_address);
		tv_time = (TextView) findViewById(R.id.tv_time);
		iv_image = (ImageView) findViewById(R.id.iv_image);
		tv_detail = (WebView) findViewById(R.id.tv_detail);
		tv_meet_schedule = (TextView) findViewById(R.id.tv_meet_schedule);
		tv_speakers = (TextView) findViewById(R.id.tv_speakers);
		lv_list = (MyListView) findViewById(R.id.lv_list);
		lv_list2 = (MyListView) findViewById(R.id.lv_list2);
		tv_book_tickets = (TextView) findViewById(R.id.tv_book_tickets);
		tv_meet_detail.setOnClickListener(this);
		tv_meet_schedule.setOnClickListener(this);
		tv_speakers.setOnClickListener(this);
		tv_book_tickets.setOnClickListener(this);
		// The detail tab starts highlighted, matching the WebView that is made visible here.
		tv_meet_detail.setSelected(true);
		tv_detail.setVisibility(View.VISIBLE);

	}

	@Override
	public void onClick(View v) {
		Intent it;
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.search:
			// Shares the name and image URL stored by ok; before the response arrives both are
			// still null.
			SharkUtils.share(name, imageURL, getApplicationContext());

			break;
		case R.id.tv_meet_detail:
			// Clearing all highlights and hiding all panels first keeps exactly one tab
			// highlighted and one panel shown.
			setMainBottomSelected();
			setButtonBisibility();
			tv_meet_detail.setSelected(true);
			tv_detail.setVisibility(View.VISIBLE);
			break;
		case R.id.tv_meet_schedule:
			setMainBottomSelected();
			setButtonBisibility();
			lv_list.setVisibility(View.VISIBLE);
			lv_list.setFocusable(false);
			tv_meet_schedule.setSelected(true);
			// A new adapter is built from ScheduleList on every click, so reopening the tab
			// reflects the arrays last stored by ok.
			List<MeetScheduleBean> listmeets = MeetScheduleBean
					.getList(ScheduleList);
			MeetScheduleAdapter adapter = new MeetScheduleAdapter(this,
					listmeets, R.layout.meet_schedule);
			lv_list.setAdapter(adapter);
			break;
		case R.id.tv_speakers:
			setMainBottomSelected();
			setButtonBisibility();
			lv_list2.setVisibility(View.VISIBLE);
			lv_list2.setFocusable(false);
			tv_speakers.setSelected(true);
			GuestsLists = SpeakersBean.getList(GuestsList);
			SpeakersAdapter speadapter = new SpeakersAdapter(this, GuestsLists,
					R.layout.meet_speakers);
			lv_list2.setAdapter(speadapter);
			// The item listener is attached only here, right after GuestsLists is assigned, so
			// onItemClick never runs before that list exists.
			lv_list2.setOnItemClickListener(this);
			break;
		case R.id.tv_book_tickets:
			// Without login it opens the login screen and returns, leaving the current tab
			// highlight and panel untouched.
			if (!App.isLogin) {
				startActivity(new Intent(getApplicationContext(),
						LoginActivity.class));
				return;
			}
			// Only the highlight moves to the booking tab; the content panel that was showing
			// stays visible behind the booking screen.
			setMainBottomSelected();
			tv_book_tickets.setSelected(true);
			it = new Intent();
			it.putExtra("EID", FID);
			it.putExtra("price", price);
			// The forum id is passed as EID together with the price from the response and a fixed
			// e_type of "1".
			it.putExtra("e_type", "1");
			it.setClass(this, BookShowTicketActivity.class);
			startActivity(it);
			break;
		}
	}

	/**
	 * Hides all three content panels; each caller then shows the one it needs.
	 */
	private void setButtonBisibility() {
		tv_detail.setVisibility(View.GONE);
		lv_list.setVisibility(View.GONE);
		lv_list2.setVisibility(View.GONE);
	}

	private void setMainBottomSelected() {
		tv_meet_detail.setSelected(false);
		tv_meet_schedule.setSelected(false);
		tv_speakers.setSelected(false);
		tv_book_tickets.setSelected(false);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent it = new Intent();
		// Position indexes straight into GuestsLists, and the guest's content, image and name are
		// copied into extras for the speaker screen.
		it.putExtra("Content", GuestsLists.get(position).getContent());
		it.putExtra("GuestImg", GuestsLists.get(position).getGuestImg());
		it.putExtra("Name", GuestsLists.get(position).getName());
		it.setClass(this, VIPSpeakerActivity.class);
		startActivity(it);
	}

	private void share(String title) {

	}

	/**
	 * Shows a share sheet at the bottom of the screen while the window behind it is dimmed to half
	 * opacity. Each of the four buttons sets the opacity back to 1 and then dismisses the popup;
	 * the three share targets all call the same SharkUtils.share.
	 */
	private void ShowPopWindow() {
		View view = getLayoutInflater().inflate(R.layout.pop_share_window, null);
		popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		popupWindow.setFocusable(true);
		LayoutParams params = getWindow().getAttributes();
		// 弹窗显示时使背景变暗
		params.alpha = 0.5f;
		getWindow().setAttributes(params);

		popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
		// Anonymous listeners can only capture final locals, so this final alias refers to the
		// same attributes object that was dimmed.
		final LayoutParams paramsall = params;
		TextView weibo = (TextView) view.findViewById(R.id.tv_weibo);
		TextView weixin = (TextView) view.findViewById(R.id.tv_weixin);
		TextView qzone = (TextView) view.findViewById(R.id.tv_qzone);
		Button canecl = (Button) view.findViewById(R.id.bt_canecl);
		weibo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				SharkUtils.share(name, imageURL, getApplicationContext());
				paramsall.alpha = 1;
				getWindow().setAttributes(paramsall);
				popupWindow.dismiss();
			}
		});
		weixin.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				SharkUtils.share(name, imageURL, getApplicationContext());
				paramsall.alpha = 1;
				getWindow().setAttributes(paramsall);
				popupWindow.dismiss();
			}
		});
		qzone.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				SharkUtils.share(name, imageURL, getApplicationContext());
				paramsall.alpha = 1;
				getWindow().setAttributes(paramsall);
				popupWindow.dismiss();
			}
		});
		canecl.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				paramsall.alpha = 1;
				getWindow().setAttributes(paramsall);
				popupWindow.dismiss();
			}
		});
	}

	@InjectHttpOk
	private void ok(ResponseEntity r) {
		// The spinner is dismissed before the key check, so it closes for any response.
		this.dismissProgressDialog();
		String json = r.getContentAsString();
		switch (r.getKey()) {
		case 0:
			try {
				JSONObject jb = new JSONObject(json);
				int status = jb.optInt("status");
				// Status 0 means success. Any other status, or a missing data object, leaves the
				// views unchanged without a message.
				if (status == 0) {
					JSONObject js = jb.optJSONObject("data");
					Log.i("Home", js + "");
					if (js != null) {
						name = js.optString("Name");
						String address = js.optString("Address");
						price = js.optString("Price");
						String Remark = js.optString("Remark");
						imageURL = js.optString("ImageURL");
						String time = js.optString("ExhibitionTime");
						// The arrays are only stored here; the schedule and speakers tabs render
						// them when clicked.
						ScheduleList = js.optJSONArray("ScheduleList");
						GuestsList = js.optJSONArray("GuestsList");
						ImageLoader.getInstance().displayImage(imageURL,
								iv_image, App.app.getOptions());
						tv_name.setText(name);
						tv_address.setText(address);
						// Single-column layout, wide viewport and overview mode together fit the
						// remark HTML to the screen width.
						tv_detail.getSettings().setLayoutAlgorithm(
								LayoutAlgorithm.SINGLE_COLUMN);
						tv_detail.getSettings().setJavaScriptEnabled(false);
						tv_detail.getSettings().setUseWideViewPort(true);
						tv_detail.getSettings().setLoadWithOverviewMode(true);
						// Remark is passed through WebviewUtils.getNewContent and then loaded as
						// UTF-8 text/html.
						tv_detail
								.loadDataWithBaseURL(
										"",
										WebviewUtils.getNewContent(Remark),
										"text/html", "utf-8", null);
						tv_time.setText(time);
					}
				}
			} catch (JSONException e) {
				// A parse failure is only printed; the fields and views keep whatever they held
				// before.
				e.printStackTrace();
			}
		}

	}

	@InjectHttpErr
	private void err(ResponseEntity r) {
		// On a failed request the spinner closes and a toast appears; the stored fields stay
		// unset.
		this.dismissProgressDialog();
		ToastUtil.showToast(getApplicationContext(), R.string.error_text);

	}

}
