/*
 * Lists the child meetings of the parent meeting given by the "mid" extra in a pull-to-refresh
 * list, one page at a time. Each init call sends GetChildMeetingList with pageSize, mid and
 * pageIndex, and ok appends the returned rows to mList, the list that the adapter shows. Pulling
 * down clears the list and starts again at page 1, pulling up asks for the next page, and err
 * steps pageIndex back. Tapping a row opens TradesCouncilActivity for that row's show ID.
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
import com.mb.slideglass.adapter.SearchAdapter;
import com.mb.slideglass.app.AppManager;
import com.mb.slideglass.bean.SearchBean;
import com.mb.slideglass.util.ToastUtil;
import com.mb.slideglass.views.ProgressDialog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TradesCouncilTwoActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener, View.OnClickListener {
    private PullToRefreshListView lv_search;
    private final static int MESSAGE_INFO_OK = 0x0000;
    /**
     * pageIndex is 1-based. After two successful pull-ups it is 3, and if that request fails err
     * turns it back to 2, so the next pull-up asks for page 3 again.
     */
    private int pageSize = 20, pageIndex = 1;
    /**
     * This one instance is handed to the adapter, so it is changed in place and followed by
     * notifyDataSetChanged, never reassigned.
     */
    private List<SearchBean> mList;
    private SearchAdapter mAdapter;
    private ProgressDialog progressDialog = null;
    private String mid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_trades_council_two);
        AppManager.getAppManager().addActivity(this);
        initHeader();
        // Read before init() because the request sends it.
        mid = getIntent().getStringExtra("mid");
        lv_search = (PullToRefreshListView) findViewById(R.id.lv_search);
        mList = new ArrayList<SearchBean>();
        init();
        mAdapter = new SearchAdapter(this, mList, R.layout.search_item);
        lv_search.setAdapter(mAdapter);
        lv_search.setOnItemClickListener(this);
        lv_search.setOnRefreshListener(this);
    }

    private void initHeader() {
        TextView title = (TextView) findViewById(R.id.title);
        ImageButton imgBack = (ImageButton) findViewById(R.id.back);
        title.setText("行业会议");
        imgBack.setOnClickListener(this);
    }

    private void init() {
        showProgressDialog(this);
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        InternetConfig internetConfig = new InternetConfig();
        internetConfig.setKey(MESSAGE_INFO_OK);
        map.put("pageSize", pageSize + "");
        map.put("mid", mid);
        map.put("pageIndex", pageIndex + "");
        FastHttpHander.ajaxWebServer("http://appapi.exhibition-service.example/ExhibitionWebService.asmx","GetChildMeetingList", map, internetConfig, this);
    }

    @InjectHttpOk
    private void ok(ResponseEntity entity) {
        dismissProgressDialog();
        // Ends the pull indicator for every reply, whether or not the body parses.
        lv_search.onRefreshComplete();
        String content = entity.getContentAsString();
        int key = entity.getKey();
        if (key == MESSAGE_INFO_OK) {
            try {
                JSONObject json = new JSONObject(content);
                if (json.optInt("status") == 0) {
                    JSONArray data = json.optJSONArray("data");
                    int total = json.optInt("total");
                    // Rows are appended, so the pages add up, and only onPullDownToRefresh empties
                    // the list.
                    mList.addAll(SearchBean.getList(data));
                    mAdapter.notifyDataSetChanged();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                lv_search.onRefreshComplete();
            }
        }
    }

    @InjectHttpErr
    private void err(ResponseEntity entity) {
        dismissProgressDialog();
        ToastUtil.showToast(TradesCouncilTwoActivity.this,R.string.error_text);
        lv_search.onRefreshComplete();
        // Undoes the increment from onPullUpToRefresh, so the failed page is requested again.
        pageIndex--;
    }
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Clearing and notifying before the request removes the old rows at once instead of
        // leaving them until the reply arrives.
        mList.clear();
        pageIndex = 1;
        mAdapter.notifyDataSetChanged();
        init();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        pageIndex++;
        init();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
        Intent intent = new Intent();
        // position 0 is the pull-to-refresh header
        intent.putExtra("mid",mList.get(position-1).getShowID());
        intent.setClass(this, TradesCouncilActivity.class);
        startActivity(intent);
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
}
