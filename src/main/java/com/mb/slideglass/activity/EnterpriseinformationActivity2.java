/*
 * Shows one company's profile. It loads the company's details from a web service, then fills the
 * header views and a four-page ViewPager, and lets a logged-in user add the company to a
 * collection or remove it. getEnterpriseList, collectProd and deleteCollectProd each send an
 * asynchronous request tagged with key 1, 3 or 4, and the injected ok handler switches on that key
 * to parse the reply. The key 1 reply sets id, collectionId, IsCollect and companyName, which the
 * collect, uncollect and share actions read later, so those actions rely on that reply having
 * arrived. The tab row llCategory and the pager are kept in step by onClick and
 * MyOnPageChangeListener.
 */
package com.mb.slideglass.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.internet.FastHttpHander;
import com.android.pc.ioc.internet.InternetConfig;
import com.android.pc.ioc.internet.ResponseEntity;
import com.mb.slideglass.R;
import com.mb.slideglass.adapter.MyFragmentPagerAdapter;
import com.mb.slideglass.app.App;
import com.mb.slideglass.app.AppManager;
import com.mb.slideglass.fragment.CompanyDynamicFragment;
import com.mb.slideglass.fragment.EnterpriseDetailFragment;
import com.mb.slideglass.fragment.PersonnelRecruitFragment;
import com.mb.slideglass.fragment.ProductListFragment;
import com.mb.slideglass.util.SharkUtils;
import com.mb.slideglass.util.ToastUtil;
import com.mb.slideglass.views.ProgressDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EnterpriseinformationActivity2 extends FragmentActivity implements View.OnClickListener{

	ImageView ivLogo;
	RelativeLayout rlBj;
	TextView tvDetail;
	TextView tvProductList;
	TextView tvCompanyDynamic;
	TextView tvRecruit;
	LinearLayout llCategory;
	ViewPager vPager;
	TextView tvExName;
	TextView tvNumber;
	TextView tvName;
	TextView tvCollect;
	/**
	 * Both are set by ShowPopWindow; params keeps the window attributes so the pop-up's handlers
	 * can put the opacity back to full.
	 */
	private PopupWindow popupWindow;
	private WindowManager.LayoutParams params;
	private ArrayList<Fragment> fragmentList;
	private ArrayList<String> keyList;
	/**
	 * Taken from the "Enterprise_Id" intent extra and sent as "id" in the detail request; the
	 * server's own "Id" is kept separately in id.
	 */
	private String enterprise_id;
	public ProgressDialog progressDialog = null;
	private String imageIcon;
	private String descript;
	/**
	 * Company id from the detail reply's "Id" field; the collect request and the three non-detail
	 * fragments use this value, not enterprise_id.
	 */
	private String id;
	/**
	 * Decides what a tap on tvCollect does: false sends a collect request, true sends a delete
	 * request for collectionId.
	 */
	private boolean IsCollect;
	/**
	 * Record id that DeleteMyCollection needs. It is set from the key 1 reply and replaced by the
	 * CollectionId returned from a successful key 3 reply.
	 */
	private String collectionId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_enterpriseinformation2);
		// Must follow setContentView so the views exist, and must precede init and initHeader,
		// which dereference the bound fields.
		ButterKnife.bind(this);
		AppManager.getAppManager().addActivity(this);
		Intent intent = getIntent();
		enterprise_id = intent.getStringExtra("Enterprise_Id");	
		
		ImageLoader.getInstance().displayImage(imageIcon, ivLogo);
		
		init();
		// Only starts the request; the pager receives its adapter later in ok, so it has no pages
		// until the key 1 reply is handled.
		getEnterpriseList();
		initHeader();
		
		tvDetail.setOnClickListener(this);
		tvProductList.setOnClickListener(this);
		tvCompanyDynamic.setOnClickListener(this);
		tvRecruit.setOnClickListener(this);
	}
	
	private void initHeader() {
		ImageButton ib_search = (ImageButton) findViewById(R.id.search);
		ImageButton ib_back = (ImageButton) findViewById(R.id.back);
		TextView title = (TextView) findViewById(R.id.title);
		ib_search.setBackgroundResource(R.drawable.share);
		ib_search.setContentDescription(getString(R.string.share));
		ib_search.setVisibility(View.VISIBLE);
		ib_back.setOnClickListener(this);
		ib_search.setOnClickListener(this);
		title.setText(getResources().getString(R.string.enterprise_information));
		tvCollect.setOnClickListener(this);
	}

	private void init() {
		vPager.setCurrentItem(0);
		// Highlights the first tab at start; after that, MyOnPageChangeListener moves the
		// highlight whenever the page changes.
		llCategory.getChildAt(0).setSelected(true);
		vPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	@Override
	public void onClick(View v) {
		// Tab clicks map to pages 0 to 3 in the order detail, product list, dynamic, recruit,
		// which is the order in which ok adds the fragments.
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.tv_detail:
			vPager.setCurrentItem(0);
			break;
		case R.id.tv_product_list:
			vPager.setCurrentItem(1);
			break;
		case R.id.tv_company_dynamic:
			vPager.setCurrentItem(2);
			break;
		case R.id.tv_recruit:
			vPager.setCurrentItem(3);
			break;
		case R.id.search:
			SharkUtils.share(
					companyName,
					"http://203.0.113.10/Content/images/logo.png",
					getApplicationContext());
			break;
		case R.id.tv_collect:
			// A logged-out user is sent to the login screen. Otherwise the request depends on
			// IsCollect, and the label of tvCollect changes only once the server reply reaches ok.
			if (!App.isLogin) {
				startActivity(new Intent(getApplicationContext(),
						LoginActivity.class));
			} else {
				if (IsCollect == false) {
					collectProd();
				} else {
					deleteCollectProd();
				}
			}
			break;
		}
	}
	
	private void getEnterpriseList() {
		showProgressDialog(this);
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		InternetConfig config = new InternetConfig();
		// Key 1 makes ok parse the reply as company details. When logged out, uid is sent as an
		// empty string; when logged in, the user's id is sent. The reply's CollectionId then sets
		// IsCollect.
		config.setKey(1);
		if (!App.isLogin) {
			params.put("id", enterprise_id);
			params.put("uid", "");
		}else{
			params.put("id", enterprise_id);
			params.put("uid", App.app.getUser_2().userid);
		}
		FastHttpHander
				.ajaxWebServer(
						"http://api.exhibition.example/OnlineExhibitionWebService.asmx",
						"GetCompanyDetail2", params, config, this);
	}
	
	private void collectProd() {
		showProgressDialog(this);
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		InternetConfig config = new InternetConfig();
		// Key 3 routes the reply to the collect branch of ok; the company is identified by id from
		// the detail reply.
		config.setKey(3);
		params.put("cid", id);
		params.put("uid", App.app.getUser_2().userid);
		FastHttpHander
				.ajaxWebServer(
						"http://api.exhibition.example/OnlineExhibitionWebService.asmx",
						"CollectionCompany", params, config, this);
	}
	
	private void deleteCollectProd(){
		showProgressDialog(this);
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		InternetConfig config = new InternetConfig();
		// Key 4 routes the reply to the uncollect branch; the request carries only the collection
		// record id and goes to a different service.
		config.setKey(4);
		params.put("id", collectionId);
		FastHttpHander
				.ajaxWebServer(
						"http://api.exhibition.example/ShoopingWebService.asmx",
						"DeleteMyCollection", params, config, this);
	}
	
	@InjectHttpOk
	private void ok(ResponseEntity r) {
		// The dialog is closed before parsing, whatever the key or status.
		dismissProgressDialog();
		String content = r.getContentAsString();
		JSONObject json = null;
		String data = null;
		switch (r.getKey()) {
		case 1:
			try {
				json = new JSONObject(content);
				int status = json.optInt("status");
				// optInt yields 0 when "status" is missing, so a reply without it is also treated
				// as success; any other status leaves the views unchanged.
				if (status == 0) {
					JSONObject jsData = json.optJSONObject("data");
					if(jsData != null){
						String imageUrl = jsData.optString("ImageURL");
						ImageLoader.getInstance().displayImage(imageUrl, ivLogo,App.app.getOptions());
						companyName = jsData.optString("CompanyName");
						tvName.setText(companyName);
						String exhibitionsName = jsData.optString("ExhibiName");
						if(!TextUtils.isEmpty(exhibitionsName)){
							tvExName.setText(getResources().getString(R.string.recent_exhibitions)+"："+exhibitionsName);
						}
						String number = jsData.optString("ExhibiNo");
						if(!TextUtils.isEmpty(number)){
							tvNumber.setText(getResources().getString(R.string.booth_number)+number);
						}
						id = jsData.optString("Id");
						String collecte = jsData.optString("CollectionId");
						collectionId = collecte;
						// the server sends the text "null" when the company is not collected
						if(collecte.equals("null")){
							IsCollect = false;
							tvCollect.setText(getResources().getString(R.string.collection));
						}else{
							IsCollect = true;
							tvCollect.setText(getResources().getString(R.string.collected));

						}
						
						// Each keyword is read on its own, so an entry that getString rejects is
						// logged and skipped while the loop goes on with the rest.
						JSONArray arr = jsData.optJSONArray("KeyWordsArray");
						descript = jsData.optString("Descript");
						keyList = new ArrayList<String>();
						for (int i = 0; i < arr.length(); i++) {
							try {
								String key = arr.getString(i);
								keyList.add(key);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						
						// Builds the pages in tab order. The detail page gets the description,
						// contact fields and keywords; the other three get only the company id.
						fragmentList = new ArrayList<Fragment>();
						EnterpriseDetailFragment enterpriseDetailFragment = new EnterpriseDetailFragment();
						ProductListFragment productListFragment = new ProductListFragment();
						CompanyDynamicFragment companyDynamicFragment = new CompanyDynamicFragment();
						PersonnelRecruitFragment personnelRecruitFragment = new PersonnelRecruitFragment();
						
						Bundle bundle = new Bundle();
						String Phone = jsData.optString("Phone");
						String Fax = jsData.optString("Fax");
						String Email = jsData.optString("Email");
						String Website = jsData.optString("Website");
						String Address = jsData.optString("Address");

						bundle.putString("descript", descript);
						bundle.putString("Phone", Phone);
						bundle.putString("Fax", Fax);
						bundle.putString("Email",Email);
						bundle.putString("Website", Website);
						bundle.putString("Address", Address);
						bundle.putStringArrayList("key", keyList);

						enterpriseDetailFragment.setArguments(bundle);
						fragmentList.add(enterpriseDetailFragment);
						
						Bundle bundle2 = new Bundle();
						bundle2.putString("id", id);
						productListFragment.setArguments(bundle2);
						fragmentList.add(productListFragment);
						
						Bundle bundle3 = new Bundle();
						bundle3.putString("id", id);
						companyDynamicFragment.setArguments(bundle3);
						fragmentList.add(companyDynamicFragment);
						
						Bundle bundle4 = new Bundle();
						bundle4.putString("id", id);
						personnelRecruitFragment.setArguments(bundle4);
						fragmentList.add(personnelRecruitFragment);
						
						// A fresh adapter is created each time a key 1 reply succeeds, so it
						// replaces whatever pages were shown before.
						vPager.setAdapter(new MyFragmentPagerAdapter(
								getSupportFragmentManager(), fragmentList));
						
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case 3:
			try {
				json = new JSONObject(content);
				int status = json.optInt("status");
				String msg = json.optString("msg");
				if (status == 0) {
					// Keeps the returned record id so that a later tap can delete it. The server's
					// msg is shown whether or not the request succeeded.
					data = json.optJSONObject("data").optString("CollectionId");
					tvCollect.setText(getResources().getString(R.string.collected));
					collectionId = data;
					IsCollect = true;
					ToastUtil.showToast(getApplicationContext(), msg,
							Toast.LENGTH_SHORT);
				} else {
					ToastUtil.showToast(getApplicationContext(), msg,
							Toast.LENGTH_SHORT);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case 4:
			try {
				json = new JSONObject(content);
				int status = json.optInt("status");
				String msg = json.optString("msg");
				if (status == 0) {
					// collectionId is left as it was; setting IsCollect to false makes the next
					// tap send a collect request again.
					tvCollect.setText(getResources().getString(R.string.collection));
					IsCollect = false;
					ToastUtil.showToast(getApplicationContext(), msg,
							Toast.LENGTH_SHORT);
				} else {
					ToastUtil.showToast(getApplicationContext(), msg,
							Toast.LENGTH_SHORT);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		}
	}
	
	private String companyName;
	@InjectHttpErr
	private void err(ResponseEntity r) {
		// Shows a generic error for any failed request, whatever its key, and leaves IsCollect and
		// the labels untouched.
		dismissProgressDialog();
		ToastUtil.showToast(getApplicationContext(), R.string.error_text);
	}
	/**
	 * Reuses an existing dialog. dismissProgressDialog nulls the field, so after one request
	 * completes, the next call builds a new dialog; for example, collect, then reply, then
	 * uncollect creates two dialogs.
	 */
	protected void showProgressDialog(Context context) {
		if (progressDialog == null)
			progressDialog = ProgressDialog.createDialog(context);
		progressDialog.show();
	}

	protected void showProgressDialog(Context context, String msg) {
		if (progressDialog == null)
			progressDialog = ProgressDialog.createDialog(context);
		progressDialog.setMessage(msg);
		progressDialog.show();
	}

	/**
	 * Acts only on a showing dialog; one that exists but is hidden is kept and reused by the next
	 * show call.
	 */
	protected void dismissProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
	
	/**
	 * Dims the activity window to half opacity while the bottom pop-up is open. Each of the four
	 * buttons sets the opacity back to 1 before dismissing it, and the three share options all
	 * make the same share call with companyName.
	 */
	private void ShowPopWindow() {
		View view = getLayoutInflater().inflate(R.layout.pop_share_window, null);
		popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		popupWindow.setFocusable(true);
		params = getWindow().getAttributes();
		params.alpha = 0.5f;
		getWindow().setAttributes(params);
		popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
		TextView tv_weibo = (TextView) view.findViewById(R.id.tv_weibo);
		TextView tv_weixin = (TextView) view.findViewById(R.id.tv_weixin);
		TextView tv_qzone = (TextView) view.findViewById(R.id.tv_qzone);
		Button bt_cancl = (Button) view.findViewById(R.id.bt_canecl);
		tv_weibo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SharkUtils
						.share(
								companyName,
								"http://203.0.113.10/Content/images/logo.png",
								getApplicationContext());
				params.alpha = 1f;
				getWindow().setAttributes(params);
				popupWindow.dismiss();
			}
		});
		tv_weixin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SharkUtils
						.share(
								companyName,
								"http://203.0.113.10/Content/images/logo.png",
								getApplicationContext());
				params.alpha = 1f;
				getWindow().setAttributes(params);
				popupWindow.dismiss();
			}
		});
		tv_qzone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SharkUtils
						.share(
								companyName,
								"http://203.0.113.10/Content/images/logo.png",
								getApplicationContext());
				params.alpha = 1f;
				getWindow().setAttributes(params);
				popupWindow.dismiss();
			}
		});
		bt_cancl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				params.alpha = 1f;
				getWindow().setAttributes(params);
				popupWindow.dismiss();
			}
		});
	}
	
	private void share(String title) {
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		vPager = null;
	}
	
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			// Selects only the child whose index equals the new page. This assumes llCategory has
			// at least as many children as there are fragments, which is four after a key 1 reply.
			for (int i = 0; i < fragmentList.size(); i++) {
				llCategory.getChildAt(i).setSelected((i == position ? true : false));
			}
		}

	}
	
}
