/*
 * Shows one company's detail page. On creation it sends two web-service requests: one for the
 * company record and one for the first four exhibition news items. The single @InjectHttpOk
 * handler routes each reply by the numeric key set on its InternetConfig. The company reply fills
 * the name, HTML description, image carousel and keyword grid, and stores id and collectionId,
 * which the product link and the collect button send back later. The collect button adds or
 * deletes a collection depending on IsCollect, and each successful reply flips that flag and the
 * icon.
 */
package com.mb.slideglass.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.internet.FastHttpHander;
import com.android.pc.ioc.internet.InternetConfig;
import com.android.pc.ioc.internet.ResponseEntity;
import com.mb.slideglass.R;
import com.mb.slideglass.adapter.EnterPriseGVAdapter;
import com.mb.slideglass.adapter.NewDynamicAdapter;
import com.mb.slideglass.app.App;
import com.mb.slideglass.app.AppManager;
import com.mb.slideglass.bean.NewDynamicBean;
import com.mb.slideglass.util.SharkUtils;
import com.mb.slideglass.util.ToastUtil;
import com.mb.slideglass.views.ImageCycleView;
import com.mb.slideglass.views.MyGridView;
import com.mb.slideglass.views.MyListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EnterpriseinformationActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener{
	private String companyName;
	private String enterprise_Id;
	private ImageCycleView icv_view;
	private ArrayList<String> imgList;
	private WebView company_profile;
	private TextView tv_name;
	private MyGridView gv_list;
	private MyListView lv_list;
	private List<NewDynamicBean> list;
	private ImageButton collect;
	/**
	 * Company Id taken from the detail reply (key 1); it is sent as "cid" when collecting and when
	 * opening product info, and stays null until that reply arrives.
	 */
	private String id;
	/**
	 * Set from the detail reply or from a successful collect reply; deleteCollectProd sends it as
	 * "id" to remove that collection record.
	 */
	private String collectionId;
	/**
	 * Chooses between collectProd and deleteCollectProd in onClick; kept in step with the collect
	 * icon by every branch that changes either one.
	 */
	private boolean IsCollect;
	private WindowManager.LayoutParams params;
	private PopupWindow popupWindow;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_enterprise_info);
		AppManager.getAppManager().addActivity(this);
		initHeader();
		// Read from the launching intent and sent as "id" to GetCompanyDetail2; getStringExtra
		// yields null if the extra is absent.
		enterprise_Id=getIntent().getStringExtra("Enterprise_Id");
		// Views are looked up before any request is sent, so the reply handler finds tv_name,
		// company_profile, gv_list and lv_list already assigned.
		initView();
		getEnterpriseList();
		getNewDynamic();
		TextView tv_more = (TextView) findViewById(R.id.tv_more);
		tv_more.setOnClickListener(this);
	}
	/**
	 * 会展动态
	 */
	private void getNewDynamic() {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		InternetConfig config = new InternetConfig();
		// Key 2 routes the reply to case 2 of ok(); the request asks for page 1 with 4 items.
		config.setKey(2);
		params.put("pageSize", "4");
		params.put("pageIndex", "1");
		FastHttpHander.ajaxWebServer("http://api.exhibition.example/ExhibitionWebService.asmx", "GetExhibitionList", params, config,this);
	}
	private void initView() {
		tv_name = (TextView) findViewById(R.id.tv_name);
		company_profile = (WebView) findViewById(R.id.company_profile);
		TextView tv_prodinfo = (TextView) findViewById(R.id.tv_prodinfo);
		tv_prodinfo.setOnClickListener(this);
		gv_list = (MyGridView) findViewById(R.id.gv_list);
		lv_list = (MyListView) findViewById(R.id.lv_list);
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		getEnterpriseList();
	}
	/**
	 * 企业详情
	 */

	private void getEnterpriseList() {
		// icv_view is assigned here rather than in initView; ok() case 1 and onDestroy both rely
		// on this having run.
		icv_view = (ImageCycleView) findViewById(R.id.icv_view);
		showProgressDialog(this);
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		InternetConfig config = new InternetConfig();
		// Key 1 routes the reply to case 1 of ok(), which rebuilds the whole page from the company
		// record.
		config.setKey(1);
		// Both branches send the same id; they differ only in uid, which is an empty string when
		// logged out and the current user's id when logged in.
		if(!App.isLogin){
			params.put("id", enterprise_Id);
			params.put("uid", "");
		}else{
			params.put("id", enterprise_Id);
			params.put("uid",App.app.getUser_2().userid);
		}
		FastHttpHander.ajaxWebServer("http://api.exhibition.example/OnlineExhibitionWebService.asmx", "GetCompanyDetail2",
				params, config,this);
	}
	private void initHeader() {
		// The header's "search" button serves as the collect toggle. It starts with the outline
		// icon until the detail reply reports a collection.
		collect = (ImageButton)findViewById(R.id.search);
		collect.setBackgroundResource(R.drawable.collect_sollow);
		collect.setVisibility(View.VISIBLE);
		ImageButton fenxiang = (ImageButton)findViewById(R.id.ib_fenxiang);
		ImageButton back = (ImageButton)findViewById(R.id.back);
		TextView title = (TextView) findViewById(R.id.title);
		title.setText("企业信息");
		fenxiang.setBackgroundResource(R.drawable.share);
		fenxiang.setContentDescription(getString(R.string.share));
		fenxiang.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);
		fenxiang.setOnClickListener(this);
		collect.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.ib_fenxiang:
			SharkUtils.share(companyName, "http://203.0.113.10/Content/images/logo.png", getApplicationContext());
			break;
		case R.id.tv_prodinfo: 
			Intent intent_enterprise = new Intent();
			intent_enterprise.putExtra("cid", id);
			intent_enterprise.setClass(getApplicationContext(), ProdInfoActivity.class);
			startActivity(intent_enterprise);
             break;
		case R.id.search: 
			// Logged-out users are sent to login instead. When they come back, onRestart fetches
			// the detail again with their uid.
			if(!App.isLogin){
				Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
				startActivity(intent);;
			}else{
				if(!IsCollect){
					collectProd();
				}else{
					deleteCollectProd();
				}
			}
			break;
		case R.id.tv_more: 
			Intent intent = new Intent(this, ForumActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	  /**
	    * 图像轮播
	    */
	   private ImageCycleView.ImageCycleViewListener mAdCycleViewListener = new ImageCycleView.ImageCycleViewListener() {

		   @Override
		   public void onImageClick(int position, View imageView) {

		   }

		   @Override
		   public void displayImage(String imageURL, ImageView imageView) {  
			   ImageLoader.getInstance().displayImage(imageURL, imageView, App.app.getOptions());
		   }
	   }; 
	   @Override
	   public void onItemClick(AdapterView<?> parent, View view, int position,
			   long id) {
		   Intent intent = new Intent();
		   // position indexes the field list filled by the case 2 reply; this listener is only
		   // attached in that case, after the list is set.
		   intent.putExtra("ID", list.get(position).getID());
		   intent.setClass(this, ShowDetailActivity.class);
		   startActivity(intent);

	   }
	   /**
	    * 收藏企业
	    */
	   private void collectProd() {
		   showProgressDialog(this);
			LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
			InternetConfig config = new InternetConfig();
			// Key 3 routes the reply to case 3, which records the new CollectionId and switches
			// the icon to solid.
			config.setKey(3);
			params.put("cid", id);
			params.put("uid",App.app.getUser_2().userid);
			FastHttpHander.ajaxWebServer("http://api.exhibition.example/OnlineExhibitionWebService.asmx", "CollectionCompany",
					params, config,this);
	   }
	   /**删除收藏
	   */
	  private void deleteCollectProd() {
		  showProgressDialog(this);
		  LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		  InternetConfig config = new InternetConfig();
		  // Key 4 routes the reply to case 4. This call goes to a different service from the other
		  // three requests.
		  config.setKey(4);
		  params.put("id", collectionId);
		  FastHttpHander.ajaxWebServer("http://api.exhibition.example/ShoopingWebService.asmx", "DeleteMyCollection",
				  params, config,this);
	  }
	@InjectHttpOk
	   private void ok(ResponseEntity r){
		// Every successful reply first dismisses the progress dialog, then branches on r.getKey(),
		// which returns the value passed to setKey (1 to 4).
		dismissProgressDialog();
		String content = r.getContentAsString();
		switch (r.getKey()) {
		case 1:
			try {
				JSONObject obj = new JSONObject(content);
				int status = obj.optInt("status");
				// Only status 0 is handled; any other status leaves the page unchanged without a
				// message.
				if(status == 0){
				JSONObject data = obj.optJSONObject("data");
				if(data != null){
				    companyName = data.optString("CompanyName");
					String detail = data.optString("Descript");
					id = data.optString("Id");
					collectionId = data.optString("CollectionId");
					// On Android, org.json's optString returns the text "null" for a JSON null.
					// That text therefore means no collection record: outline icon, IsCollect
					// false. Any other value means collected.
					if(collectionId.equals("null")){
						IsCollect = false;
						collect.setBackgroundResource(R.drawable.collect_sollow);
					}else{
						IsCollect = true;
						collect.setBackgroundResource(R.drawable.collect_solid);
					}
					JSONArray KeyWordsArray = data.optJSONArray("KeyWordsArray");
					JSONArray ImageURLArray = data.optJSONArray("ImageURLArray");
					// The description HTML is rendered with JavaScript off, using an empty base
					// URL and UTF-8.
					company_profile.getSettings().setJavaScriptEnabled(false);
					company_profile.loadDataWithBaseURL("", detail, "text/html", "utf-8", null);
					tv_name.setText(companyName);
					imgList = new ArrayList<String>();
					       // Each URL is read with getString. An entry that fails is logged and
					       // skipped, so the others still reach the carousel.
					       for (int i = 0; i < ImageURLArray.length(); i++) {
					            try {
					                String banner = ImageURLArray.getString(i);
					                imgList.add(banner);
					            } catch (JSONException e) {
					                e.printStackTrace();
					            }
					        }
					     // 设置轮播属性
					       icv_view.setImageResources(imgList, mAdCycleViewListener);
				    // This local list shadows the news field list; it holds keywords for the grid
				    // only. Failing entries are skipped the same way.
				    List<String> list = new ArrayList<String>();
						for (int i = 0; i < KeyWordsArray.length(); i++) {
							try {
								String key = KeyWordsArray.getString(i);
								list.add(key);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					EnterPriseGVAdapter adapter = new EnterPriseGVAdapter(EnterpriseinformationActivity.this, list, R.layout.item_enterprise_gv);
					gv_list.setAdapter(adapter);
				    }
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case 2:
			try {
				JSONObject object = new JSONObject(content);
				Log.i("Home",""+object);
				int status = object.optInt("status");
				if(status == 0){
					// Replaces the field list that onItemClick reads, so taps always index the
					// list currently shown by the adapter.
					list = NewDynamicBean.getList(object.optJSONArray("data"));
					NewDynamicAdapter adapter = new NewDynamicAdapter(this, list, R.layout.newdynamic_item);
					lv_list.setAdapter(adapter);
					lv_list.setOnItemClickListener(this);
					
				}				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case 3:
			try {
				JSONObject object = new JSONObject(content);
				int status = object.optInt("status");
				String msg = object.optString("msg");
				if(status == 0){
					JSONObject data = object.optJSONObject("data");
					// The new CollectionId is stored so that a later tap deletes this exact
					// record. The server's msg is toasted whether or not the call succeeded.
					collectionId = data.optString("CollectionId");
					collect.setBackgroundResource(R.drawable.collect_solid);
					IsCollect = true;
					ToastUtil.showToast(getApplicationContext(),msg, Toast.LENGTH_SHORT);
				}else{
					ToastUtil.showToast(getApplicationContext(), msg, Toast.LENGTH_SHORT);
				}				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case 4:
			try {
				JSONObject object = new JSONObject(content);
				int status = object.optInt("status");
				String msg = object.optString("msg");
				if(status == 0){
					// After a successful delete the icon returns to outline and IsCollect to
					// false. collectionId keeps its old value until the next detail reply or
					// collect.
					collect.setBackgroundResource(R.drawable.collect_sollow);
					IsCollect = false;
					ToastUtil.showToast(getApplicationContext(),msg, Toast.LENGTH_SHORT);
				}else{
					ToastUtil.showToast(getApplicationContext(), msg, Toast.LENGTH_SHORT);
				}				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}
	 @Override
		public void onDestroy() {
			super.onDestroy();
			// imgList is only non-null after a detail reply has fed the carousel, so
			// pushImageCycle is only called on a carousel that was given images.
			if(imgList != null){
				icv_view.pushImageCycle();
			}
		}
	   @InjectHttpErr
	   private void err(ResponseEntity r){
			dismissProgressDialog();
			// Any failed request, whatever its key, ends with the same progress-dialog dismissal
			// and generic error toast.
			ToastUtil.showToast(getApplicationContext(), R.string.error_text);
	 }
	   private void ShowPopWindow() {
		   View contentView = getLayoutInflater().inflate(R.layout.pop_share_window, null);
		    popupWindow = new PopupWindow (contentView, LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
		    popupWindow.setFocusable(true);
			// The activity window is dimmed to alpha 0.5 while the share popup is shown. Each of
			// the four buttons restores alpha 1 and dismisses the popup.
			params = getWindow().getAttributes();
			params.alpha = 0.5f;
			getWindow().setAttributes(params);
		    popupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
		    TextView weibo = (TextView) contentView.findViewById(R.id.tv_weibo);
		    TextView weixin = (TextView) contentView.findViewById(R.id.tv_weixin);
		    TextView qzone = (TextView) contentView.findViewById(R.id.tv_qzone);
		    Button canecl = (Button) contentView.findViewById(R.id.bt_canecl);
		    weibo.setOnClickListener(new View.OnClickListener() {

		    @Override
				public void onClick(View v) {
					// Each share target makes the same SharkUtils.share call with the company name
					// and the fixed logo URL.
					SharkUtils.share(companyName, "http://203.0.113.10/Content/images/logo.png", getApplicationContext());
					params.alpha = 1f;
					getWindow().setAttributes(params);
					popupWindow.dismiss();
				}
			});
		    weixin.setOnClickListener(new View.OnClickListener() {

		    @Override
				public void onClick(View v) {
		    	SharkUtils.share(companyName, "http://203.0.113.10/Content/images/logo.png", getApplicationContext());
					params.alpha = 1f;
					getWindow().setAttributes(params);
					popupWindow.dismiss();
				}
			});
		    qzone.setOnClickListener(new View.OnClickListener() {

		    @Override
				public void onClick(View v) {
		    	SharkUtils.share(companyName, "http://203.0.113.10/Content/images/logo.png", getApplicationContext());
					params.alpha = 1f;
					getWindow().setAttributes(params);
					popupWindow.dismiss();
				}
			});
		   canecl.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					params.alpha = 1f;
					getWindow().setAttributes(params);
					popupWindow.dismiss();
				}
			});
	   
	   }
	   private void share(String companyName) {
		}
	   
}
