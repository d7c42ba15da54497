/*
 * Shows one job posting taken from the "Talents" argument, with a grid of its keywords and, below
 * them, a paged list of similar postings from the recruitment web service. onCreateView fills the
 * header from that posting and asks for page 1 of similar postings. Pulling up at the bottom
 * raises pageIndex and asks for the next page, and the annotated ok handler appends each page to
 * the list behind the adapter. err rolls pageIndex back so a failed page is requested again on the
 * next pull, and tapping a row opens that posting by its hid.
 */
package com.mb.slideglass.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.internet.FastHttpHander;
import com.android.pc.ioc.internet.InternetConfig;
import com.android.pc.ioc.internet.ResponseEntity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mb.slideglass.R;
import com.mb.slideglass.activity.TalentsDetailActivity;
import com.mb.slideglass.adapter.BrightSpotAdapter;
import com.mb.slideglass.adapter.TalentsRecruitAdapter;
import com.mb.slideglass.bean.BrightSpotBean;
import com.mb.slideglass.bean.TalentsRecruit;
import com.mb.slideglass.bean.TalentsRecruitBean;
import com.mb.slideglass.util.ToastUtil;
import com.mb.slideglass.views.MyGridView;
import com.mb.slideglass.views.MyListView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PositionDetailFragment extends Fragment implements AdapterView.OnItemClickListener,
        PullToRefreshBase.OnRefreshListener<ScrollView> {

    /**
     * Kept as a field because setInit and initGrid look up their views through it, so both must
     * run after the inflate call.
     */
    private View rootView;
    /**
     * Every header field and the request's hid come from this posting, so a missing "Talents"
     * argument fails at its first use in setInit.
     */
    private TalentsRecruit talents;
    private MyListView lv_list;
    private TalentsRecruitAdapter adapter;
    private List<TalentsRecruitBean> list;

    /**
     * Held as a String because the request parameters go into a String-to-String map.
     */
    private String pageSize = "20";

    /**
     * Page number starting at 1. onRefresh increments it, err decrements it when it is above 1,
     * and nothing here resets it.
     */
    private int pageIndex = 1;

    private PullToRefreshScrollView scrollview;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fr_position_detail, container, false);
        talents = getArguments().getParcelable("Talents");
        lv_list = (MyListView) rootView.findViewById(R.id.lv_list);
        scrollview = (PullToRefreshScrollView) rootView.findViewById(R.id.scrollview);
        // Only pulling up from the end fires onRefresh; there is no pull-down reload of page 1.
        scrollview.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        scrollview.setOnRefreshListener(this);
        setInit();
        initGrid();
        // ok adds to this list object and then notifies the adapter built on it, so the list must
        // exist before the adapter is created.
        list = new ArrayList<TalentsRecruitBean>();
        initList();
        adapter = new TalentsRecruitAdapter(getActivity(), list, R.layout.item_talents_recruit);
        lv_list.setAdapter(adapter);
        lv_list.setOnItemClickListener(this);
        return rootView;
    }

    private void setInit() {
        TextView tv_workname = (TextView) rootView.findViewById(R.id.tv_workname);
        TextView tv_time = (TextView) rootView.findViewById(R.id.tv_time);
        TextView tv_companyname = (TextView) rootView.findViewById(R.id.tv_companyname);
        TextView tv_address = (TextView) rootView.findViewById(R.id.tv_address);
        TextView tv_education = (TextView) rootView.findViewById(R.id.tv_education);
        TextView tv_money = (TextView) rootView.findViewById(R.id.tv_money);
        TextView tv_workexper = (TextView) rootView.findViewById(R.id.tv_workexper);
        TextView tv_people_num = (TextView) rootView.findViewById(R.id.tv_people_num);
        TextView tv_work_type = (TextView) rootView.findViewById(R.id.tv_work_type);
        TextView tv_require = (TextView) rootView.findViewById(R.id.tv_require);
        TextView tv_workjob = (TextView) rootView.findViewById(R.id.tv_workjob);

        // The job line is the localized label, a colon, then the industry type, for example
        // "<label>:<industry type>".
        tv_workjob.setText(getResources().getString(R.string.job) + ":" + talents.getIndustryTypeStr());
        tv_workname.setText(talents.getTitle());
        tv_time.setText(talents.getPublishTime());
        tv_companyname.setText(talents.getCompanyName());
        tv_address.setText(talents.getWorkLocation());
        tv_education.setText(talents.getEducationalLevel());
        tv_money.setText(talents.getSalaryRange());
        tv_workexper.setText(talents.getWorkExper());
        tv_people_num.setText(talents.getHiringCount());
        tv_work_type.setText(talents.getJobTypeStr());
        tv_require.setText(talents.getRequirements());
    }

    /**
     * Asks for page pageIndex of postings similar to this one, using this posting's id as hid.
     */
    private void initList() {
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        InternetConfig config = new InternetConfig();
        // Key 0 is returned by re.getKey(), so ok handles this response in its case 0.
        config.setKey(0);
        map.put("hid", talents.getId());
        map.put("pageSize", pageSize);
        map.put("pageIndex", "" + pageIndex);
        // Passing this makes the InjectHttpOk and InjectHttpErr methods below receive the
        // response.
        FastHttpHander.ajaxWebServer("http://appapi.service-host.example/RecruitmentWebService.asmx", "GetSimilarHiringInfos",
                map, config, this);

    }

    private void initGrid() {
        MyGridView mgv = (MyGridView) rootView.findViewById(R.id.mgv1);
        // The keyword grid gets the strings that BrightSpotBean.getList builds from the posting's
        // key array.
        List<String> list = BrightSpotBean.getList(talents.getKeyArray());
        BrightSpotAdapter adapter = new BrightSpotAdapter(getActivity(), list, R.layout.item_bright_spot);
        mgv.setAdapter(adapter);
    }

    @InjectHttpOk
    private void ok(ResponseEntity re) {
        // The pull indicator is stopped before parsing, so it also stops when the status is
        // non-zero or the JSON is invalid.
        scrollview.onRefreshComplete();
        String content = re.getContentAsString();
        switch (re.getKey()) {
            case 0:
                JSONObject object;
                try {
                    object = new JSONObject(content);
                    // Only status 0 appends anything. Any other status leaves pageIndex where
                    // onRefresh put it, so if page 2 returns status 1, the next pull asks for page
                    // 3.
                    if (object.optInt("status") == 0) {
                        JSONArray array = object.optJSONArray("data");
                        // Pages are appended, not replaced, so the list grows in request order.
                        list.addAll(TalentsRecruitBean.getList2(array));
                        adapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

        }

    }

    @InjectHttpErr
    private void err(ResponseEntity re) {
        // Undoes onRefresh's increment. A failed pull from page 1 to page 2 sets it back to 1, so
        // the next pull asks for page 2 again; the check keeps a failed first load from dropping
        // it to 0.
        if (pageIndex > 1) pageIndex--;
        scrollview.onRefreshComplete();
        ToastUtil.showToast(getActivity(), R.string.error_text);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        // The click position is used directly as the list index, and the id goes out under the
        // extra key "Hid".
        intent.putExtra("Hid", list.get(position).gethId());
        intent.setClass(getActivity(), TalentsDetailActivity.class);
        startActivity(intent);
    }

    @Override
    public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // The increment comes first so that initList sends the next page number.
        pageIndex++;
        initList();
    }

}
