/*
 * Shows the points mall screen: a banner carousel on top and a paged grid of goods below it that
 * grows each time the user pulls up from the bottom. onCreate sends two web-service calls: the
 * banner list with key 1 and the goods list with key 0. Both answers come back through the
 * annotated ok and err callbacks, which branch on that key. Goods pages are appended to one shared
 * list behind the grid adapter, and pageIndex tracks the last page asked for. Tapping a goods cell
 * opens its detail screen, and the carousel is stopped on pause and restarted on resume.
 */
package com.mb.slideglass.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.internet.FastHttpHander;
import com.android.pc.ioc.internet.InternetConfig;
import com.android.pc.ioc.internet.ResponseEntity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mb.slideglass.R;
import com.mb.slideglass.adapter.IntegralMallAdapter;
import com.mb.slideglass.app.App;
import com.mb.slideglass.app.AppManager;
import com.mb.slideglass.bean.IntegralMallBean;
import com.mb.slideglass.util.ToastUtil;
import com.mb.slideglass.views.ImageCycleView;
import com.mb.slideglass.views.MyGridView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IntegralMallActivity extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener<ScrollView>, AdapterView.OnItemClickListener {
    private PullToRefreshScrollView scroll;
    private IntegralMallAdapter adapter;
    private ArrayList<IntegralMallBean> arrayList;
    private MyGridView mgv1;
    /**
     * Sent as the goods list's "type" parameter; nothing in this class changes it.
     */
    private int type = 1;
    /**
     * Kept as a string because it goes straight into the string-valued request map.
     */
    private String pageSize = "20";
    /**
     * One-based number of the last goods page requested; onRefresh raises it before each load and
     * err lowers it again when that load fails.
     */
    private int pageIndex = 1;
    // 开启图片轮播
    private ImageCycleView icv_view;
    /**
     * Banner image URLs from the latest banner response; null until that response has been parsed.
     */
    ArrayList<String> imgList = null;

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fr_integral_mall);
        AppManager.getAppManager().addActivity(this);
        initHeader();
        initViewPager();
        // The grid setup creates the shared list and adapter that the goods response fills, and it
        // assigns scroll, which both ok and err call.
        initGridView();
    }

    private void initHeader() {
        TextView title = (TextView) findViewById(R.id.title);
        ImageButton search = (ImageButton) findViewById(R.id.search);
        ImageButton back = (ImageButton) findViewById(R.id.back);
        search.setVisibility(View.INVISIBLE);
        back.setOnClickListener(this);
        title.setText(getValue(R.string.integral_mall));
    }

    private void initGridView() {
        mgv1 = (MyGridView) findViewById(R.id.mgv1);
        scroll = (PullToRefreshScrollView) findViewById(R.id.scroll);
        // Only pulling up from the bottom is enabled, so a refresh always means loading the next
        // page, never reloading from the start.
        scroll.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        scroll.setOnRefreshListener(this);
        arrayList = new ArrayList<IntegralMallBean>();
        initList();
        // The adapter wraps arrayList itself, so ok only has to add to that list and call
        // notifyDataSetChanged.
        adapter = new IntegralMallAdapter(this, arrayList, R.layout.integral_item);
        mgv1.setAdapter(adapter);
        mgv1.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;

            default:
                break;
        }
    }

    private void initList() {
        // The dialog opens for every goods page, including pull-up loads, and ok or err closes it.
        showProgressDialog(IntegralMallActivity.this);
        LinkedHashMap<String, String> paramsMap = new LinkedHashMap<String, String>();
        InternetConfig internetConfig = new InternetConfig();
        // Key 0 marks this as the goods-list request, so ok and err can tell its answer apart from
        // the banner's key 1.
        internetConfig.setKey(0);
        paramsMap.put("type", type + "");
        // 页规模（每页显示记录）
        paramsMap.put("pageSize", pageSize);
        // 页码（加载第几页）
        paramsMap.put("pageIndex", pageIndex + "");
        // LinkedHashMap keeps the parameters in insertion order: type, pageSize, pageIndex.
        FastHttpHander.ajaxWebServer("http://appapi.service-host.example/ShoopingWebService.asmx", "GetGoodsList", paramsMap, internetConfig, this);
    }

    private void initViewPager() {
        icv_view = (ImageCycleView) findViewById(R.id.icv_view);
        LinkedHashMap<String, String> paramsMap = new LinkedHashMap<String, String>();
        InternetConfig internetConfig = new InternetConfig();
        // Key 1 marks the banner request; the banners are always asked for with type 1 and no
        // paging.
        internetConfig.setKey(1);
        paramsMap.put("type", 1 + "");
        FastHttpHander.ajaxWebServer("http://appapi.service-host.example/ShoopingWebService.asmx", "GetBannerList", paramsMap, internetConfig, this);
    }

    @InjectHttpOk
    private void ok(ResponseEntity r) {
        // Every response closes the dialog and ends the pull-to-refresh animation, whichever
        // request it answers.
        dismissProgressDialog();
        scroll.onRefreshComplete();
        String content = r.getContentAsString();
        switch (r.getKey()) {
            case 0:
                try {
                    JSONObject ob = new JSONObject(content);
                    int status = ob.optInt("status");
                    // Only status 0 counts as success; any other status leaves the grid unchanged
                    // and shows no message.
                    if (status == 0) {
                        JSONArray array = ob.optJSONArray("data");
                        Log.i("Home", array + "");
                        // New items are appended, not swapped in, so after pages 1 and 2 of 20
                        // items each the grid holds 40 entries.
                        arrayList.addAll(IntegralMallBean.getCategoryList(array));
                        adapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            case 1:
                try {
                    JSONObject o = new JSONObject(content);
                    if (o.optInt("status") == 0) {
                        JSONArray array = o.optJSONArray("data");
                        // A missing data array leaves the carousel as it was.
                        if (array != null) {
                            imgList = new ArrayList<String>();
                            for (int i = 0; i < array.length(); i++) {
                                // getString throws JSONException when an entry has no ImageURL,
                                // and the catch below then skips the rest of the banners.
                                String ImageURL = array.getJSONObject(i).getString("ImageURL");
                                imgList.add(ImageURL);
                            }
                            icv_view.setImageResources(imgList, mAdCycleViewListener);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            default:
                break;
        }
    }

    @InjectHttpErr
    private void err(ResponseEntity r) {
        scroll.onRefreshComplete();
        // Undoing the increment from onRefresh makes the next pull ask for the same page again; if
        // the first load of page 1 fails, pageIndex drops to 0 and the next pull brings it back to
        // 1.
        if (r.getKey() == 0) pageIndex--;
        dismissProgressDialog();
        ToastUtil.showToast(IntegralMallActivity.this, R.string.error_text);
    }

    /**
     * Banner taps do nothing here; each image is loaded by URL with the app-wide display options.
     */
    private ImageCycleView.ImageCycleViewListener mAdCycleViewListener = new ImageCycleView.ImageCycleViewListener() {

        @Override
        public void onImageClick(int position, View imageView) {
        }

        @Override
        public void displayImage(String imageURL, ImageView imageView) {
            ImageLoader.getInstance().displayImage(imageURL, imageView,
                    App.app.getOptions());
        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        // The detail screen receives type "2" together with the tapped item's id, which is read
        // from the adapter at the tapped position.
        intent.putExtra("type", "2");
        intent.putExtra("id", adapter.getItem(position).getId());
        intent.setClass(this, GoodsDetailActivity.class);
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        // Stops the automatic cycling before teardown, then drops the listener reference.
        if (icv_view != null)
            icv_view.pushImageCycle();

        mAdCycleViewListener = null;

        super.onDestroy();
    }

    @Override
    public void onPause() {
        // stop auto cycle when app pause
        if (icv_view != null)
            icv_view.pushImageCycle();

        super.onPause();
    }

    @Override
    public void onResume() {

        // restart auto cycle when app resume
        if (icv_view != null)
            icv_view.startImageCycle();

        super.onResume();
    }

    @Override
    public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Moves to the next page before loading; err reverses this if the request fails.
        pageIndex++;
        initList();
    }
}
