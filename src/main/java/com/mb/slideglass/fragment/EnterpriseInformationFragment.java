/*
 * Shows a company directory in two parts: one web-service call fills an alphabetically sorted list
 * with a letter side bar, and a second call adds a header above it holding a list of new
 * companies. Both requests are sent from onCreateView, each tagged with its own key. Both answers
 * come back through ok or err, where the key decides which list to build. Tapping an entry in
 * either list opens the company detail screen with that entry's id, and one progress dialog is
 * shared by both requests.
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
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.internet.FastHttpHander;
import com.android.pc.ioc.internet.InternetConfig;
import com.android.pc.ioc.internet.ResponseEntity;
import com.mb.slideglass.R;
import com.mb.slideglass.activity.EnterpriseinformationActivity2;
import com.mb.slideglass.bean.EnterpriseBean;
import com.mb.slideglass.util.PinyinComparator;
import com.mb.slideglass.util.SortEnterAdapter;
import com.mb.slideglass.util.SortModel;
import com.mb.slideglass.util.ToastUtil;
import com.mb.slideglass.views.ProgressDialog;
import com.mb.slideglass.views.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EnterpriseInformationFragment extends Fragment {

    private View rootView;

    private TextView dialog;

    private SortEnterAdapter adapter;

    private SideBar sideBar;

    private ListView sortListView;

    private ListView lv_new;

    private ProgressDialog progressDialog = null;

    /**
     * Sorted entries of the main list. This stays null until the key-0 response succeeds, and any
     * index into it must first skip header rows.
     */
    private List<SortModel> SourceDateList;

    /**
     * Entries shown in the header's list of new companies, filled by the key-1 response.
     */
    private List<SortModel> NewSourceDateList;

    private List<EnterpriseBean> list = new ArrayList<>();

    /**
     * 根据拼音来排列ListView里面的数据类
     */
    private PinyinComparator pinyinComparator;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fr_enterprise_info, container,false);

        sortListView = (ListView) rootView.findViewById(R.id.lv);
        lv_new = (ListView) rootView.findViewById(R.id.lv_new);
        initViews();
        getEnterpriseList();
        getNewEnterpriseList();

        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                                    long arg3) {
                // List positions count header rows, so the header count is subtracted. For
                // example, with the new-company header present, tapping position 3 reads
                // SourceDateList index 2.
                Intent intent = new Intent();
                intent.setClass(getActivity(),EnterpriseinformationActivity2.class);
                // the header view (new companies) is only added once its request succeeds
                intent.putExtra("Enterprise_Id", SourceDateList.get(position - sortListView.getHeaderViewsCount()).getId());
                startActivity(intent);
            }
        });


        return rootView;
    }

    /**
     * Requests the letter-sorted company list under key 0, which routes its answer to the first
     * case of ok.
     */
    private void getEnterpriseList() {
        showProgressDialog(getActivity());
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        InternetConfig config = new InternetConfig();
        config.setKey(0);
        FastHttpHander.ajaxWebServer("http://api.example/OnlineExhibitionWebService.asmx", "GetCompanyListSortByLetter", config, this);
    }

    /**
     * Requests the new-company list under key 1, which is handled by the second case of ok.
     */
    private void getNewEnterpriseList() {
        showProgressDialog(getActivity());
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        InternetConfig config = new InternetConfig();
        config.setKey(1);
        FastHttpHander.ajaxWebServer("http://api.example/OnlineExhibitionWebService.asmx", "GetNewCompanyList", config, this);
    }

    /**
     * Creates a dialog only when none exists, so the second request in onCreateView shows the same
     * dialog instead of a new one.
     */
    private void showProgressDialog(Context cont) {
        if (progressDialog == null) {
            progressDialog = ProgressDialog.createDialog(cont);
        }
        progressDialog.show();
    }

    /**
     * Hides the dialog and drops the reference, so the next showProgressDialog builds a fresh one.
     * Because both requests share it, whichever answer arrives first hides it.
     */
    private void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Runs for each successful response, and the key set before the request decides whether the
     * sorted list or the header list is built. A body that is not JSON, or a status other than 0,
     * leaves the screen unchanged.
     */
    @InjectHttpOk
    private void ok(ResponseEntity res) {
        dismissProgressDialog();
        String data = res.getContentAsString();
        int key = res.getKey();
        switch (key) {
            case 0:
                try {
                    JSONObject jo = new JSONObject(data);
                    int code = jo.optInt("status");
                    if (code == 0) {
                        SourceDateList = SortModel.getList(jo.optJSONArray("data"));
                        // 根据a-z进行排序源数据
                        Collections.sort(SourceDateList, pinyinComparator);
                        // The adapter is kept in a field because both the side bar listener and
                        // the header re-attach step read it.
                        adapter = new SortEnterAdapter(getActivity(), SourceDateList);
                        sortListView.setAdapter(adapter);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            case 1:
                try {
                    JSONObject jo = new JSONObject(data);
                    int code = jo.optInt("status");
                    if (code == 0) {
                        NewSourceDateList = SortModel.getList(jo.optJSONArray("data"));

                        // The header's own ListView replaces the lv_new reference found in the
                        // fragment layout.
                        View headView = View.inflate(getActivity(), R.layout.companyname_headview, null);
                        lv_new = (ListView) headView.findViewById(R.id.lv_new);
                        lv_new.setAdapter(new SortEnterAdapter(getActivity(), NewSourceDateList));
                        lv_new.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                            @Override
                            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                                Intent intent = new Intent();
                                intent.setClass(getActivity(), EnterpriseinformationActivity2.class);
                                // The header list has no header of its own, so its positions map
                                // straight onto NewSourceDateList.
                                intent.putExtra("Enterprise_Id", NewSourceDateList.get(position).getId());
                                startActivity(intent);
                            }
                        });
                        // On older platform versions ListView accepts a header only before an
                        // adapter is set. So the adapter is cleared, the header is added, and then
                        // the main adapter is set again.
                        sortListView.setAdapter(null);
                        sortListView.addHeaderView(headView);
                        sortListView.setAdapter(adapter);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
        }
    }


    /**
     * Any failed request hides the shared dialog and shows the generic error toast, whatever key
     * it carried.
     */
    @InjectHttpErr
    private void err(ResponseEntity res) {
        dismissProgressDialog();
        ToastUtil.showToast(getActivity(), R.string.error_text);
    }

    /**
     * 初始化界面数据
     */
    private void initViews() {
        // The comparator must exist before a key-0 response arrives, since ok sorts with it, and
        // initViews runs before either request is sent.
        pinyinComparator = new PinyinComparator();

        sideBar = (SideBar) rootView.findViewById(R.id.sidebar);
        sideBar.setTextView(dialog);

        //设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                // Touches on the side bar before the main list has loaded are ignored.
                if (adapter == null) return;
                //该字母首次出现的位置
                int position = adapter.getPositionForSection(s.charAt(0));
                // A result of -1 means no entry starts with the touched letter, so the list does
                // not move. Otherwise the header count is added; for example, a first 'C' entry at
                // adapter position 5 with one header becomes list row 6.
                if(position != -1){
                    sortListView.setSelection(position + sortListView.getHeaderViewsCount());
                }

            }
        });


    }

}
