/*
 * Shows one exchange post passed in the launching intent, loads its comments page by page from a
 * web service, and posts new comments. Both request kinds share the ok and err handlers, which
 * tell them apart by the InternetConfig key: 0 for the comment list, 1 for adding a comment.
 * Pull-down clears the list and reloads page 1, while pull-up advances pageIndex and appends the
 * next page. A successful post reloads from page 1 and raises the displayed comment count by one.
 */
package com.mb.slideglass.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.internet.FastHttpHander;
import com.android.pc.ioc.internet.InternetConfig;
import com.android.pc.ioc.internet.ResponseEntity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mb.slideglass.R;
import com.mb.slideglass.adapter.ExchangeDetailAdapter;
import com.mb.slideglass.adapter.ImageGridAdapter;
import com.mb.slideglass.app.App;
import com.mb.slideglass.app.AppManager;
import com.mb.slideglass.bean.ExchangeBean;
import com.mb.slideglass.util.ToastUtil;
import com.mb.slideglass.views.MyGridView;
import com.mb.slideglass.views.MyListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 交流详情
 */
public class ExchangeDetailActivity extends BaseActivity implements
		View.OnClickListener,PullToRefreshBase.OnRefreshListener2<ScrollView> {

	/**
	 * Read from the "ExchangeDetail" intent extra; initView dereferences it at once, so the
	 * activity must be started with that extra.
	 */
	private ExchangeBean item;
	private TextView tv_comment;
	private Field field;
	private PullToRefreshScrollView scrollview;
	private MyListView lv_list;
	private List<ExchangeBean> lists;
	private ExchangeDetailAdapter adapter;
	private String pageSize = "20";
	/**
	 * One-based page sent with each list request; pull-up raises it before requesting, and err
	 * lowers it again if that list request fails.
	 */
	private int pageIndex = 1;
	private String id;
	private EditText et_send;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_exchange_detail);
		AppManager.getAppManager().addActivity(this);
		lv_list=(MyListView) findViewById(R.id.lv_list);
		scrollview=(PullToRefreshScrollView) findViewById(R.id.scroll);
		scrollview.setOnRefreshListener(this);
		// Must run before initList, because initList sends id as p_id and id is set here.
		initView();
		initHeader();
		lists=new ArrayList<ExchangeBean>();
		initList();
		adapter=new ExchangeDetailAdapter(this, lists,R.layout.item_exchange_detail);
		lv_list.setAdapter(adapter);
	}

	private void initView() {
		item = (ExchangeBean) getIntent().getSerializableExtra(
				"ExchangeDetail");
		id=item.getId();
		Button bt_sends=(Button) findViewById(R.id.bt_sends);
		 et_send=(EditText) findViewById(R.id.et_send);
		bt_sends.setOnClickListener(this);
		TextView tv_name = (TextView) findViewById(R.id.tv_name);
		tv_name.setText(item.getName());
		TextView tv_time = (TextView) findViewById(R.id.tv_time);
		tv_time.setText(item.getTime());
		TextView tv_content = (TextView) findViewById(R.id.tv_content);
		tv_content.setText(item.getContent());
		tv_comment = (TextView) findViewById(R.id.tv_comment);
		tv_comment.setText(item.getComment());
		ImageView iv_icon = (ImageView) findViewById(R.id.iv_icon);
		ImageLoader.getInstance().displayImage(item.getImage_icon(), iv_icon,
				App.app.getOptionsCircle());
		MyGridView gridview = (MyGridView) findViewById(R.id.gv_list);
		// Splitting on commas turns "a.jpg,b.jpg" into two grid cells; an empty image string still
		// yields one empty entry.
		String[] images = item.getImage().split(",");
		List<String> imageList = new ArrayList<String>();
		for (int i = 0; i < images.length; i++) {
			imageList.add(images[i]);
		}
		gridview.setAdapter(new ImageGridAdapter(this, imageList,
				R.layout.item_grid_image));

	}

	private void initHeader() {
		ImageButton ib_back = (ImageButton) findViewById(R.id.back);
		TextView tv_title = (TextView) findViewById(R.id.title);
		tv_title.setText(getValue(R.string.detail));
		ib_back.setOnClickListener(this);
	}

	/**
	 *获取数据
	 */
	private void initList() {
		showProgressDialog(this);
		LinkedHashMap<String, String> paramMap = new LinkedHashMap<String, String>();
		InternetConfig internetConfig=new InternetConfig();
		// Key 0 marks this as a list request so ok and err can route its response.
		internetConfig.setKey(0);
		paramMap.put("pageSize", pageSize);
		paramMap.put("pageIndex", pageIndex + "");
		paramMap.put("p_id", id);
		FastHttpHander.ajaxWebServer("http://appapi.example/CommunicationWebService.asmx",
				"GetCommentsList", paramMap, internetConfig, this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.bt_sends:
			if(!App.isLogin){
				startActivity(new Intent(getApplicationContext(), LoginActivity.class));
 			}else{
				sendInfo();
 			}
			break;
		}
	}

	/**
	 * 发送评论
	 */
	private void sendInfo() {
		String content=et_send.getText().toString();
		// Only an exactly empty string is rejected; whitespace-only text is still sent.
		if("".equals(content)){
			ToastUtil.showToast(getApplicationContext(), getValue(R.string.please_input_reply_content),Toast.LENGTH_SHORT);
		}else{
			showProgressDialog(this);
			LinkedHashMap<String, String> paramMap = new LinkedHashMap<String, String>();
			InternetConfig internetConfig=new InternetConfig();
			// Key 1 marks a comment post, handled by the second branch of ok.
			internetConfig.setKey(1);
			paramMap.put("content", content);
			paramMap.put("imageURL","");
			paramMap.put("u_Id", App.app.getUser_2().userid);
			paramMap.put("p_Id", id);
			FastHttpHander.ajaxWebServer("http://appapi.example/CommunicationWebService.asmx",
					"AddComments", paramMap, internetConfig, this);
		}
	}

	@InjectHttpOk
	private void ok(ResponseEntity en) {
		// Runs for every key, closing the dialog and the pull indicator whichever request
		// finished.
		dismissProgressDialog();
		scrollview.onRefreshComplete();
		String result = en.getContentAsString();
		int key=en.getKey();
		switch (key) {
		case 0:
			try {
				JSONObject json = new JSONObject(result);
				int status = json.optInt("status");
				// Status 0 means success; the page is appended, so page 2 rows follow page 1 rows,
				// and any other status leaves the list unchanged without a message.
				if (status == 0) {
					JSONArray jsonArray = json.optJSONArray("data");
					lists.addAll(ExchangeBean.getList2(jsonArray));
					adapter.notifyDataSetChanged();
				}

			} catch (JSONException e) {
				scrollview.onRefreshComplete();
				e.printStackTrace();
			}
			break;
		case 1:
			try {
				JSONObject json = new JSONObject(result);
				int status = json.optInt("status");
				String msg=json.optString("msg");
				if (status == 0) {
					// Clearing and resetting to page 1 before reloading makes the new comment
					// appear without duplicating earlier rows.
					lists.clear();
					pageIndex = 1;
					initList();
					// Expects the count view to hold a plain integer, e.g. "4" becomes "5"; text
					// that is not an integer makes parseInt throw.
					int comment = Integer.parseInt(tv_comment.getText().toString());
					tv_comment.setText((comment + 1) + "");
					ToastUtil.showToast(getApplicationContext(), msg,Toast.LENGTH_SHORT);
				}else{
					ToastUtil.showToast(getApplicationContext(), msg,Toast.LENGTH_SHORT);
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
	private void err(ResponseEntity en) {
		// Only failed list requests beyond page 1 roll back: if page 3 fails, pageIndex returns to
		// 2, so the next pull-up asks for page 3 again.
		if (en.getKey() == 0 && pageIndex > 1) pageIndex--;
		dismissProgressDialog();
		scrollview.onRefreshComplete();
		ToastUtil.showToast(this, R.string.error_text);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// Cleared first because ok appends, so page 1 replaces the old rows instead of following
		// them.
		lists.clear();
		pageIndex = 1;
		initList();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		pageIndex++;
		initList();
	}
}
