/*
 * Shows a paged, pull-to-refresh list of hiring entries for the id passed in the fragment
 * arguments. Pull-down clears the list and reloads page 1; pull-up advances pageIndex, and ok
 * appends each page's entries. The isShow flag limits the no-data check to the first successful
 * load. err steps pageIndex back so that the next pull-up asks for the failed page again. Tapping
 * a row opens the detail screen with that entry's hid.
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
import com.mb.slideglass.activity.TalentsDetailActivity;
import com.mb.slideglass.adapter.TalentsRecruitAdapter;
import com.mb.slideglass.bean.TalentsRecruitBean;
import com.mb.slideglass.util.ToastUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 人才招聘
 */
public class PersonnelRecruitFragment extends Fragment implements
        PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener {

    private PullToRefreshListView lv_search;
    private List<TalentsRecruitBean> list;
    private TalentsRecruitAdapter adapter;
    /**
     * Number of entries requested per page.
     */
    private int pageSize = 10;
    // 无数据
    private LinearLayout ll_no_data;
    // 是否已加载过数据
    private boolean isShow;
    /**
     * Read from the fragment arguments and sent as cid; getArguments must not be null.
     */
    private String id;
    // 当前页码
    private int pageIndex = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fr_personnel_recruit, container,
                false);
        id = getArguments().getString("id");
        lv_search = (PullToRefreshListView) view.findViewById(R.id.lv_search);
        ll_no_data = (LinearLayout) view.findViewById(R.id.ll_no_data);
        list = new ArrayList<>();
        adapter = new TalentsRecruitAdapter(getActivity(), list,
                R.layout.item_talents_recruit);
        lv_search.setAdapter(adapter);
        // 获取数据
        getInfo();
        // 刷新 加载
        lv_search.setOnRefreshListener(this);
        // BOTH turns on pull-down (onPullDownToRefresh) and pull-up (onPullUpToRefresh).
        lv_search.setMode(PullToRefreshBase.Mode.BOTH);
        //设置Item的点击事件
        lv_search.setOnItemClickListener(this);

        return view;
    }

    private void getInfo() {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        InternetConfig config = new InternetConfig();
        config.setKey(0);
        // hid is sent empty; only cid and the paging values narrow the query.
        params.put("hid", "");
        params.put("cid", id);
        params.put("pageSize", pageSize + "");
        params.put("pageIndex", pageIndex + "");
        FastHttpHander.ajaxWebServer("http://appapi.vendor.example/RecruitmentWebService.asmx",
                "GetRelatedHiringInfos", params, config, this);
    }

    @InjectHttpOk
    private void ok(ResponseEntity re) {
        // Stops the refresh indicator before parsing, so it ends even when the reply is not status
        // 0.
        lv_search.onRefreshComplete();
        String data = re.getContentAsString();
        switch (re.getKey()) {
            case 0:
                try {
                    JSONObject object = new JSONObject(data);
                    if (object.optInt("status") == 0) {
                        JSONArray jsonArray = object.optJSONArray("data");
                        // Only the first load decides the no-data view; an empty later page leaves
                        // the list showing.
                        if (!isShow) {
                            if (TalentsRecruitBean.getList2(jsonArray).size() == 0) {
                                ll_no_data.setVisibility(View.VISIBLE);
                            } else {
                                ll_no_data.setVisibility(View.GONE);

                            }

                        }
                        // Appends rather than replaces; onPullDownToRefresh clears the list itself
                        // before it asks for page 1 again.
                        list.addAll(TalentsRecruitBean.getList2(jsonArray));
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
        // For example, a pull-up from page 2 to 3 that fails sets the index back to 2, so the next
        // pull-up asks for page 3 again. The index never drops below 1.
        if (pageIndex > 1) pageIndex--;
        lv_search.onRefreshComplete();
        ToastUtil.showToast(getActivity(), R.string.error_text);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        // The row position is one higher than the list index, so position 1 maps to list.get(0).
        intent.putExtra("Hid", list.get(position - 1).gethId());
        intent.setClass(getActivity(), TalentsDetailActivity.class);
        startActivity(intent);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The cleared list is shown before the request, so old rows do not stay visible while page
        // 1 reloads.
        list.clear();
        pageIndex = 1;
        adapter.notifyDataSetChanged();
        getInfo();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        pageIndex++;
        getInfo();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Resets the paging state so a recreated view starts at page 1; onCreateView builds a new
        // list and adapter.
        isShow = false;
        pageIndex = 1;
    }
}
