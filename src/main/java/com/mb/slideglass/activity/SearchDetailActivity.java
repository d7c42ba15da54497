/*
 * Shows paged search results for either companies or products, chosen by the search_type extra,
 * using the query text from the searchText extra. searchList builds the request for the current
 * page and, on the first page, installs a fresh adapter. The injected ok callback appends the
 * parsed page to the shared list and refreshes that adapter, while err undoes a failed page
 * advance. Pull-down resets to page 1, pull-up moves to the next page, and tapping a row opens the
 * detail screen that matches the search type.
 */
package com.mb.slideglass.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.internet.FastHttpHander;
import com.android.pc.ioc.internet.InternetConfig;
import com.android.pc.ioc.internet.ResponseEntity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mb.slideglass.R;
import com.mb.slideglass.adapter.BusinessListAdapter;
import com.mb.slideglass.adapter.ProductAdapter;
import com.mb.slideglass.app.AppManager;
import com.mb.slideglass.bean.BusinessListBean;
import com.mb.slideglass.bean.ProductDetailBean;
import com.mb.slideglass.util.CommonAdapter;
import com.mb.slideglass.util.ToastUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchDetailActivity extends BaseActivity implements
        PullToRefreshBase.OnRefreshListener2<ListView>, View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Both views are assigned by the view binder during ButterKnife.bind, so they are null until
     * onCreate reaches that call.
     */
    PullToRefreshListView lvSearch;
    LinearLayout llRelease;
    private CommonAdapter adapter;
    private String searchType;
    private String searchText;
    /**
     * Accumulates every page loaded since the last reset; each successful response appends to it
     * and hands the whole list to the adapter.
     */
    List list = new ArrayList();
    private String pageSize = "20";
    /**
     * One-based page number sent with each request; page 1 is what makes searchList create and
     * attach a new adapter.
     */
    private int pageIndex = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_detail);
        ButterKnife.bind(this);
        AppManager.getAppManager().addActivity(this);
        searchType = getIntent().getStringExtra("search_type");
        searchText = getIntent().getStringExtra("searchText");
        // The first request goes out here, before the refresh listener is set; the binding above
        // must already have run because searchList calls setAdapter on lvSearch.
        searchList();
        lvSearch.setMode(PullToRefreshBase.Mode.BOTH);
        lvSearch.setOnRefreshListener(this);
        TextView title = (TextView) findViewById(R.id.title);
        title.setText(getValue(R.string.search_result));
        ImageButton back = (ImageButton) findViewById(R.id.back);
        back.setOnClickListener(this);
        llRelease.setOnClickListener(this);
        lvSearch.setOnItemClickListener(this);
    }

    /**
     * The config key records which kind of search was sent, so ok can parse the reply with the
     * matching bean type: key 0 for companies (type "1"), key 1 for products (type "0"). Any other
     * type sends no request and leaves the adapter field as it was.
     */
    private void searchList() {
        showProgressDialog(this);
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        InternetConfig config = new InternetConfig();
        params.put("where", searchText);
        params.put("pageSize", pageSize);
        params.put("pageIndex", pageIndex + "");
        if (searchType.equals("1")) {
            if (pageIndex == 1) {
                adapter = new BusinessListAdapter(this, R.layout.business_list_item);
            }
            config.setKey(0);
            FastHttpHander.ajaxWebServer("http://appapi.app-backend.example/SearchWebService.asmx", "SearchCompanies", params, config, this);
        } else if (searchType.equals("0")) {
            if (pageIndex == 1) {
                adapter = new ProductAdapter(this, R.layout.item_product);
            }
            config.setKey(1);
            FastHttpHander.ajaxWebServer("http://appapi.app-backend.example/SearchWebService.asmx", "SearchProducts", params, config, this);
        }
        // Only a first page attaches the adapter; later pages reuse the one already attached and
        // appear through notifyDataSetChanged in ok.
        if (pageIndex == 1) {
            lvSearch.setAdapter(adapter);
        }
    }

    @InjectHttpOk
    private void ok(ResponseEntity r) {
        dismissProgressDialog();
        lvSearch.onRefreshComplete();
        String content = r.getContentAsString();
        JSONObject obj = null;
        try {
            obj = new JSONObject(content);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        switch (r.getKey()) {
            case 0:
                int status = obj.optInt("status");
                if (status == 0) {
                    JSONArray data = obj.optJSONArray("data");
                    List items = BusinessListBean.getList(data);
                    list.addAll(items);
                    adapter.setData(list);
                    // A list still empty after appending means no company matched at all, so the
                    // screen is replaced by an external web search page and this activity
                    // finishes.
                    if (list.size() == 0) {
                        Toast.makeText(this, getValue(R.string.company_not_available), Toast.LENGTH_LONG).show();
                        Intent intent = new Intent();
                        intent.putExtra("title", getValue(R.string.eye_search));
                        intent.putExtra("OtherUrl", "https://www.tianyancha.com/");
                        intent.setClass(this, HtmlActivity.class);
                        startActivity(intent);
                        finish();
                    }
                    adapter.notifyDataSetChanged();
                }

                break;
            case 1:
                int productsStatus = obj.optInt("status");
                if (productsStatus == 0) {
                    JSONArray data = obj.optJSONArray("data");
                    List items = ProductDetailBean.getList(data);
                    list.addAll(items);
                    adapter.setData(list);
                    // For products an empty result shows the release prompt instead of leaving the
                    // screen, and any non-empty result hides it again.
                    if (list.size() == 0) {
                        llRelease.setVisibility(View.VISIBLE);
                    }else {
                        llRelease.setVisibility(View.GONE);
                    }
                    adapter.notifyDataSetChanged();

                }
                break;
        }
    }

    @InjectHttpErr
    private void err(ResponseEntity r) {
        dismissProgressDialog();
        lvSearch.onRefreshComplete();
        if (pageIndex > 1) {
            pageIndex--;
        }
        ToastUtil.showToast(this, R.string.error_text);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        list.clear();
        pageIndex = 1;
        adapter.notifyDataSetChanged();
        searchList();

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        pageIndex++;
        searchList();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.ll_release:
                Toast.makeText(this, getValue(R.string.product_not_available), Toast.LENGTH_LONG).show();
                startActivity(new Intent(this, SupplyAndDemandActivity.class));
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (searchType.equals("1")) {
            String enterpriseId = ((BusinessListBean) adapter.getItem(position - 1)).getId();
            Intent i = new Intent(this, EnterpriseinformationActivity2.class);
            i.putExtra("Enterprise_Id", enterpriseId);
            startActivity(i);
        } else if (searchType.equals("0")) {
            String groductId = ((ProductDetailBean) adapter.getItem(position - 1)).getProduct_ID();
            Intent i = new Intent(this, ProductDeailActivity2.class);
            i.putExtra("groduct_Id", groductId);
            startActivity(i);
        }

    }
}
