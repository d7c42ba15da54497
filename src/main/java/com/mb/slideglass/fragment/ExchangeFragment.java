/*
 * Shows the exchange feed as a pull-to-refresh list that loads posts page by page from a web
 * service, with a camera button that leads to publishing a post. The list and adapter are shared
 * state: pulling down clears them and reloads page 1, and pulling up asks for the next page. Each
 * successful answer appends its posts, while a failed answer steps the page index back so the same
 * page is asked for again. Returning from the publish screen with a result reloads from page 1,
 * and the header is resized to sit under a transparent status bar.
 */
package com.mb.slideglass.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.internet.FastHttpHander;
import com.android.pc.ioc.internet.InternetConfig;
import com.android.pc.ioc.internet.ResponseEntity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mb.slideglass.R;
import com.mb.slideglass.activity.LoginActivity;
import com.mb.slideglass.activity.MainActivity;
import com.mb.slideglass.activity.PublishExchangeActivity;
import com.mb.slideglass.adapter.ExchangeAdapter;
import com.mb.slideglass.app.App;
import com.mb.slideglass.bean.ExchangeBean;
import com.mb.slideglass.util.ToastUtil;
import com.mb.slideglass.views.ProgressDialog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExchangeFragment extends Fragment implements View.OnClickListener,PullToRefreshBase.OnRefreshListener2<ListView> {
	/**
	 * Request code that ties onActivityResult to the publish screen started from the camera
	 * button.
	 */
	private static final int REQUESTCODE = 123;
	private View view;
	private PullToRefreshListView lv_list;
	private ExchangeAdapter adapter;
	private List<ExchangeBean> list;
	MainActivity activity;
	
	/**
	 * Number of posts asked for per page, sent as a string parameter.
	 */
	private String pageSize="20";
	/**
	 * The 1-based page to request next. It is changed by the refresh callbacks and stepped back on
	 * failure.
	 */
	private int pageIndex=1;
	private ProgressDialog progressDialog=null;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be MainActivity, or this cast throws.
		this.activity=(MainActivity)activity;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {		
		view=inflater.inflate(R.layout.fr_exchange, container,false);
		
		initHeader();
		
		initList();
		
		ImageView iv_camera=(ImageView)view.findViewById(R.id.iv_camera);
		iv_camera.setOnClickListener(this);
		
		lv_list=(PullToRefreshListView)view.findViewById(R.id.lv_list);
		lv_list.setOnRefreshListener(this);
		
		// This list object is kept for the fragment's life, and refreshes clear and refill it
		// rather than replace it, so the adapter keeps pointing at the same list.
		list=new ArrayList<ExchangeBean>();
		adapter =new ExchangeAdapter(getActivity(), list,R.layout.item_exchange);
		lv_list.setAdapter(adapter);
		
		
		return view;
	}

	
	/**
	 * On KitKat and later the title bar's height grows by the status bar's height so its content
	 * is not covered; for example, a 48px bar with a 24px status bar becomes 72px. If the platform
	 * dimension is not found, -1 is added instead.
	 */
	private void initHeader(){
		RelativeLayout relative=(RelativeLayout)view.findViewById(R.id.tv_intitle);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			RelativeLayout.LayoutParams layoutParams=(RelativeLayout.LayoutParams) relative.getLayoutParams();
			int height=layoutParams.height;
			int resourceId=getResources().getIdentifier("status_bar_height", "dimen", "android");
			int statusHeight=-1;
			if(resourceId>0){
				statusHeight=getResources().getDimensionPixelSize(resourceId);
			}
			layoutParams.height=height+statusHeight;
			relative.setLayoutParams(layoutParams);
		}
		setTranslucentStatusBar();

		ImageButton back=(ImageButton)view.findViewById(R.id.back);
		TextView title=(TextView)view.findViewById(R.id.title);
		title.setText(getActivity().getResources().getString(R.string.exchange_center));
		back.setVisibility(View.GONE);
	}
	
	/**
	 * On KitKat the status bar is made translucent. From Marshmallow on, that flag is swapped for
	 * a transparent status bar colour drawn by the window, with the layout extended underneath it.
	 */
	protected void setTranslucentStatusBar() {
		//透明状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
        	getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getActivity().getWindow().setStatusBarColor(Color.TRANSPARENT);
            setFullScreen();
        }
	}


	protected void setFullScreen() {
		 if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			 getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
		 }
		
	}


	/**
	 * Asks for the page in pageIndex under key 0. The answer is appended by ok, so callers clear
	 * the list first when starting over.
	 */
	private void initList(){
		showProgressDialog(getActivity());
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		InternetConfig config = new InternetConfig();
		config.setKey(0);
		params.put("pageSize", pageSize);
		params.put("pageIndex", pageIndex+"");

		FastHttpHander.ajaxWebServer("http://api.example/CommunicationWebService.asmx", "GetPostList",  params, config, this);
		
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_camera:
			// Publishing needs a logged-in user, and anyone else is sent to login without a result
			// being awaited.
			if(!App.isLogin){
				Intent it = new Intent(getActivity(), LoginActivity.class);
				startActivity(it);		
		   }else{
			   	Intent it=new Intent(getActivity(),PublishExchangeActivity.class);
				startActivityForResult(it, REQUESTCODE);
				}
			break;

		}
		
	}
	/**
	 * Ends the pull-to-refresh animation and appends the returned page. A status other than 0 adds
	 * nothing.
	 */
	@InjectHttpOk
	private void ok(ResponseEntity res){
		dismissProgressDialog();
		lv_list.onRefreshComplete();
		String data = res.getContentAsString();
		int key=res.getKey();
		switch (key) {
		case 0:
			try {
				JSONObject jo = new JSONObject(data);
				int code = jo.optInt("status");
				if (code == 0) {
					JSONArray jsonArray = jo.optJSONArray("data");
					list.addAll(ExchangeBean.getList(jsonArray));
					adapter.notifyDataSetChanged();
				}
			} catch (JSONException e) {
				lv_list.onRefreshComplete();
				e.printStackTrace();
			}

			break;
		}
	}
	
	@InjectHttpErr
	private void err(ResponseEntity res){
		// Undoes the increment from a pull-up so the failed page is requested again next time, and
		// page 1 is never stepped below. For example, if loading page 4 fails, pageIndex returns
		// to 3.
		if (pageIndex > 1) pageIndex--;
		lv_list.onRefreshComplete();
		dismissProgressDialog();
		ToastUtil.showToast(getActivity(), R.string.error_text);
	}
	
	private void showProgressDialog(Context cont) {
		if (progressDialog == null) {
			progressDialog = ProgressDialog.createDialog(cont);
		}
		progressDialog.show();
	}
	private void dismissProgressDialog() {
		if (progressDialog != null&&progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}


	/**
	 * Clears the shown posts at once, before the first page comes back.
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		list.clear();
		adapter.notifyDataSetChanged();
		pageIndex=1;
		initList();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		pageIndex++;
		initList();
		
	}
	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUESTCODE:
			// Only a returned data Intent triggers a reload. The list is cleared and page 1 is
			// fetched so the new post appears.
			if(data!=null){
				list.clear();
				pageIndex=1;
				adapter.notifyDataSetChanged();
				initList();	
				
			}
			break;
		}
	}
}
