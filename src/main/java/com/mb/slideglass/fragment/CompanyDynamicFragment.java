/*
 * Lists a company's news with pull-down reload and pull-up paging. The id argument is sent as cid
 * to GetCompanyNewsList with pageSize 10 and the current pageIndex, and ok appends the parsed
 * items to list behind the adapter. isShow records whether the first page has been handled, so the
 * no-data view is decided only then. Pull-down clears the list and restarts at page 1, pull-up
 * advances pageIndex, and err undoes that advance but never below 1. Tapping a row hands the
 * item's news content to CompanyDynamicDetailActivity.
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
import com.mb.slideglass.activity.CompanyDynamicDetailActivity;
import com.mb.slideglass.adapter.CompanyDynamicAdapter;
import com.mb.slideglass.bean.CompanyDynamicBean;
import com.mb.slideglass.bean.TalentsRecruitBean;
import com.mb.slideglass.util.ToastUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 人才：公司动态
 */

public class CompanyDynamicFragment extends Fragment implements PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener {

    private PullToRefreshListView lv_search;//pulltorefreshlistview控件

    private LinearLayout ll_no_data;//是否有数据视图

    private List<CompanyDynamicBean> list;//公司动态数据集合

    private CompanyDynamicAdapter adapter;//公司动态数据适配器

    private int pageSize = 10;//一页显示的count

    private int pageIndex = 1;//第几页
    private String id;//cid
    /**
     * Stays false until the first status-0 response; onDestroyView resets it.
     */
    private boolean isShow;//判断是否是上拉刷新或第一次加载数据

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fr_company_dynamic,container,false);
        id=getArguments().getString("id");
        lv_search = (PullToRefreshListView) root.findViewById(R.id.lv_search);
        ll_no_data = (LinearLayout) root.findViewById(R.id.ll_no_data);
        list = new ArrayList<CompanyDynamicBean>();
        adapter = new CompanyDynamicAdapter(getActivity(), list, R.layout.item_company_dynamic);
        lv_search.setAdapter(adapter);
        // Loads page 1 as soon as the view is built; the listeners set below only matter for later
        // pulls.
        getInfo();
        lv_search.setOnRefreshListener(this);
        // BOTH enables pull-down (onPullDownToRefresh, reload) and pull-up (onPullUpToRefresh,
        // next page).
        lv_search.setMode(PullToRefreshBase.Mode.BOTH);
        lv_search.setOnItemClickListener(this);
        return root;
    }

    private void getInfo() {
        LinkedHashMap<String, String> param = new LinkedHashMap<String, String>();
        InternetConfig config = new InternetConfig();
        config.setKey(0);
        param.put("cid", id);
        param.put("pageSize", pageSize+"");
        param.put("pageIndex", pageIndex+"");
        FastHttpHander.ajaxWebServer("http://appapi.example/OnlineExhibitionWebService.asmx", "GetCompanyNewsList", param, config, this);
    }

    @InjectHttpOk
    private void ok(ResponseEntity r) {
        // Ends the refresh indicator up front, so it stops even if parsing fails or the status is
        // non-zero.
        lv_search.onRefreshComplete();
        String content = r.getContentAsString();
        if (r.getKey() == 0) {
            try {
                JSONObject jo = new JSONObject(content);
                if (jo.optInt("status") == 0) {
                    JSONArray jArray = jo.optJSONArray("data");
                    // Only the first handled response decides the no-data view: an empty data
                    // array shows it, any entries hide it.
                    if (!isShow) {
                        if (TalentsRecruitBean.getList2(jArray).size() == 0) {
                            ll_no_data.setVisibility(View.VISIBLE);
                        } else {
                            ll_no_data.setVisibility(View.GONE);
                        }
                    }
                    list.addAll(CompanyDynamicBean.getList(jArray));
                    adapter.notifyDataSetChanged();
                    // Set after every status-0 response, so later pages, even empty ones, leave
                    // the no-data view alone.
                    isShow = true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                lv_search.onRefreshComplete();
            }
        }
    }

    @InjectHttpErr
    private void err(ResponseEntity r) {
        // Undoes the pull-up increment, for example a failed pull to page 3 returns pageIndex to
        // 2. The guard keeps it at 1 when a first load or pull-down reload fails.
        if (pageIndex > 1) pageIndex--;
        lv_search.onRefreshComplete();
        ToastUtil.showToast(getActivity(), R.string.error_text);
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        // The refresh list counts a header row at position 0, so one is subtracted to reach the
        // matching entry in list.
        intent.putExtra("content", list.get(position - 1).getNewsContent());
        intent.setClass(getActivity(), CompanyDynamicDetailActivity.class);
        startActivity(intent);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Clearing and notifying first empties the list on screen at once; ok then refills it from
        // page 1. isShow stays true, so the no-data view is not re-evaluated on this reload.
        list.clear();
        pageIndex = 1;
        adapter.notifyDataSetChanged();
        getInfo();
    }
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Raised before the request, so the first pull-up asks for page 2.
        pageIndex += 1;
        getInfo();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Resetting on view teardown makes a recreated view start at page 1 and decide the no-data
        // view again; onCreateView also builds a fresh list.
        isShow = false;
        pageIndex = 1;
    }

}
