/*
 * Searches products for a typed query one page at a time. The search icon resets to page one and
 * calls search, pulling down reloads page one, and pulling up asks for the next page. Each reply
 * arrives in ok, which appends the parsed items to list, hands the list to the adapter and shows
 * the empty-state view when the first page returns nothing. err steps the page index back. Tapping
 * a row opens the product detail screen for that item's ID.
 */
package com.mb.slideglass.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.internet.FastHttpHander;
import com.android.pc.ioc.internet.InternetConfig;
import com.android.pc.ioc.internet.ResponseEntity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mb.slideglass.R;
import com.mb.slideglass.adapter.ShowSearchAdapter;
import com.mb.slideglass.app.AppManager;
import com.mb.slideglass.bean.ProductDetailBean;
import com.mb.slideglass.bean.ShowSearchBean;
import com.mb.slideglass.util.ToastUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShowSearchActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener {
    /**
     * The page size is kept as a string because it is sent as text, asking the server for 20 items
     * per page.
     */
    private String pageSize = "20";
    /**
     * The page number starts at 1. It is reset to 1 for a fresh query or a pull-down and
     * incremented on each pull-up.
     */
    private int pageIndex = 1;
    ImageView back;
    EditText edWhere;
    ImageView ivSearch;
    PullToRefreshListView lv_search;
    List<ShowSearchBean> list = new ArrayList<>();
    private ShowSearchAdapter adapter;
    private LinearLayout ll_no_data;
    /**
     * This holds the last query taken from the field. Pull-to-refresh reuses it, so a pull before
     * any search sends null.
     */
    private String search_text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_search);
        ButterKnife.bind(this);
        AppManager.getAppManager().addActivity(this);
        // BOTH enables pull-down to reload and pull-up to load more, which arrive in the two
        // OnRefreshListener2 callbacks below.
        lv_search.setMode(PullToRefreshBase.Mode.BOTH);
        lv_search.setOnRefreshListener(this);
        adapter = new ShowSearchAdapter(this, R.layout.item_show_search);
        lv_search.setAdapter(adapter);
        lv_search.setOnItemClickListener(this);
        ll_no_data = (LinearLayout) findViewById(R.id.ll_no_data);
    }

    private void search() {
        showProgressDialog(this);
        LinkedHashMap<String, String> parms = new LinkedHashMap<>();
        InternetConfig config = new InternetConfig();

        parms.put("where", search_text);
        parms.put("pageSize", pageSize);
        parms.put("pageIndex", pageIndex + "");
        FastHttpHander.ajaxWebServer("http://api.exhibit.example/SearchWebService.asmx", "SearchProducts2", parms, config, this);
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.iv_search:
                search_text = edWhere.getText().toString().trim();
                // Blank or whitespace-only input does nothing and keeps the previous results.
                if (TextUtils.isEmpty(search_text)) {
                    return;
                }
                if (list != null) {
                    list.clear();
                    adapter.notifyDataSetChanged();
                }
                pageIndex = 1;
                search();
                break;
        }
    }

    @InjectHttpOk
    private void ok(ResponseEntity entity) {
        dismissProgressDialog();
        lv_search.onRefreshComplete();
        String json = entity.getContentAsString();
        JSONObject object = null;
        try {
            object = new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (object == null) {
            return;
        }
        switch (entity.getKey()) {
            case 0:
                int status = object.optInt("status");
                if (status == 0) {

                    JSONArray data = object.optJSONArray("data");
                    List<ProductDetailBean> products = ProductDetailBean.getList(data);
                    // The empty view shows only when this page is empty and nothing was loaded
                    // before, so an empty later page keeps existing results visible. For example,
                    // a first page with 0 items shows it, but a third page with 0 items after 40
                    // loaded hides it.
                    if (products.size() == 0 && list.isEmpty()) {
                        ll_no_data.setVisibility(View.VISIBLE);
                    } else {
                        ll_no_data.setVisibility(View.GONE);
                    }
                    // Items are appended so that pages build up; every path that starts at page
                    // one clears list first.
                    list.addAll(ShowSearchBean.getList(data));
                    adapter.setData(list);
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }

    @InjectHttpErr
    private void err(ResponseEntity entity) {
        dismissProgressDialog();
        lv_search.onRefreshComplete();
        // This undoes the increment of a failed pull-up, so the next pull asks for the same page
        // again.
        pageIndex--;
        ToastUtil.showToast(this, R.string.error_text);

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        list.clear();
        pageIndex = 1;
        adapter.notifyDataSetChanged();
        search();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        pageIndex++;
        search();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The refresh list's position counts a header row ahead of the data, so position 1 maps to
        // list element 0.
        String groduct_Id = list.get(position-1).getId();
        Intent intent = new Intent(this, ProductDeailActivity2.class);
        intent.putExtra("groduct_Id", groduct_Id);
        startActivity(intent);
    }
}
