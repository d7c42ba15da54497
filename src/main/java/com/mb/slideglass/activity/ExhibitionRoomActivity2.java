/*
 * Shows every exhibition entry as a horizontal carousel of logos, with a large background image, a
 * position counter and an HTML description for the selected entry. initView requests a single page
 * of up to 1000 entries; when ok receives a non-empty list, it stores it in the static
 * exhibitionList and calls setData. setData builds the adapter and wires the scroll,
 * scroll-complete and click listeners, which all update selectPosition and the detail views.
 * Tapping the background opens a business link for type 4 and otherwise looks up a company id by
 * name. Requests share ok and err and are told apart by InternetConfig key 0, 1 or 2.
 */
package com.mb.slideglass.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.internet.FastHttpHander;
import com.android.pc.ioc.internet.InternetConfig;
import com.android.pc.ioc.internet.ResponseEntity;
import com.mb.slideglass.R;
import com.mb.slideglass.app.App;
import com.mb.slideglass.app.AppManager;
import com.mb.slideglass.bean.ExhibitionVideoBean;
import com.mb.slideglass.util.SPUtils;
import com.mb.slideglass.util.ToastUtil;
import com.mb.slideglass.views.MyRecyclerView;
import com.mb.slideglass.views.RoundRectImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExhibitionRoomActivity2 extends BaseActivity implements View.OnClickListener {

	private ImageView iv_back;
	private ImageView iv_change;
	private ImageView iv_content;
	private MyRecyclerView mRecyclerView;
	private GalleryAdapter mAdapter;
	private TextView tv_point;
	private TextView tv_content;
	/**
	 * Starts at 1 to match the adapter, which highlights the item at position 1 on its first bind;
	 * setData falls back to 0 when the list has one entry.
	 */
	private int selectPosition = 1;
	private RelativeLayout rl_bg;
	/**
	 * Large enough that one request brings back the whole list; pageIndex stays at 1 and nothing
	 * pages further.
	 */
	private int pageSize = 1000;
	private int pageIndex = 1;
	private TextView tv_qiye;
	private RelativeLayout rl_search;
	/**
	 * Static so the static GalleryAdapter can read it directly. Only the key-0 branch of ok
	 * assigns it, and setData, the listeners and the adapter all read it afterwards.
	 */
	private static List<ExhibitionVideoBean> exhibitionList;
	private ImageView iv_tishi;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_exhibition_room2);
		AppManager.getAppManager().addActivity(this);
		initView();
	}
	
	private void initDatas() {
		showProgressDialog(this);
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		InternetConfig internetConfig = new InternetConfig();
		internetConfig.setKey(0);
	    map.put("type", "0");
	    map.put("pageSize", pageSize + "");
	    map.put("pageIndex", pageIndex + "");
		FastHttpHander.ajaxWebServer("http://appapi.example/ExhibitionWebService.asmx", "GetShowRoomList", map, internetConfig, this);
	}
	
	//初始化控件
	private void initView() {
		iv_tishi = (ImageView) findViewById(R.id.iv_tishi);
		// The flag defaults to false, so the hint shows on the first visit and true is stored at
		// once; later visits hide it.
		boolean isFrist = (Boolean) SPUtils.get(ExhibitionRoomActivity2.this, "isFirstExhibition", false);
		if (isFrist) {
			iv_tishi.setVisibility(View.GONE);
		} else {
			iv_tishi.setVisibility(View.VISIBLE);
			SPUtils.put(ExhibitionRoomActivity2.this, "isFirstExhibition", true);
		}
		tv_qiye = (TextView) findViewById(R.id.tv_qiye);
		iv_content = (ImageView) findViewById(R.id.id_content);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		rl_search = (RelativeLayout) findViewById(R.id.rl_search);
		iv_change = (ImageView) findViewById(R.id.iv_change);
		tv_point = (TextView) findViewById(R.id.tv_point);
		tv_content = (TextView) findViewById(R.id.tv_content);
		rl_bg = (RelativeLayout) findViewById(R.id.rl_bg);
		mRecyclerView = (MyRecyclerView) findViewById(R.id.id_recyclerview_horizontal);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
		// The carousel scrolls horizontally, and the scroll listeners in setData report positions
		// along it.
		linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		mRecyclerView.setLayoutManager(linearLayoutManager);
		initDatas();
	}
	
	//设置数据
	private void setData() {
		//重新设置左右的宽度
		ViewGroup.LayoutParams layoutParams = iv_content.getLayoutParams();
		// Makes the background 100 pixels wider than the screen (for example 1180 on a 1080-pixel
		// display), more than the 50-pixel sway of imgSetAnimation.
		layoutParams.width = getWindowManager().getDefaultDisplay().getWidth() + 100;
		iv_content.setLayoutParams(layoutParams);
		//图片平移循环移动动画
		imgSetAnimation();
		//设置底色
		rl_bg.getBackground().setAlpha(80);
		//设置数据
		mAdapter = new GalleryAdapter(ExhibitionRoomActivity2.this);
		mRecyclerView.setAdapter(mAdapter);
		// With one entry, index 1 would be out of range, so the selection drops to 0; with two or
		// more it stays at 1.
		if (exhibitionList.size() == 1) {
			selectPosition = 0;
		}
		ImageLoader.getInstance().displayImage(exhibitionList.get(selectPosition).getComBackImg(), iv_content, App.app.getOptions());
		// The counter is one-based: selectPosition 1 in a list of 5 shows "2/5".
		tv_point.setText(selectPosition + 1 + "/" + exhibitionList.size());
		tv_content.setText(Html.fromHtml(exhibitionList.get(selectPosition).getPudContent()));
		//设置滑动监听
		mRecyclerView.setOnItemScrollChangeListener(new MyRecyclerView.OnItemScrollChangeListener() {
			public void onChange(View view, int position) {
				selectPosition = position;
				// getChildAt counts the visible child views, not list positions. With at least
				// three entries, the middle visible child gets the highlight and its neighbours
				// lose it.
				if (exhibitionList.size() >= 3) { //至少三个数据
					mRecyclerView.getChildAt(0).findViewById(R.id.iv_bg).setVisibility(View.GONE);
					mRecyclerView.getChildAt(1).findViewById(R.id.iv_bg).setVisibility(View.VISIBLE);
					mRecyclerView.getChildAt(2).findViewById(R.id.iv_bg).setVisibility(View.GONE);
				}
				tv_point.setText(position + 1 + "/" + exhibitionList.size());
			}
		});
		//设置滑动完成监听
		mRecyclerView.setOnItemScrollCompleteListener(new MyRecyclerView.onItemScrollCompleteListener() {
			// The description and background image are reloaded only when scrolling stops;
			// onChange updates just the counter and the highlight.
			public void onScrollComplete() {
				tv_content.setText(Html.fromHtml(exhibitionList.get(selectPosition).getPudContent()));
				ImageLoader.getInstance().displayImage(exhibitionList.get(selectPosition).getComBackImg(), iv_content, App.app.getOptions());
			}
		});
		//设置Item点击事件
		mAdapter.setOnItemClickLitener(new GalleryAdapter.OnItemClickLitener() {
			// A tap updates selectPosition and all detail views at once, without moving the
			// highlight.
			public void onItemClick(View view, int position) {
				selectPosition = position;
				ImageLoader.getInstance().displayImage(exhibitionList.get(position).getComBackImg(), iv_content, App.app.getOptions());
				tv_point.setText(position + 1 + "/" + exhibitionList.size());
				tv_content.setText(Html.fromHtml(exhibitionList.get(position).getPudContent()));
			}
		});
		iv_back.setOnClickListener(this);
		iv_change.setOnClickListener(this);
		iv_content.setOnClickListener(this);
		rl_search.setOnClickListener(this);
		iv_tishi.setOnClickListener(this);
		tv_qiye.setOnClickListener(this);
	}
	
	//图片平移动画
	private void imgSetAnimation() {
		/** 
         * fromXDelta 这个参数表示动画开始的点离当前View X坐标上的差值 
         * toXDelta, 这个参数表示动画结束的点离当前View X坐标上的差值 
        *  fromYDelta, 这个参数表示动画开始的点离当前View Y坐标上的差值 
        *  toYDelta 这个参数表示动画结束的点离当前View Y坐标上的差值 
        **/  
        TranslateAnimation animation = new TranslateAnimation(0,50,0,0);
        // Moves the image 50 pixels to the right over 5 seconds. REVERSE then brings it back, and
        // INFINITE repeats the motion for as long as the view lives.
        animation.setDuration(5000);  
        //设置往返循环动画
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.REVERSE);
        //imagview 加 TranslateAnimation动画效果  
        iv_content.setAnimation(animation);  
        //开始加载动画  
        animation.start();  
	}
	
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back: //返回键
			this.finish();
			break;
		case R.id.iv_change: //切换图标
			Intent intent = new Intent(ExhibitionRoomActivity2.this,GridExhibitionRoomActivity.class);
			startActivity(intent);
			break;
		case R.id.id_content: //内容区
			//类型4跳转商家链接，其他类型查询公司信息
			String type = exhibitionList.get(selectPosition).getType();
			if ("4".equals(type)) {
				Intent linkIntent = new Intent();
				linkIntent.setClass(ExhibitionRoomActivity2.this, BusinessLinkDetailActivity.class);
				linkIntent.putExtra("id", exhibitionList.get(selectPosition).getId());
				startActivity(linkIntent);
			} else {
				// Any type other than 4 goes through a company-id lookup, whose reply is handled
				// by key 1 in ok.
				getIdForName();
			}
			break;
		case R.id.iv_tishi: //显示提醒
			iv_tishi.setVisibility(View.GONE);
			break;
		case R.id.tv_qiye://企业搜索
			Intent searchIntent = new Intent(this,SearchActivity.class);
			searchIntent.putExtra("SeachType", "1");
			startActivity(searchIntent);
			break;
		default:
			break;
		}
	}

	//根据公司名称获取公司id
	private void getIdForName() {
		showProgressDialog(this);
		InternetConfig internetConfig = new InternetConfig();
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		internetConfig.setKey(1);
		// The lookup is by the selected entry's company name, and the reply carries the id as a
		// string.
		map.put("companyName", exhibitionList.get(selectPosition).getCompanyName());
		FastHttpHander.ajaxWebServer("http://appapi.example/OnlineExhibitionWebService.asmx", "QueryCompanyId", map, internetConfig, this);
	}

	//获取视频的播放地址
	private void getVdieoInfo() {
		showProgressDialog(this);
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		InternetConfig internetConfig = new InternetConfig();
		internetConfig.setKey(2);
		// A logged-in user adds uid to the request; both cases send the selected entry's id.
		if (!App.isLogin) {
			map.put("id", exhibitionList.get(selectPosition).getId());
		} else {
			map.put("uid", App.app.getUser_2().userid);
			map.put("id", exhibitionList.get(selectPosition).getId());
		}
		FastHttpHander.ajaxWebServer("http://appapi.example/ExhibitionWebService.asmx", "GetShowRoomDetail", map, internetConfig, this);
	}

	// 访问成功
	@InjectHttpOk
	private void ok(ResponseEntity entity) {
		dismissProgressDialog();
		String content = entity.getContentAsString();
		int netKey = entity.getKey();
		switch (netKey) {
		case 0: //展厅数据
			try {
				JSONObject jsonObject = new JSONObject(content);
				String status = jsonObject.optInt("status") + "";
				if ("0".equals(status)) {
					JSONArray data = jsonObject.optJSONArray("data");
					// An empty list leaves exhibitionList and the screen as they were; setData
					// runs only when entries arrived.
					if (data.length() > 0) { //有数据
						exhibitionList = ExhibitionVideoBean.getList(data);
						setData();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case 1: //根据公司名称获取公司id
			try {
				JSONObject jsonObject = new JSONObject(content);
				int status = jsonObject.optInt("status");
				String msg = jsonObject.optString("msg");
				if (status == 0) {//0成功
					String companyId = jsonObject.optString("data");
					// An empty id means the company is not listed, so the user gets a message
					// instead of the enterprise screen.
					if ("".equals(companyId)) {
						ToastUtil.showToast(ExhibitionRoomActivity2.this, getValue(R.string.company_not_included));
					} else {
						Intent intent = new Intent();
						intent.putExtra("Enterprise_Id", companyId);
						intent.setClass(ExhibitionRoomActivity2.this, EnterpriseinformationActivity2.class);
						startActivity(intent);
					}
				} else {
					// On any non-zero status, the server's msg text is shown to the user.
					ToastUtil.showToast(ExhibitionRoomActivity2.this, msg);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case 2: //获取视频的播放地址
			try {
				JSONObject jsonObject = new JSONObject(content);
				String status = jsonObject.optInt("status") + "";
				if ("0".equals(status)) {
					JSONObject data = jsonObject.optJSONObject("data");
					// The key-2 reply's MediaUrl is handed to SurfaceViewActivity under the extra
					// "mediaUrl".
					String mediaUrl = data.optString("MediaUrl");
					Intent intent = new Intent();
					intent.putExtra("mediaUrl", mediaUrl);
					intent.setClass(ExhibitionRoomActivity2.this, SurfaceViewActivity.class);
					startActivity(intent);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		}
	}
	
	// 访问失败
	@InjectHttpErr
	private void err(ResponseEntity entity) {
		// Every key gets the same error toast; no selection or list state is rolled back.
		dismissProgressDialog();
		ToastUtil.showToast(getApplicationContext(), R.string.error_text);
	}
	
	//适配器
	public static class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.ViewHolder> {
		private LayoutInflater mInflater;
		/**
		 * Makes sure the highlight is applied only the first time position 1 is bound, so
		 * rebinding the same holder does not highlight again.
		 */
		private boolean firstInput = true;

		public interface OnItemClickLitener {
			void onItemClick(View view, int position);
		}
		
		private OnItemClickLitener mOnItemClickLitener;

		public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
			this.mOnItemClickLitener = mOnItemClickLitener;
		}

		public GalleryAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		public class ViewHolder extends RecyclerView.ViewHolder {
			RoundRectImageView mImg;
			TextView mTxt;
			ImageView iv_bg;

			public ViewHolder(View itemView) {
				super(itemView);
			}
		}

		@Override
		public int getItemCount() {
			return exhibitionList.size();
		}

		@Override
		public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View view = mInflater.inflate(R.layout.exhibition_room_items, parent, false);
			ViewHolder holder = new ViewHolder(view);
			holder.mImg = (RoundRectImageView) view.findViewById(R.id.id_index_gallery_item_image);
			// iv_bg is the highlight overlay that onChange and the first bind show or hide.
			holder.iv_bg = (ImageView) view.findViewById(R.id.iv_bg);
			return holder;
		}

		@Override
		public void onBindViewHolder(final ViewHolder viewHolder, final int i) {
			ImageLoader.getInstance().displayImage(exhibitionList.get(i).getLogoUrl(), viewHolder.mImg, App.app.getOptions());
			//首次加载时选中第二项
			if (firstInput && i == 1) {
				viewHolder.iv_bg.setVisibility(View.VISIBLE);
				firstInput = false;
			}
			if (mOnItemClickLitener != null) {
				viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
					public void onClick(View view) {
						// i is the position captured at bind time, and it is passed on as the
						// index into exhibitionList.
						mOnItemClickLitener.onItemClick(viewHolder.itemView, i);
					}
				});
			}
		}
	}

}
