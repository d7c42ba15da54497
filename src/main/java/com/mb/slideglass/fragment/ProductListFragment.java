/*
 * Shows a paged list of one company's products, with the company id taken from the "id" argument;
 * pull down to reload from page 1, pull up for the next page. getInfo sends pageIndex and cid, and
 * ok appends each page to list. On the first successful response, ok also decides whether the
 * no-data view appears. err rolls back a failed page. onDestroyView resets the paging state so a
 * recreated view starts over.
 */
package com.mb.slideglass.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.internet.FastHttpHander;
import com.android.pc.ioc.internet.InternetConfig;
import com.android.pc.ioc.internet.ResponseEntity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mb.slideglass.R;
import com.mb.slideglass.activity.ProductDeailActivity2;
import com.mb.slideglass.adapter.ProductinfoAdapter;
import com.mb.slideglass.bean.ProductDetailBean;
import com.mb.slideglass.util.ToastUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductListFragment extends Fragment implements PullToRefreshBase.OnRefreshListener2<ListView>,
        AdapterView.OnItemClickListener {

    private PullToRefreshListView lv_search;
    private ProductinfoAdapter adapter;
    private List<ProductDetailBean> list;

    private String id;
    /**
     * Ten rows per page, turned into a String when put into the map.
     */
    private int pageSize = 10;
    private int pageIndex = 1;
    private LinearLayout ll_no_data;
    /**
     * Becomes true after the first successful page, so only that page decides the empty view. Only
     * onDestroyView sets it back to false.
     */
    private boolean isShow;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fr_product_list, container, false);
        // The company id is sent as cid on every page request.
        id = getArguments().getString("id");

        lv_search = (PullToRefreshListView) view.findViewById(R.id.lv_search);
        ll_no_data = (LinearLayout) view.findViewById(R.id.ll_no_data);

        list = new ArrayList<>();
        adapter = new ProductinfoAdapter(getActivity(), list, R.layout.item_product_list);
        lv_search.setAdapter(adapter);
        getInfo();
        lv_search.setOnRefreshListener(this);
        lv_search.setMode(PullToRefreshBase.Mode.BOTH);
        lv_search.setOnItemClickListener(this);
        return view;
    }

    private void getInfo() {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        InternetConfig config = new InternetConfig();
        config.setKey(0);
        map.put("pageSize", pageSize + "");
        map.put("pageIndex", pageIndex + "");
        map.put("cid", id);
        FastHttpHander.ajaxWebServer("http://appapi.service-host.example/OnlineExhibitionWebService.asmx",
                "GetCompanyProductList", map, config, this);

    }

    @InjectHttpOk
    private void ok(ResponseEntity re) {
        lv_search.onRefreshComplete();
        String content = re.getContentAsString();
        JSONObject object;
        switch (re.getKey()) {
            case 0:
                try {
                    object = new JSONObject(content);
                    int status = object.optInt("status");
                    if (status == 0) {
                        JSONArray array = object.optJSONArray("data");
                        // Only the first successful page shows or hides ll_no_data; an empty page
                        // reached later by pulling up leaves it as it is. A pull-down reload does
                        // not reset this flag, so the empty view keeps the state the first load
                        // set.
                        if (!isShow) {

                            if (ProductDetailBean.getList(array).size() == 0) {
                                ll_no_data.setVisibility(View.VISIBLE);
                            } else {
                                ll_no_data.setVisibility(View.GONE);
                            }
                        }
                        // Each page is appended after the rows already shown.
                        list.addAll(ProductDetailBean.getList(array));
                        adapter.notifyDataSetChanged();
                        isShow = true;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    lv_search.onRefreshComplete();
                }
                break;
        }
    }

    @InjectHttpErr
    private void err(ResponseEntity re) {
        // Undoes the pull-up increment. A failed load of page 3 sets it back to 2, so the next
        // pull asks for page 3 again; the check keeps it from going below 1.
        if (pageIndex > 1) pageIndex--;
        lv_search.onRefreshComplete();
        ToastUtil.showToast(getActivity(), R.string.error_text);

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The rows and page are reset before the request so the reload starts at page 1, but
        // isShow is not reset.
        list.clear();
        pageIndex = 1;
        adapter.notifyDataSetChanged();
        getInfo();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The increment comes first so getInfo sends the next page.
        pageIndex++;
        getInfo();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // the pull-to-refresh header occupies position 0
        Intent intent = new Intent();
        // Tapping the first product gives position 1, which reads list index 0.
        intent.putExtra("groduct_Id", list.get(position - 1).getProduct_ID());
        intent.setClass(getActivity(), ProductDeailActivity2.class);
        startActivity(intent);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both fields are reset because the fragment instance can outlive its view. When the view
        // is rebuilt, the first load asks for page 1 and decides the empty view again, while
        // onCreateView creates a new list.
        isShow = false;
        pageIndex = 1;
    }
}
