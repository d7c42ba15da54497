/*
 * Shows a paged company directory fetched from the GetCompanyList web service, 20 entries per
 * page. pageIndex is the shared cursor: pull-down resets it to 1 and clears the list, and pull-up
 * advances it. Each successful response appends its page to the list the adapter holds. A failed
 * request steps the cursor back, so the next pull-up asks for the same page again. Tapping a row
 * opens the company detail screen with that row's id.
 */
package com.mb.slideglass.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.internet.FastHttpHander;
import com.android.pc.ioc.internet.InternetConfig;
import com.android.pc.ioc.internet.ResponseEntity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mb.slideglass.R;
import com.mb.slideglass.adapter.NewEnterAdapter;
import com.mb.slideglass.app.AppManager;
import com.mb.slideglass.bean.BusinessListBean;
import com.mb.slideglass.util.ToastUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 企业名录（首页“企业”入口）
 */
public class BusinessListActivity extends BaseActivity implements View.OnClickListener,
        PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener {
    private PullToRefreshListView lv_list;
    private List<BusinessListBean> list;
    private NewEnterAdapter adapter;
    /**
     * Page size sent with every request; nothing in this class changes it.
     */
    private int pageSize = 20;
    /**
     * 1-based number of the page last requested.
     */
    private int pageIndex = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_business_list);
        AppManager.getAppManager().addActivity(this);

        ImageButton back = (ImageButton) findViewById(R.id.back);
        TextView title = (TextView) findViewById(R.id.title);
        title.setText(getValue(R.string.business_list));
        back.setOnClickListener(this);

        lv_list = (PullToRefreshListView) findViewById(R.id.lv_list);
        list = new ArrayList<BusinessListBean>();
        adapter = new NewEnterAdapter(this, list, R.layout.item_new_enter);
        lv_list.setAdapter(adapter);
        lv_list.setMode(PullToRefreshBase.Mode.BOTH);
        lv_list.setOnRefreshListener(this);
        lv_list.setOnItemClickListener(this);
        getList();
    }

    private void getList() {
        showProgressDialog(this);
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        InternetConfig config = new InternetConfig();
        // Key 0 tags this request so ok() can recognise its response.
        config.setKey(0);
        params.put("pageSize", pageSize + "");
        params.put("pageIndex", pageIndex + "");
        FastHttpHander.ajaxWebServer("http://api.exhibition.example/OnlineExhibitionWebService.asmx",
                "GetCompanyList", params, config, this);
    }

    @InjectHttpOk
    private void ok(ResponseEntity r) {
        dismissProgressDialog();
        // Stops the pull-to-refresh spinner whether or not the body parses.
        lv_list.onRefreshComplete();
        if (r.getKey() == 0) {
            try {
                JSONObject json = new JSONObject(r.getContentAsString());
                // Only status 0 with a data array appends rows. Any other reply leaves the list
                // untouched and shows no message.
                if (json.optInt("status") == 0 && json.optJSONArray("data") != null) {
                    list.addAll(BusinessListBean.getList(json.optJSONArray("data")));
                    adapter.notifyDataSetChanged();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @InjectHttpErr
    private void err(ResponseEntity r) {
        dismissProgressDialog();
        lv_list.onRefreshComplete();
        // Undoes the increment from onPullUpToRefresh, e.g. a failed request for page 3 returns
        // pageIndex to 2. Page 1 is never lowered.
        if (pageIndex > 1) {
            pageIndex--;
        }
        ToastUtil.showToast(getApplicationContext(), R.string.error_text);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 下拉刷新的头占第0项
        Intent intent = new Intent(this, EnterpriseinformationActivity2.class);
        // Subtracts 1 because the pull-to-refresh header takes position 0: tapping position 1
        // opens list item 0.
        intent.putExtra("Enterprise_Id", list.get(position - 1).getId());
        startActivity(intent);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Clearing before the request keeps the fresh page 1 from being appended after stale rows.
        list.clear();
        pageIndex = 1;
        adapter.notifyDataSetChanged();
        getList();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The new page is appended in ok(); if the request fails, err() moves the index back.
        pageIndex++;
        getList();
    }
}
