/*
 * Lists the entries of a vote activity in a grid and lets the user vote for one. Three web-service
 * calls share the single ok handler and are told apart by their InternetConfig key. Key 0 fetches
 * the activity and stores its id, name, description and image. Key 1 uses that id to load the
 * entries into the grid. Key 2 sends a vote and, on success, reloads the entries. The order
 * matters: getVIDList needs vId from the key 0 reply, and voteNow needs list and a chosen position
 * from the key 1 reply.
 */
package com.mb.slideglass.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager.LayoutParams;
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
import com.mb.slideglass.adapter.IVD1adapter;
import com.mb.slideglass.adapter.IVD1adapter.IVCallBack;
import com.mb.slideglass.app.App;
import com.mb.slideglass.app.AppManager;
import com.mb.slideglass.bean.IVDBean;
import com.mb.slideglass.util.SharkUtils;
import com.mb.slideglass.util.ToastUtil;
import com.mb.slideglass.views.MyGridView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 投票页面
 */
public class IVDActivity extends BaseActivity implements OnClickListener,
		IVCallBack,OnItemClickListener {

	private PopupWindow popupWindow;
	private LayoutParams params;

	private TextView tv_go_vote; // 马上投票
	private MyGridView lv_list;

	// vote
	private int position = -1;
	private TextView title;

	// IVDetail
	private String vId;
	private String imageUrl;
	private String descript;
	private String titleName;

	/**
	 * Entries from the key 1 reply. voteNow and onItemClick index into it, so both depend on that
	 * reply having arrived.
	 */
	private List<IVDBean> list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_ivd);
		AppManager.getAppManager().addActivity(this);

		initList();
		initHeader();

		// The header image comes from the caller's "imageUrl" extra, which IVDSynopsisActivity
		// fills, and not from the key 0 reply. This local shadows the imageUrl field.
		String imageUrl = getIntent().getStringExtra("imageUrl");

		tv_go_vote = (TextView) findViewById(R.id.tv_go_vote);

		ImageView iv_image = (ImageView) findViewById(R.id.iv_image);
		ImageLoader.getInstance().displayImage(imageUrl, iv_image,
				App.app.getOptions());
		
		tv_go_vote.setOnClickListener(this);
	}

	private void initHeader() {
		ImageButton back = (ImageButton) findViewById(R.id.back);

		title = (TextView) findViewById(R.id.title);
		ImageView search = (ImageView) findViewById(R.id.search);
		search.setVisibility(View.VISIBLE);
		search.setBackgroundResource(R.drawable.share);
		search.setContentDescription(getValue(R.string.share));
		search.setOnClickListener(this);
		title.setText(getValue(R.string.selection_list));

		back.setOnClickListener(this);
	}

	/**
	 * Requests a single activity (page 1, size 1) under key 0. The progress dialog shown here is
	 * dismissed by whichever of ok or err runs.
	 */
	private void initList() {
		showProgressDialog(this);
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		InternetConfig config = new InternetConfig();
		config.setKey(0);
		map.put("pageSize", "1");
		map.put("pageIndex", "1");

		FastHttpHander.ajaxWebServer("http://api.service.example/ExhibitionWebService.asmx",
				"GetVoteActivityList", map, config, this);
	}

	/**
	 * Fetches up to 10000 entries of activity vId as one page under key 1, so the grid needs no
	 * paging. It runs after the key 0 reply and again after each successful vote, with no progress
	 * dialog of its own.
	 */
	private void getVIDList() {
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		InternetConfig config = new InternetConfig();
		config.setKey(1);
		map.put("vid", vId);
		map.put("pageSize", "10000");
		map.put("pageIndex", "1");
		FastHttpHander.ajaxWebServer("http://api.service.example/ExhibitionWebService.asmx",
				"GetVoteInfoList", map, config, this);
	}

	@InjectHttpOk
	private void ok(ResponseEntity entiy) {
		dismissProgressDialog();
		String data = entiy.getContentAsString();
		int flag = entiy.getKey();
		switch (flag) {
		case 0:
			try {
				JSONObject object = new JSONObject(data);
				int stat = object.optInt("status");
				Log.i("Home", "" + object);
				if (stat == 0) {
					JSONArray array = object.optJSONArray("data");

					JSONObject detail;
					// Each element overwrites the four fields, so the last one wins; with pageSize
					// 1 that is the one activity. A missing data array throws on length, and the
					// broad catch then keeps getVIDList from being sent.
					for (int i = 0; i < array.length(); i++) {
						detail = array.optJSONObject(i);
						titleName = detail.optString("Name");
						vId = detail.optString("Id");
						descript = detail.optString("Descript");
						imageUrl = detail.optString("ImageURL");

					}
					getVIDList();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			break;

		case 1:
			try {
				JSONObject object = new JSONObject(data);
				int stat = object.optInt("status");
				if (stat == 0) {

					JSONArray array = object.optJSONArray("data");
					Log.i("Home", "" + object);

					// Each successful reply builds a new list and adapter, and that is how the
					// reload after a vote refreshes the grid. The adapter gets this activity as
					// its IVCallBack, so a tap inside an item reaches getPosition.
					lv_list = (MyGridView) findViewById(R.id.lv_list);

					list = IVDBean.getList(array);

					IVD1adapter adapter = new IVD1adapter(this, list,
							R.layout.item_ivd_1, this);

					lv_list.setAdapter(adapter);
					lv_list.setOnItemClickListener(this);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case 2:

			try {
				JSONObject object = new JSONObject(data);
				int stat = object.optInt("status");
				String msg = object.optString("msg");
				// The server's msg is shown whatever the status. Only status 0 triggers the reload
				// through getVIDList.
				ToastUtil.showToast(this, msg);

				if (stat == 0) {
					getVIDList();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			break;
		default:
			break;
		}
	}

	@InjectHttpErr
	private void err(ResponseEntity entity) {
		dismissProgressDialog();
		ToastUtil.showToast(getApplicationContext(), R.string.error_text);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.tv_go_vote:
			// No entry has been picked through the adapter yet, so only a hint is shown.
			// Afterwards the button re-votes for the last picked entry.
			if (position == -1) {
				ToastUtil.showToast(this, getValue(R.string.not_vote_ballot));
			} else {
				voteNow();
			}
			break;
		case R.id.search:
			// Shares the activity name from the key 0 reply with a fixed logo image; the name is
			// null until that reply arrives.
			SharkUtils.share(titleName,"http://203.0.113.10/Content/images/logo.png", getApplicationContext());
			break;

		case R.id.back:
			this.finish();
			break;
		default:
			break;
		}
	}

	private void voteNow() {
		showProgressDialog(this);
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		InternetConfig config = new InternetConfig();
		config.setKey(2);
		// Sends the current user's id and the picked entry's vid under key 2. This needs a user in
		// App and a position that is valid in list.
		map.put("uid", App.app.getUser_2().userid);
		map.put("viid", list.get(position).getVid());
		FastHttpHander.ajaxWebServer("http://api.service.example/ExhibitionWebService.asmx",
				"VoteOne", map, config, this);
	}

	@Override
	public void getPosition(int position) {
		this.position = position;
		voteNow();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		Intent intent = new Intent();
		intent.putExtra("imageUrl", list.get(position).getImageUrl());
		// 内容
		intent.putExtra("content", list.get(position).getDescript());
		// The detail screen gets the entry's own image and description, but its title is the
		// activity's name.
		intent.putExtra("title", titleName);

		intent.setClass(IVDActivity.this, IVDDetailActivity.class);

		startActivity(intent);
	}

	private void share(String title) {}
	
	/**
	 * Opens a share sheet at the bottom and dims the window to alpha 0.5 through the shared params
	 * field. Each of the four buttons sets alpha back to 1 and dismisses the sheet. The three
	 * share buttons first share titleName with the fixed logo image.
	 */
	private void ShowPopWindow()
    {
        View conentView = getLayoutInflater().inflate(
                R.layout.pop_share_window, null);
        popupWindow = new PopupWindow(conentView,LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        params =getWindow().getAttributes();
        params.alpha=0.5f;
        getWindow().setAttributes(params);
        
        popupWindow.showAtLocation(conentView, Gravity.BOTTOM, 0, 0);
 
        
        TextView wei_bo=(TextView) conentView.findViewById(R.id.tv_weibo);
        TextView weixin=(TextView) conentView.findViewById(R.id.tv_weixin);
        TextView qzone=(TextView) conentView.findViewById(R.id.tv_qzone);
        Button bt_canecl=(Button) conentView.findViewById(R.id.bt_canecl);
        
        wei_bo.setOnClickListener(new OnClickListener(){
        	@Override
        	public void onClick(View v) {
        		SharkUtils.share(titleName,"http://203.0.113.10/Content/images/logo.png", getApplicationContext());
        		params.alpha=1f;
                getWindow().setAttributes(params);
                popupWindow.dismiss();
        	}
        });
        
        weixin.setOnClickListener(new OnClickListener(){
        	@Override
        	public void onClick(View v) {
        		SharkUtils.share(titleName,"http://203.0.113.10/Content/images/logo.png", getApplicationContext());
        		params.alpha=1f;
                getWindow().setAttributes(params);
                popupWindow.dismiss();
        	}
        });
        qzone.setOnClickListener(new OnClickListener(){
        	@Override
        	public void onClick(View v) {
        		SharkUtils.share(titleName,"http://203.0.113.10/Content/images/logo.png", getApplicationContext());
        		params.alpha=1f;
                getWindow().setAttributes(params);
                popupWindow.dismiss();
        	}
        	
        });
        bt_canecl.setOnClickListener(new OnClickListener(){
        	@Override
        	public void onClick(View v) {
        		params.alpha=1f;
                getWindow().setAttributes(params);
                popupWindow.dismiss();
        	}
        	
        });
    }
}
