/*
 * Builds a points-mall screen from two web-service requests: one for the banner images and one for
 * a paged grid of goods. Both requests share one pair of annotated callbacks, and those callbacks
 * branch on the request key: key 0 is the goods list and key 1 is the banner list. Each pull-up at
 * the end of the scroll view increments pageIndex and appends the next page to the list behind the
 * grid adapter. A failed goods request rolls the page number back. The carousel's startImageCycle
 * is called on resume, and pushImageCycle on pause and destroy.
 */
package com.mb.slideglass.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.mb.slideglass.activity.GoodsDetailActivity;
import com.mb.slideglass.activity.MainActivity;
import com.mb.slideglass.activity.SearchActivity;
import com.mb.slideglass.adapter.IntegralMallAdapter;
import com.mb.slideglass.app.App;
import com.mb.slideglass.bean.IntegralMallBean;
import com.mb.slideglass.util.ToastUtil;
import com.mb.slideglass.views.ImageCycleView;
import com.mb.slideglass.views.MyGridView;
import com.mb.slideglass.views.ProgressDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/***
 * 积分商城
 */
public class IntegralMallFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener<ScrollView> {
    private View view;
    private MyGridView mgv1;
    private PullToRefreshScrollView scroll;
    private ArrayList<IntegralMallBean> arrayList;
    private IntegralMallAdapter adapter;
    /**
     * Assigned in onAttach through a cast, so attaching this fragment to any host other than a
     * MainActivity throws ClassCastException.
     */
    MainActivity activity;

    @Override
    public void onAttach(Activity a) {
        super.onAttach(a);
        activity = (MainActivity) a;
    }

