/*
 * Shows a paged list of publicity entries for the id passed in the intent. initListView requests
 * one page of 20 at pageIndex, and ok appends the parsed beans to the list the adapter displays.
 * Pulling down clears the list and reloads page 1; pulling up moves to the next page and appends;
 * err steps the page back. Tapping a row opens PublicityDetailActivity with that entry's
 * description and image URL.
 */
package com.mb.slideglass.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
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
import com.mb.slideglass.adapter.PublicityAdapter;
import com.mb.slideglass.app.AppManager;
import com.mb.slideglass.bean.PublicityBean;
import com.mb.slideglass.util.ToastUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公示列表
 */
public class PublicityListActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView>, View.OnClickListener, AdapterView.OnItemClickListener {

    private PullToRefreshListView lv_list;
    private List<PublicityBean> list;
    private PublicityAdapter adapter;
    private String id;
    /**
     * Kept as a string because it goes straight into the request map.
     */
    private String pageSize = "20";//每页多少条数据
    /**
     * Starts at 1. Pull-up raises it, err lowers it, and pull-down resets it to 1.
     */
    private int pageIndex = 1;//页码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_publicity_list);
        // 加入到ActivityManger中共管理，
        AppManager.getAppManager().addActivity(this);
        id = getIntent().getStringExtra("id");
        initHeader();
        lv_list = (PullToRefreshListView) findViewById(R.id.lv_list);
        lv_list.setOnRefreshListener(this);
        list = new ArrayList<>();
        // The adapter wraps this same list instance, so the addAll and clear calls on list show up
        // after notifyDataSetChanged. Assigning a new list would leave the adapter on the old one.
        adapter = new PublicityAdapter(this, list, R.layout.item_publicity_list);
        lv_list.setAdapter(adapter);

        lv_list.setOnItemClickListener(this);
        initListView();
    }

    private void initHeader() {
        ImageButton back = (ImageButton) findViewById(R.id.back);
        TextView title = (TextView) findViewById(R.id.title);
        title.setText(getValue(R.string.publicity_page));
        back.setOnClickListener(this);
    }

    /**
     * 查询列表
     */
    private void initListView() {
        // Key 0 matches the only case handled in ok.
        showProgressDialog(PublicityListActivity.this);
        InternetConfig internetConfig = new InternetConfig();
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        internetConfig.setKey(0);
        map.put("id", id);
        map.put("pageSize", pageSize);
        map.put("pageIndex", pageIndex + "");
        FastHttpHander.ajaxWebServer("http://appapi.exhibit-service.example/ExhibitionWebService.asmx", "GetEMeetingAdList", map, internetConfig, this);

    }

    @InjectHttpOk
    private void ok(ResponseEntity entity) {
        dismissProgressDialog();
        // Stops the pull indicator before parsing, so it ends even when the reply has a non-zero
        // status.
        lv_list.onRefreshComplete();
        String contentString = entity.getContentAsString();
        int key = entity.getKey();
        switch (key) {
            case 0:
                try {
                    JSONObject jsonObject = new JSONObject(contentString);
                    Log.i("Home", jsonObject + "");
                    // A non-zero status appends nothing and leaves pageIndex where the pull-up set
                    // it.
                    if (jsonObject.optInt("status") == 0) {
                        // 公示列表JSON数组


                        JSONArray array = jsonObject.optJSONArray("data");
                        // 将数据转成对象
                        list.addAll(PublicityBean.getList(array));
                        // The rows appended by the line above are shown only after this notify.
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
    private void err(ResponseEntity entity) {
        // Undoes a pull-up's increment so the next pull-up asks for the same page again, and the
        // page never drops below 1. Example: a request for page 3 fails, pageIndex returns to 2,
        // and the next pull-up requests page 3 again.
        if (pageIndex > 1) pageIndex--;
        dismissProgressDialog();
        lv_list.onRefreshComplete();
        ToastUtil.showToast(getApplicationContext(), R.string.error_text);
    }


    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Empties the visible list before page 1 is fetched, so the new results replace the old
        // ones instead of following them.
        list.clear();
        adapter.notifyDataSetChanged();
        pageIndex = 1;
        initListView();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The new page's rows are appended after the existing ones in ok.
        pageIndex++;
        initListView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    /**
     * Example: the first data row arrives as position 1 and maps to list index 0.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 列表带有下拉刷新头部，位置需减一
        String descript = list.get(position - 1).getDescript();
        String imageUrl = list.get(position - 1).getImageUrl();
        // Only the description and image URL are passed on, as extras "descript" and "imageUrl".
        Intent intent = new Intent();
        intent.putExtra("descript", descript);
        intent.putExtra("imageUrl", imageUrl);
        intent.setClass(this, PublicityDetailActivity.class);
        startActivity(intent);
    }
}
