/*
 * Shows one product's detail page and lets the user change the quantity, collect or uncollect the
 * product, add it to the cart, or redeem it for points. Every server call sets a numeric key on
 * its InternetConfig, and the single ok() callback switches on that key: 0 is the detail, 1 is
 * collect, 2 is uncollect, 3 is add to cart and 4 is the latest evaluation. Fields filled by the
 * detail response (stock, integral, image URLs, collectionId) are read later by the click
 * handlers. Because the detail and evaluation are requested in onResume, they are fetched again
 * each time the page comes back to the foreground.
 */
package com.mb.slideglass.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.internet.FastHttpHander;
import com.android.pc.ioc.internet.InternetConfig;
import com.android.pc.ioc.internet.ResponseEntity;
import com.mb.slideglass.R;
import com.mb.slideglass.app.App;
import com.mb.slideglass.app.AppManager;
import com.mb.slideglass.bean.UserEvaluateBean;
import com.mb.slideglass.util.ToastUtil;
import com.mb.slideglass.views.ImageCycleView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 產品詳情
 */
public class GoodsDetailActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Both are filled by splitting comma-separated response fields. imageURLs stays null until the
	 * detail response arrives, and the exchange button checks this.
	 */
	private String[] imageURLs, detailImageURLs;
	/**
	 * listPrice is the list price rounded to two decimals, and it is forwarded as "price" to the
	 * points confirmation page.
	 */
	private String content, listPrice; // 产品介绍
	/**
	 * collectionId is set by the detail or collect response, and deleteCollectProd sends it to
	 * identify the record to remove.
	 */
	private String collectionId;
	private TextView tv_price, tv_pre_price, tv_goods_name, tv_go_change,
			tv_give_integral, tv_add_car, tv_content, tv_user_name, tv_time,
			tv_evaluate_num;
	private EditText et_count;
	private LinearLayout ll_add_car, ll_give;
	private RelativeLayout rl_image_text, rl_evaluate;
	private ImageCycleView icv_view;
	private ArrayList<String> imgList;
	private ImageView iv_collect;
	/**
	 * IsCollect decides whether a tap on iv_collect collects or uncollects. IsIntegral becomes
	 * true only for type "2" and is forwarded to ImageTextActivity.
	 */
	private boolean IsCollect,IsIntegral = false;
	/**
	 * Both come from the launching intent: type "2" means points exchange and type "1" means a
	 * normal purchase.
	 */
	private String id, type;
	/**
	 * integral is the points given per unit and is multiplied by the quantity in onClick. A stock
	 * of 0 disables the quantity shown.
	 */
	private int integral, stock; // 要送多少积分，库存

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_goods_detail);
		AppManager.getAppManager().addActivity(this);
		initHeader();
		// No data is requested here. onResume runs after onCreate and sends the requests, so id is
		// already read from the intent by then.
		initView();
	}

	private void initView() {
		icv_view = (ImageCycleView) findViewById(R.id.icv_view);
		tv_price = (TextView) findViewById(R.id.tv_price);
		tv_pre_price = (TextView) findViewById(R.id.tv_pre_price);
		tv_goods_name = (TextView) findViewById(R.id.tv_goods_name);
		tv_go_change = (TextView) findViewById(R.id.tv_go_change);
		tv_add_car = (TextView) findViewById(R.id.tv_add_car);
		LinearLayout ll_look = (LinearLayout) findViewById(R.id.ll_look);
		// tv_price holds the reference list price, so it is drawn struck through, while
		// tv_pre_price shows the real price.
		tv_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 中间横线
		et_count = (EditText) findViewById(R.id.et_count);
		// Puts the cursor after any preset quantity text.
		et_count.setSelection(et_count.getText().toString().trim().length());
		ImageView iv_subtract = (ImageView) findViewById(R.id.iv_subtract);
		ImageView iv_add = (ImageView) findViewById(R.id.iv_add);
		iv_collect = (ImageView) findViewById(R.id.iv_collect);
		rl_image_text = (RelativeLayout) findViewById(R.id.rl_image_text);
		rl_evaluate = (RelativeLayout) findViewById(R.id.rl_evaluate);
		ll_give = (LinearLayout) findViewById(R.id.ll_give);
		ll_add_car = (LinearLayout) findViewById(R.id.ll_add_car);
		tv_give_integral = (TextView) findViewById(R.id.tv_give_integral);
		tv_content = (TextView) findViewById(R.id.tv_content);
		tv_user_name = (TextView) findViewById(R.id.tv_user_name);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_evaluate_num = (TextView) findViewById(R.id.tv_evaluate_num);
		iv_subtract.setOnClickListener(this);
		rl_evaluate.setOnClickListener(this);
		iv_add.setOnClickListener(this);
		iv_collect.setOnClickListener(this);
		rl_image_text.setOnClickListener(this);
		tv_add_car.setOnClickListener(this);
		ll_look.setOnClickListener(this);
		Intent intent = getIntent();
		type = intent.getStringExtra("type");
		id = intent.getStringExtra("id");
		// In points mode the collect, gift-points and add-to-cart controls are hidden, and only
		// the exchange button is shown and wired.
		if ("2".equals(type)) {
			iv_collect.setVisibility(View.INVISIBLE);
			ll_give.setVisibility(View.GONE);
			tv_go_change.setVisibility(View.VISIBLE);
			ll_add_car.setVisibility(View.INVISIBLE);
			IsIntegral = true;
			tv_go_change.setOnClickListener(this);
		} else if ("1".equals(type)) {// 表示购物
		}
	}

	/**
	 * This is request key 0. A guest sends an empty uid; a logged-in user's id lets the response
	 * carry that user's CollectionId.
	 */
	private void getGoodsDetail(String Id) {
		showProgressDialog(this);
		LinkedHashMap<String, String> maps = new LinkedHashMap<String, String>();
		InternetConfig config = new InternetConfig();
		config.setKey(0);
		if(!App.isLogin){
			maps.put("uid", "");
		}else{
			maps.put("uid", App.getInstance().getUser_2().userid );
		}

		maps.put("gid", Id);
		FastHttpHander.ajaxWebServer("http://service.example/ShoopingWebService.asmx",
				"GetGoodsInfo", maps, config, this);
	}

	/**
	 * 商品明細
	 * 
	 * @param entity
	 */
	@InjectHttpOk
	private void ok(ResponseEntity entity) {
		dismissProgressDialog();
		String json = entity.getContentAsString();
		// The key is the value passed to config.setKey by the request that produced this response.
		int what = entity.getKey();
		switch (what) {
		case 0: // 商品明細
			try {
				JSONObject object = new JSONObject(json);
				int status = object.optInt("status");
				if (status == 0) {
					JSONObject data = object.optJSONObject("data");
					// The price is rounded half up to two places, so "12.345" becomes "12.35".
					listPrice = new BigDecimal(data.optString("ListPrice"))
							.setScale(2, BigDecimal.ROUND_HALF_UP).toString();
					tv_price.setText("￥" + listPrice); // 原參考價
					stock = data.optInt("Stock"); // 庫存
					// With no stock the quantity is forced to 0 and the cart button is dimmed. The
					// button keeps its click listener.
					if (stock == 0) { // 為零，設置按鈕為透明度0.5，竟購數量為0
						et_count.setText("0");
						tv_add_car.setAlpha((float) 0.5);
					}
					tv_goods_name
							.setText(data.optString("CommodityName").trim()); // 產品名稱
					tv_evaluate_num.setText("("
							+ data.optString("EvaluationCount") + ")");// 評價數量
					if ("2".equals(type)) { // 積分兌換
						String price2 = data.optString("Price");
						// Only the part before the decimal point is kept, so a Price of "150.00"
						// shows as "150积分".
						String temp = price2.split("\\.")[0];
						tv_pre_price.setText(temp + "积分"); // 積分金額
					}
					if ("1".equals(type)) { // 表示购物
						// optString turns a JSON null into the text "null", which is why the check
						// below compares with that string.
						collectionId = data.optString("CollectionId"); // 收藏Id，存在并不为空为收藏
						String price = new BigDecimal(data.optString("Price"))
								.setScale(2, BigDecimal.ROUND_HALF_UP)
								.toString();
						tv_pre_price.setText("￥" + price); // 現金價
						integral = Integer.parseInt(data.optString("Integral"));
						// The gift points shown here are for a single unit; the plus and minus
						// buttons rescale them by the quantity.
						if (stock == 0) { // 表示没有库存，设置赠送积分为0
							tv_give_integral.setText("0分");
						} else {
							tv_give_integral.setText(integral + "分"); // 赠送积分个数
						}
						if (collectionId.equals("null")) { // 表示没有收藏信息，则未收藏
							IsCollect = false;
							iv_collect.setBackgroundResource(R.drawable.collect_sollow);
						} else { // 已收藏
							IsCollect = true;
							iv_collect.setBackgroundResource(R.drawable.collect_solid);
						}
					}
					imageURLs = data.optString("ImageURL").trim().split(","); // 預覽圖
					detailImageURLs = data.optString("DetailImageURL").trim()
							.split(",");// 图文介绍图片（多個）
					content = data.optString("Content");// 产品介绍
					// Only the preview images go to the carousel. The detail images and content
					// wait for ImageTextActivity.
					getBanner(imageURLs);
				}
			} catch (JSONException e2) {

				e2.printStackTrace();
			}
			break;

		// The collect request succeeded, so the new CollectionId is stored and a later tap can
		// delete it.
		case 1: // 收藏
			try {
				JSONObject object = new JSONObject(json);
				int status = object.optInt("status");
				String msg = object.optString("msg");
				if (status == 0) {
					JSONObject data = object.optJSONObject("data");
					collectionId = data.optString("CollectionId");
					iv_collect
							.setBackgroundResource(R.drawable.collect_solid);
					IsCollect = true;
					ToastUtil.showToast(this.getApplicationContext(), msg, Toast.LENGTH_SHORT);
				} else {
					ToastUtil.showToast(this.getApplicationContext(), msg, Toast.LENGTH_SHORT);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;

		// Only the local icon and flag change; collectionId keeps its old value until the next
		// collect or detail response.
		case 2: // 取消收藏
			try {
				JSONObject object = new JSONObject(json);
				int status = object.optInt("status");
				String msg = object.optString("msg");
				if (status == 0) {
					iv_collect.setBackgroundResource(R.drawable.collect_sollow);
					IsCollect = false;
					ToastUtil.showToast(this.getApplicationContext(), msg, Toast.LENGTH_SHORT);
				} else {
					ToastUtil.showToast(this.getApplicationContext(), msg, Toast.LENGTH_SHORT);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;

		// The server message is shown whether or not status is 0.
		case 3: // 加入购物车
			try {
				JSONObject object = new JSONObject(json);
				int status = object.optInt("status");
				String msg = object.optString("msg");
				if (status == 0) {
					ToastUtil.showToast(this.getApplicationContext(), msg, Toast.LENGTH_SHORT);
				} else {
					ToastUtil.showToast(this.getApplicationContext(), msg, Toast.LENGTH_SHORT);
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			break;

		case 4: //评论
			try {
				JSONObject object = new JSONObject(json);
				int status = object.optInt("status");
				if (status == 0) {
					JSONArray data = object.optJSONArray("data");
					// getGoodsEvaluation asks for page 1 with a page size of 1, so only the first
					// entry is shown. An empty array leaves the placeholder views unchanged.
					if(data.length() != 0 ){
					List<UserEvaluateBean> list = UserEvaluateBean.getCategoryList(data);
					tv_content.setText(list.get(0).getContent());
					tv_user_name.setText(list.get(0).getUsername());
					tv_time.setText(list.get(0).getTime());
					}
					}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		}
	}

	/**
	 * Any failed request, whatever its key, closes the dialog and shows the same generic error
	 * text.
	 */
	@InjectHttpErr
	private void err(ResponseEntity entity) {
		dismissProgressDialog();
		ToastUtil.showToast(GoodsDetailActivity.this, R.string.error_text);
	}

	private void initHeader() {
		ImageButton goback = (ImageButton) findViewById(R.id.back);
		TextView title = (TextView) findViewById(R.id.title);
		title.setText("产品详情");
		goback.setOnClickListener(this);
	}

	/**
	 * The split array is copied into imgList so onDestroy can clear it.
	 */
	private void getBanner(String[] urlList) {
		imgList = new ArrayList<String>();
		for (int i = 0; i < urlList.length; i++) {
			imgList.add(urlList[i]);
		}
		icv_view.setImageResources(imgList, mAdCycleViewListener);
	}

	private ImageCycleView.ImageCycleViewListener mAdCycleViewListener = new ImageCycleView.ImageCycleViewListener() {
		@Override
		public void onImageClick(int position, View imageView) {

		}

		@Override
		public void displayImage(String imageURL, ImageView imageView) {
			// Images load asynchronously with the app-wide display options.
			ImageLoader.getInstance().displayImage(imageURL, imageView,
					App.app.getOptions());
		}
	};

	@Override
	public void onClick(View v) {

		// This shared intent is used only by the rl_image_text branch.
		Intent intent = new Intent();
		int num;// 记录输入框输入的数量
		switch (v.getId()) {
		case R.id.back: // 返回
			this.finish();
			break;

		case R.id.iv_subtract: // 减少数量，最少为1
			// An empty field counts as 0. The value is lowered and then clamped to at least 1, so
			// "1" gives 0 and is reset to 1. With integral 10 the label then reads "10分".
			num = et_count.length() == 0 ? 0 : Integer.parseInt(et_count.getText().toString().trim());
			num -= 1;
			if (num >= 1) {
				et_count.setText("" + num);

			} else {
				num = 1;
				et_count.setText("" + num);
			}
			tv_give_integral.setText(num * integral + "分"); // 动态折算积分值
			break;

		case R.id.iv_add: // 添加方法
			// An empty field counts as 0, so one tap gives 1. There is no upper limit against
			// stock here.
			num = et_count.length() == 0 ? 0 : Integer.parseInt(et_count.getText().toString().trim());
			num += 1;
			et_count.setText("" + num);
			tv_give_integral.setText(num * integral + "分"); // 动态折算积分值
			break;

		// A guest is sent to login. Otherwise the current IsCollect value chooses between
		// collecting and deleting the collection.
		case R.id.iv_collect:
			if (!App.isLogin) {
				Intent intent2 = new Intent(this.getApplicationContext(),
						LoginActivity.class);
				startActivity(intent2);
			} else if (!IsCollect) {
				collectProd();
			} else {
				deleteCollectProd();
			}
			break;

		// This and the evaluation branch below open the same ImageTextActivity with the same
		// extras. Only type differs: "1" here, "2" there.
		case R.id.rl_image_text: // 商品详情
			String count = et_count.getText().toString().trim();
			intent.putExtra("type", "1");
			intent.putExtra("IsIntegral", IsIntegral);
			intent.putExtra("id", id); // 产品Id
			intent.putExtra("detailImage", detailImageURLs); // 详情图片
			intent.putExtra("content", content); // 产品介绍
			intent.putExtra("stock", "" + stock);
			intent.putExtra("count", count);
			intent.setClass(this, ImageTextActivity.class);
			startActivity(intent);
			break;

		case R.id.rl_evaluate: // 用户评分

			Intent scanIntent = new Intent();
			String count2 = et_count.getText().toString().trim();
			scanIntent.putExtra("type", "2");
			scanIntent.putExtra("id", id); // 产品Id
			scanIntent.putExtra("detailImage", detailImageURLs); // 详情图片
			scanIntent.putExtra("content", content); // 产品介绍
			scanIntent.putExtra("IsIntegral", IsIntegral);
			scanIntent.putExtra("count", count2);
			scanIntent.putExtra("stock", "" + stock);
			scanIntent.setClass(this, ImageTextActivity.class);
			startActivity(scanIntent);
			break;
		case R.id.tv_add_car:
			if (!App.isLogin) {
				Intent intent3 = new Intent(this.getApplicationContext(), LoginActivity.class);
				startActivity(intent3);
			} else {
				addCar(); // 加入購物車
			}
			break;
		case R.id.tv_go_change: // 兌換商品
			if (!App.isLogin) {
				startActivity(new Intent(this, LoginActivity.class));
			} else if (imageURLs != null && et_count.length() > 0) {
				Intent intent2 = new Intent();
				intent2.putExtra("goodsName", tv_goods_name.getText()
						.toString());
				intent2.putExtra("price", listPrice);
				intent2.putExtra("integral", tv_pre_price.getText()
						.toString());
				intent2.putExtra("iamge", imageURLs[0]);
				intent2.putExtra("count", et_count.getText().toString());
				intent2.putExtra("id", id); // 商品ID
				intent2.putExtra("type", "0"); // 首兌
				intent2.setClass(this, IntegralConfirmActivity.class);
				startActivity(intent2);
			}
			break;
		// A logged-in user is sent to MainActivity tab 2, and this page is closed.
		case R.id.ll_look:
			if(App.isLogin){
				Intent intent1 = new Intent();
				intent1.setClass(this.getApplicationContext(), MainActivity.class);
        		intent1.putExtra("fragmentpage", 2);
        		startActivity(intent1);  
        		this.finish();
			}else{
				Intent intent2 = new Intent(this.getApplicationContext(), LoginActivity.class);
				startActivity(intent2);
			}
			
			break;
		default:
			break;
		}
		// Runs after every branch so the cursor stays at the end of the quantity text after +/-
		// rewrites it.
		et_count.setSelection(et_count.getText().toString().trim().length()); // 设置光标位置

	}

	/**
	 * This is request key 3. The trimmed quantity text is sent as is, and the user id is read, so
	 * it is called only after the login check in onClick.
	 */
	private void addCar() {
		String count = et_count.getText().toString().trim();
		showProgressDialog(this);
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		InternetConfig config = new InternetConfig();
		config.setKey(3);
		map.put("g_id", id);
		map.put("u_id", App.getInstance().getUser_2().userid);
		map.put("count", count);
		FastHttpHander.ajaxWebServer("http://service.example/ShoopingWebService.asmx",
				"AddShoppingtrolleyInfo", map, config, this);
	}

	/**
	 * This is request key 1; its response stores the new CollectionId.
	 */
	private void collectProd() {
		showProgressDialog(this);
		LinkedHashMap<String, String> maps = new LinkedHashMap<String, String>();
		InternetConfig config = new InternetConfig();
		config.setKey(1);
		maps.put("gid", id);
		maps.put("uid", App.app.getUser_2().userid);
		FastHttpHander.ajaxWebServer("http://service.example/ShoopingWebService.asmx",
				"CollectionGoods", maps, config, this);
	}

	/**
	 * This is request key 2; the collection record is identified only by collectionId, with no
	 * user id.
	 */
	private void deleteCollectProd() {
		showProgressDialog(this);
		LinkedHashMap<String, String> maps = new LinkedHashMap<String, String>();
		InternetConfig config = new InternetConfig();
		config.setKey(2);
		maps.put("id", collectionId);
		FastHttpHander.ajaxWebServer("http://service.example/ShoopingWebService.asmx",
				"DeleteMyCollection", maps, config, this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (icv_view != null) {
			// The carousel is stopped and the listener and image list are released after the view
			// is torn down.
			icv_view.pushImageCycle();
		}

		// 回收显示所有的图片的控件
		mAdCycleViewListener = null;

		if (imgList != null) {
			imgList.clear();
			imgList = null;
		}

	}

	/**
	 * The carousel restarts and both requests are sent again on every resume, so the collection
	 * state and evaluation refresh after returning from login or another page.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// 开始轮播
		if (icv_view != null) {
			icv_view.startImageCycle();
		}
		// 请求数据
		getGoodsDetail(id); // 产品详情
		getGoodsEvaluation(id); // 评论
	}

	/**
	 * This is request key 4. Unlike the others it does not open a progress dialog.
	 */
	private void getGoodsEvaluation(String unid){
		LinkedHashMap<String, String> maps = new LinkedHashMap<String, String>();
		InternetConfig config = new InternetConfig();
		config.setKey(4);
		maps.put("o_id", unid);
		maps.put("pageSize", "1" + "");
		maps.put("pageIndex", "1" + "");
		FastHttpHander.ajaxWebServer("http://service.example/ShoopingWebService.asmx",
				"GetGoodsEvaluationsList", maps, config, this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		// 停止轮播
		if (icv_view != null) {
			// The carousel is stopped while the page is not visible; onResume starts it again.
			icv_view.pushImageCycle();
		}
	}

}