    /**
     * These three values are sent as request parameters on each goods request. pageIndex starts at
     * 1, onRefresh increments it, and err decrements it only for key-0 failures.
     */
    private int type = 1;
    private String pageSize = "20";
    private int pageIndex = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fr_integral_mall, container, false);
        // The view must be inflated before these calls, because each init method looks up its
        // widgets inside it.
        initHeader();
        initViewPager();
        initGridView();
        return view;
    }

    private void initGridView() {
        mgv1 = (MyGridView) view.findViewById(R.id.mgv1);
        scroll = (PullToRefreshScrollView) view.findViewById(R.id.scroll);
        // Only the pull-up gesture is enabled, and onRefresh treats it as "load the next page".
        scroll.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        scroll.setOnRefreshListener(this);
        // The list is created before the first request and handed to the adapter, so the addAll
        // calls in ok fill the very list the grid displays.
        arrayList = new ArrayList<>();
        initList();
        adapter = new IntegralMallAdapter(getActivity(), arrayList, R.layout.integral_item);
        mgv1.setAdapter(adapter);
        mgv1.setOnItemClickListener(this);
    }

    private void initList() {
        // A progress dialog is shown for every page request and is dismissed in ok or err.
        showProgressDialog(getActivity());
        LinkedHashMap<String, String> param = new LinkedHashMap<String, String>();
        InternetConfig internetConfig = new InternetConfig();
        // Key 0 tags this as the goods request, which routes its response to case 0 in ok and lets
        // err roll back pageIndex.
        internetConfig.setKey(0);
        param.put("type", "" + type);
        param.put("pageSize", pageSize);
        param.put("pageIndex", "" + pageIndex);
        FastHttpHander.ajaxWebServer("http://api.slideglass.example/ShoopingWebService.asmx",
                "GetGoodsList", param, internetConfig, this);
    }

    @InjectHttpOk
    private void ok(ResponseEntity responseEntity) {
        dismissProgressDialog();
        // Refresh completion runs for both keys, so a banner response also ends any pull-up
        // animation in progress.
        scroll.onRefreshComplete();
        String str = responseEntity.getContentAsString();
        int key = responseEntity.getKey();
        switch (key) {
            case 0:
                try {
                    JSONObject jsonObj = new JSONObject(str);
                    int status = jsonObj.optInt("status");
                    // optInt returns 0 when "status" is missing, so a reply without a status
                    // counts as success. Any other status leaves the grid unchanged without a
                    // message.
                    if (status == 0) {
                        JSONArray jsonArr = jsonObj.optJSONArray("data");
                        Log.i("Home", "" + jsonArr);
                        // Pages are appended and never cleared: two pages of 20 leave 40 items in
                        // the grid.
                        arrayList.addAll(IntegralMallBean.getCategoryList(jsonArr));
                        adapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 1:
                try {
                    JSONObject jsonObj = new JSONObject(str);
                    int status = jsonObj.optInt("status");
                    if (status == 0) {
                        JSONArray jsonArr = jsonObj.optJSONArray("data");
                        // optJSONArray returns null when "data" is absent or is not an array, and
                        // in that case the carousel is not set.
                        if (jsonArr != null) {
                            // The list is rebuilt on each banner reply. If any item lacks
                            // "ImageURL", getString throws, the catch below runs, and the carousel
                            // keeps its previous images.
                            imgList = new ArrayList<>();
                            for (int i = 0; i < jsonArr.length(); i++) {
                                JSONObject subJobj = jsonArr.getJSONObject(i);
                                String pic = subJobj.getString("ImageURL");
                                imgList.add(pic);
                            }
                            icv_view.setImageResources(imgList, mAdCycleViewListener);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    private ImageCycleView icv_view;

    private void initViewPager() {
        icv_view = (ImageCycleView) view.findViewById(R.id.icv_view);
        LinkedHashMap<String, String> param = new LinkedHashMap<String, String>();
        InternetConfig internetConfig = new InternetConfig();
        // Key 1 marks the banner request, which case 1 of ok handles. err ignores key 1 when
        // adjusting pageIndex.
        internetConfig.setKey(1);
        param.put("type", "1");
        FastHttpHander.ajaxWebServer("http://api.slideglass.example/ShoopingWebService.asmx",
                "GetBannerList", param, internetConfig, this);
    }

    private void initHeader() {
        TextView titleTxt = (TextView) view.findViewById(R.id.title);
        ImageButton search = (ImageButton) view.findViewById(R.id.search);
        ImageButton back = (ImageButton) view.findViewById(R.id.back);
        // Both header buttons are hidden. The search listener is still attached, so onClick only
        // fires if the button is made visible again.
        back.setVisibility(View.INVISIBLE);
        search.setVisibility(View.INVISIBLE);
        search.setOnClickListener(this);
        titleTxt.setText("积分商城");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search:
                startActivity(new Intent(getActivity(), SearchActivity.class));
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        Intent intent = new Intent();
        intent.putExtra("type", "2");
        // The goods id comes from the adapter item at the tapped position. The "type" extra is
        // passed as the string "2".
        intent.putExtra("id", adapter.getItem(position).getId());
        intent.setClass(getActivity(), GoodsDetailActivity.class);
        startActivity(intent);
    }

    @Override
    public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // If this page fails, err decrements pageIndex again, so the next pull retries the same
        // page.
        pageIndex++;
        initList();
    }

    @Override
    public void onDestroy() {
        if (icv_view != null) {
            icv_view.pushImageCycle();
        }
        mAdCycleViewListener = null;
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (icv_view != null) {
            icv_view.pushImageCycle();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        if (icv_view != null) {
            icv_view.startImageCycle();
        }
        super.onResume();
    }

    ArrayList<String> imgList = null;

    /**
     * Image clicks are ignored. Each banner URL is loaded through the universal ImageLoader using
     * the application-wide display options.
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
    private ProgressDialog progressDialog = null;

    private void showProgressDialog(Context context) {
        // An existing dialog is reused. Because dismissProgressDialog nulls the field, the next
        // request creates a fresh dialog with the current context.
        if (progressDialog == null) {
            progressDialog = ProgressDialog.createDialog(context);
        }
        progressDialog.show();
    }

    private void dismissProgressDialog() {
        // A dialog that exists but is not showing is kept for reuse rather than discarded.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @InjectHttpErr
    private void err(ResponseEntity entity) {
        scroll.onRefreshComplete();
        // Only goods-list failures undo the increment. For example, page 3 pulled to 4 fails and
        // returns to 3, while banner failures leave pageIndex unchanged.
        if (entity.getKey() == 0) pageIndex--;
        dismissProgressDialog();
        ToastUtil.showToast(getActivity(), R.string.error_text);
    }

}
