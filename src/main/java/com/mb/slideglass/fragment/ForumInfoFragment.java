/*
 * Shows a paged, pull-to-refresh list of either meetings or forums, chosen by the boolean
 * "council" argument and fetched from a web service through FastHttpHander. onCreateView reads the
 * argument, requests the first page and attaches an adapter built on the same list that the
 * @InjectHttpOk handler appends to. The error handler shows a toast and steps the page index back.
 * Pull-down clears the list and restarts at page 1, while pull-up advances the page before
 * requesting. A tap opens one of three screens, depending on the mode and on whether the item has
 * an external URL.
 */
package com.mb.slideglass.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.internet.FastHttpHander;
import com.android.pc.ioc.internet.InternetConfig;
import com.android.pc.ioc.internet.ResponseEntity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mb.slideglass.R;
import com.mb.slideglass.activity.ForumDetailActivity2;
import com.mb.slideglass.activity.HtmlActivity;
import com.mb.slideglass.activity.TradesCouncilTwoActivity;
import com.mb.slideglass.adapter.SearchAdapter;
import com.mb.slideglass.bean.SearchBean;
import com.mb.slideglass.util.ToastUtil;
import com.mb.slideglass.views.ProgressDialog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 会展信息fragment
 */
public class ForumInfoFragment extends Fragment implements AdapterView.OnItemClickListener,
        PullToRefreshBase.OnRefreshListener2<ListView> {

    private PullToRefreshListView lv_search;
    private SearchAdapter adapter;
    /**
     * The same list instance is passed to SearchAdapter; ok appends to it and pull-down clears it,
     * each followed by notifyDataSetChanged.
     */
    private List<SearchBean> list;
    private boolean council; // 行业会议页（参数council）：会议列表
    private int pageSize = 20;
    /**
     * One-based page number, sent as a string with pageSize on every request, raised by pull-up
     * and reset to 1 by pull-down.
     */
    private int pageIndex = 1;
    /**
     * Created lazily by showProgressDialog and set back to null when dismissed, so the next
     * request builds a new dialog.
     */
    private ProgressDialog progressDialog = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.act_show_details, container, false);
        lv_search = (PullToRefreshListView) view.findViewById(R.id.lv_search);

        list = new ArrayList<>();
        // Missing arguments count as false, which selects the forum list.
        council = getArguments() != null && getArguments().getBoolean("council");
        init();
        adapter = new SearchAdapter(getActivity(), list, R.layout.search_item);
        lv_search.setAdapter(adapter);
        lv_search.setOnItemClickListener(this);
        lv_search.setOnRefreshListener(this);
        return view;
    }

    /**
     * 获取会议列表
     */
    private void init() {
        showProgressDialog(getActivity());
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        InternetConfig config = new InternetConfig();
        // Key 0 tags this request so ok routes its response to case 0.
        config.setKey(0);
        map.put("pageSize", "" + pageSize);
        map.put("pageIndex", "" + pageIndex);
        // The method name depends on the mode: GetMeetingList when council is true, otherwise
        // GetForumList, with the same paging parameters for both.
        FastHttpHander.ajaxWebServer("http://api.exhibition.example/ExhibitionWebService.asmx", council ? "GetMeetingList" : "GetForumList", map,
                config, this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        // the list has a pull-to-refresh header, so positions are shifted by one
        if (council) {
            // In council mode the item's show ID is passed as "mid" to the meeting screen,
            // whatever its other URL.
            intent.putExtra("mid", list.get(position - 1).getShowID());
            intent.setClass(getActivity(), TradesCouncilTwoActivity.class);
            startActivity(intent);
        } else if (TextUtils.isEmpty(list.get(position - 1).getOtherUrl())) {
            // Non-council items without an external URL open the detail screen with their show ID;
            // items that have one open it in HtmlActivity instead.
            intent.putExtra("ID", list.get(position - 1).getShowID());
            intent.setClass(getActivity(), ForumDetailActivity2.class);
            startActivity(intent);
        } else {
            intent.putExtra("OtherUrl", list.get(position - 1).getOtherUrl());
            intent.putExtra("title", "会议介绍");
            intent.setClass(getActivity(), HtmlActivity.class);
            startActivity(intent);
        }
    }

    @InjectHttpOk
    private void ok(ResponseEntity r) {
        dismissProgressDialog();
        // Stopping the refresh indicator here covers both pull directions and the initial load.
        lv_search.onRefreshComplete();
        String content = r.getContentAsString();
        switch (r.getKey()) {
            case 0:
                try {
                    JSONObject json = new JSONObject(content);
                    // optInt returns 0 when status is absent, so a response without a status field
                    // is handled as success.
                    int status = json.optInt("status");
                    if (status == 0) {
                        int total = json.optInt("total");
                        JSONArray array = json.optJSONArray("data");
                        // Pages are appended, not replaced; pull-down empties the list first, so
                        // page 1 starts without old rows.
                        list.addAll(SearchBean.getList(array));
                        adapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    lv_search.onRefreshComplete();
                }
                break;

        }
    }

    private void showProgressDialog(Context context) {
        if (progressDialog == null) {
            progressDialog = ProgressDialog.createDialog(context);
        }
        progressDialog.show();
    }

    private void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @InjectHttpErr
    private void err(ResponseEntity r) {
        // Reverts the increment from onPullUpToRefresh so the failed page is asked for again on
        // the next pull-up; e.g. a failed page 3 leaves pageIndex at 2, and page 1 is never
        // lowered.
        if (pageIndex > 1) pageIndex--;
        dismissProgressDialog();
        ToastUtil.showToast(getActivity(), R.string.error_text);
        lv_search.onRefreshComplete();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Clearing before the request keeps page 1 from being appended after stale rows.
        list.clear();
        pageIndex = 1;
        adapter.notifyDataSetChanged();
        init();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Advanced before the request; err rolls it back if the call fails.
        pageIndex++;
        init();
    }
}
