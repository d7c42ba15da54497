/*
 * Shows a paged, pull-to-refresh news list for the category named by the "title" argument, fetched
 * from the online exhibition web service. onCreateView attaches the adapter to the shared list and
 * requests page 1. The @InjectHttpOk handler appends each page and passes the list to the adapter;
 * the error handler reports the failure and steps the page back. Pull-down clears and reloads from
 * page 1, and pull-up fetches the next page. A tap opens the item's link in HtmlActivity, with its
 * type as the title.
 */
package com.mb.slideglass.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import com.mb.slideglass.activity.HtmlActivity;
import com.mb.slideglass.adapter.InformationListAdapter;
import com.mb.slideglass.bean.InformationItemBean;
import com.mb.slideglass.util.ToastUtil;
import com.mb.slideglass.views.ProgressDialog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 资讯列表fragment
 */
public class InformationListFragment extends Fragment implements
        AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {

    private PullToRefreshListView lv_search;
    private int pageSize = 20;
    private int pageIndex = 1;
    private View rootView;
    private ProgressDialog progressDialog = null;
    /**
     * Given to the adapter in its constructor and again through setData; appended to on each page
     * and cleared on pull-down.
     */
    private List<InformationItemBean> list = new ArrayList<InformationItemBean>();
    private InformationListAdapter adapter;
    /**
     * Category name sent as the "type" parameter; getArguments must be non-null when the view is
     * created.
     */
    private String title;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frag_information_list, container,
                false);
        lv_search = (PullToRefreshListView) rootView
                .findViewById(R.id.lv_search);
        title = getArguments().getString("title");
        adapter = new InformationListAdapter(getActivity(), list,
                R.layout.information_item_list);
        lv_search.setAdapter(adapter);
        // The adapter is attached before the first request is sent.
        getNewsListType();

        lv_search.setOnItemClickListener(this);
        lv_search.setOnRefreshListener(this);
        return rootView;
    }

    private void getNewsListType() {
        showProgressDialog(getActivity());
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        // LinkedHashMap keeps the parameters in insertion order: type, pageSize, pageIndex.
        map.put("type", title);
        map.put("pageSize", "" + pageSize);
        map.put("pageIndex", "" + pageIndex);
        InternetConfig config = new InternetConfig();
        // Key 0 matches the only case ok handles; replies with any other key are ignored.
        config.setKey(0);
        FastHttpHander.ajaxWebServer("http://api.exhibition.example/OnlineExhibitionWebService.asmx",
                "GetNewsListByTypeName", map, config, this);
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

    @InjectHttpOk
    private void ok(ResponseEntity r) {
        dismissProgressDialog();
        // The refresh indicator is stopped for every reply, including those with a non-zero
        // status.
        lv_search.onRefreshComplete();
        String content = r.getContentAsString();
        switch (r.getKey()) {
            case 0:
                try {
                    JSONObject json = new JSONObject(content);
                    // A missing status reads as 0 through optInt and counts as success; any other
                    // value leaves the list unchanged.
                    int status = json.optInt("status");
                    if (status == 0) {
                        JSONArray array = json.optJSONArray("data");
                        // Each page is added after the rows already shown; e.g. after pages 1 and
                        // 2 at pageSize 20 the list holds up to 40 items.
                        list.addAll(InformationItemBean.getList(array));
                        // Hands the whole accumulated list to the adapter, not just the new page.
                        adapter.setData(list);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    lv_search.onRefreshComplete();
                }
                break;

            default:
                break;
        }
    }

    @InjectHttpErr
    private void err(ResponseEntity r) {
        // Reverts the pull-up increment so the failed page is retried next time; e.g. a failed
        // page 3 leaves pageIndex at 2.
        if (pageIndex > 1) pageIndex--;
        dismissProgressDialog();
        ToastUtil.showToast(getActivity(), R.string.error_text);
        lv_search.onRefreshComplete();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Clearing and notifying first empties the view while page 1 loads.
        list.clear();
        pageIndex = 1;
        adapter.notifyDataSetChanged();
        getNewsListType();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Advanced before requesting; err rolls it back on failure.
        pageIndex++;
        getNewsListType();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        Intent intent = new Intent();
        // the list has a pull-to-refresh header, so positions are shifted by one
        intent.putExtra("title", list.get(position - 1).getZxType());
        // The link goes under "OtherUrl", the same key ForumInfoFragment uses when it opens
        // external pages in HtmlActivity.
        intent.putExtra("OtherUrl", list.get(position - 1).getLinkURL());
        intent.setClass(getActivity(), HtmlActivity.class);
        startActivity(intent);
    }

}
