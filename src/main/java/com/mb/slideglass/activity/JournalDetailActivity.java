/*
 * Shows one journal's detail page: the title and synopsis from the launching intent, a rotating
 * image banner, an HTML support section, and entries that open related screens. onCreate reads the
 * intent id first, then sends two web-service calls that both carry that id, keyed 0 for the
 * banner list and 1 for the HTML. The shared ok handler tells the two replies apart by key and
 * fills mAdView or wv, both looked up before their request goes out. A failure of either call goes
 * to err, which shows a toast.
 */
package com.mb.slideglass.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.internet.FastHttpHander;
import com.android.pc.ioc.internet.InternetConfig;
import com.android.pc.ioc.internet.ResponseEntity;
import com.mb.slideglass.R;
import com.mb.slideglass.app.App;
import com.mb.slideglass.app.AppManager;
import com.mb.slideglass.util.ToastUtil;
import com.mb.slideglass.views.ImageCycleView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 简介：期刊详细信息页面
 */
public class JournalDetailActivity extends BaseActivity implements
		View.OnClickListener {
	private ImageCycleView mAdView;
	private List<String> bannerList;
	private String descript;
	private String bannerType;
	/**
	 * imgList, bannerList and typeList are parallel lists rebuilt from the same banner reply, so
	 * index i in each describes the same banner.
	 */
	ArrayList<String> imgList = null;
	private List<String> typeList;
	private WebView wv;
	/**
	 * Journal id from the intent; it is sent with both requests and passed to every screen opened
	 * from onClick.
	 */
	private String id;
	
	private TextView tv_journal_synopsis;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_journal_detail);
		AppManager.getAppManager().addActivity(this);
		// initView must run before getBanner and initWebView, because it sets the id that both
		// requests send.
		initView();
		((ScrollView)findViewById(R.id.scroll)).smoothScrollTo(0, 0);
		initHeader();
		getBanner();
		initWebView();
	}

	private void initView() {
		id = getIntent().getStringExtra("id");
		String synopsis=getIntent().getStringExtra("synopsis");
		String name = getIntent().getStringExtra("title");
		
		RelativeLayout rl_survey=(RelativeLayout) findViewById(R.id.rl_survey);
		tv_journal_synopsis = (TextView) findViewById(R.id.tv_journal_synopsis);
		TextView tv_more = (TextView) findViewById(R.id.tv_more);
		TextView tv_journal_name = (TextView) findViewById(R.id.tv_journal_name);
		RelativeLayout rl_catalog = (RelativeLayout) findViewById(R.id.rl_catalog);
		RelativeLayout rl_publicity_page = (RelativeLayout) findViewById(R.id.rl_publicity_page);
		RelativeLayout rl_exhibition_shop = (RelativeLayout) findViewById(R.id.rl_exhibition_shop);
		
		tv_journal_synopsis.setText(synopsis);
		
		tv_journal_name.setText(name);
		tv_more.setOnClickListener(this);
		rl_catalog.setOnClickListener(this);
		rl_publicity_page.setOnClickListener(this);
		rl_survey.setOnClickListener(this);
		rl_exhibition_shop.setOnClickListener(this);
	}

	private void initHeader() {
		ImageButton back = (ImageButton) findViewById(R.id.back);
		TextView title = (TextView) findViewById(R.id.title);
		title.setText(getValue(R.string.journal_detail));
		back.setOnClickListener(this);
	}

	private void getBanner() {
		// Only this request opens the progress dialog, but ok and err dismiss it on every reply,
		// including the HTML one.
		showProgressDialog(this);
		mAdView = (ImageCycleView) findViewById(R.id.icv_view);
		InternetConfig internetConfig = new InternetConfig();
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		// Key 0 tags this call so that ok routes its reply to the banner branch.
		internetConfig.setKey(0);
		params.put("id", id);
		FastHttpHander.ajaxWebServer("http://appapi.exhibition.example/ExhibitionWebService.asmx",
				"GetEMeetingAdBannerList",
				params, internetConfig, this);
		
	}

	private void initWebView() {
		wv = (WebView) findViewById(R.id.wv);
		InternetConfig internetConfig = new InternetConfig();
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		// Key 1 routes this reply to the HTML branch of ok.
		internetConfig.setKey(1);
		params.put("id", id);
		FastHttpHander.ajaxWebServer("http://appapi.exhibition.example/ExhibitionWebService.asmx",
				"GetEMeetingAdSupport",
				params, internetConfig, this);
	}

	/**
	 * 广告轮播事件处理
	 */
	private ImageCycleView.ImageCycleViewListener mAdCycleViewListener = new ImageCycleView.ImageCycleViewListener() {

		@Override
		public void onImageClick(int position, View imageView) {
			// position indexes bannerList and imgList together; they stay aligned because the
			// parse loop appends to both in the same iteration.
			Intent intent = new Intent();
			intent.putExtra("descript", bannerList.get(position));
			intent.putExtra("imageUrl", imgList.get(position));
			intent.setClass(JournalDetailActivity.this,
					PublicityDetailActivity.class);
			startActivity(intent);
		}

		@Override
		public void displayImage(String imageURL, ImageView imageView) {
			ImageLoader.getInstance()
					.displayImage(
							imageURL,
							imageView,
							App.app.getOptions());
		}

	};

	@InjectHttpOk
	private void ok(ResponseEntity r) {
		dismissProgressDialog();
		String content = r.getContentAsString();
		switch (r.getKey()) {
		case 0: {// 获取广告轮播数据
			JSONObject obj;
			try {
				obj = new JSONObject(content);
				// optInt yields 0 when status is absent, so a reply with no status field is
				// handled as success.
				int status = obj.optInt("status");
				if (status == 0) {
					JSONArray arrays = obj.optJSONArray("data");
					// The lists are replaced only when data is an array; otherwise the earlier
					// lists and banner stay as they were.
					if (arrays != null) {
						imgList = new ArrayList<String>();
						bannerList = new ArrayList<String>();
						typeList = new ArrayList<String>();
						for (int i = 0; i < arrays.length(); i++) {
							JSONObject jsonObj = arrays.getJSONObject(i);
							// getString throws if ImageURL is missing, which jumps to the catch so
							// setImageResources is not called for this reply; Descript and Type
							// fall back to empty strings instead.
							String imageUrl = jsonObj.getString("ImageURL");
							descript = jsonObj.optString("Descript");
							bannerType= jsonObj.optString("Type");
							bannerList.add(descript);
							typeList.add(bannerType);
							imgList.add(imageUrl);

						}
						// For example, three entries give three URLs for the view to cycle, and a
						// click on the second opens its Descript and URL.
						mAdView.setImageResources(imgList,
								mAdCycleViewListener);

					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
			break;
		case 1: {// 获取Html文本

			try {
				JSONObject obj = new JSONObject(content);
				int status = obj.optInt("status");
				if (status == 0) {
					wv.getSettings().setJavaScriptEnabled(true);
					// optString returns an empty string when data is missing, so the view then
					// loads an empty page.
					String data = obj.optString("data");
					wv.loadDataWithBaseURL("", data, "text/html", "utf-8", null);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

			break;

		default:
			break;
		}

	}

	@InjectHttpErr
	private void err(ResponseEntity r) {
		// Every failed call ends here, with a toast and no retry.
		dismissProgressDialog();
		ToastUtil.showToast(getApplicationContext(), R.string.error_text);

	}

	@Override
	public void onClick(View v) {
		// The intent is built before the switch, so the back case creates one that it never uses.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.back:
			this.finish();
			break;
		case R.id.tv_more:
			intent.putExtra("id", id);
			intent.setClass(this, JournalSynopsisActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_catalog:
			intent.putExtra("id", id);
			intent.setClass(this, JournalCatalogActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_publicity_page:
			intent.putExtra("id", id);
			intent.setClass(this, PublicityListActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_exhibition_shop:
			intent.putExtra("id", id);
			// The exhibition shop is the only target that also gets a title, taken from a string
			// resource.
			intent.putExtra("title", getValue(R.string.introduction_exhibitors));
			intent.setClass(this, ExhibitionShopActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_survey:
			intent.putExtra("id", id);
			intent.setClass(this, ExhibitionSurveyActivity.class);
			startActivity(intent);
			break;
		

		}

	}


}
