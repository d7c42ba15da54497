/*
 * Lets the user search for an address and returns the chosen location to the caller. Every
 * non-empty edit of the keyword field sends a Baidu suggestion request. Results arrive
 * asynchronously in onGetSuggestionResult, which rebuilds the shared list that the adapter
 * displays. Tapping a suggestion that has coordinates finishes the activity with RESULT_OK,
 * carrying the latitude, longitude and key in the result intent.
 */
package com.mb.slideglass.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.mb.slideglass.R;
import com.mb.slideglass.adapter.AutioCompleteAdapter;
import com.mb.slideglass.app.AppManager;
import com.mb.slideglass.bean.SelectNavigationBean;

import java.util.ArrayList;
import java.util.List;

public class SelectNavigationActivity extends BaseActivity implements OnGetSuggestionResultListener, View.OnClickListener, AdapterView.OnItemClickListener {
    private ListView lv_list;
    private SuggestionSearch mSuggestionSearch;
    private EditText keyWorldsView;
    /**
     * Backs the adapter directly, so it is cleared and refilled in place rather than replaced; the
     * adapter shows changes only after notifyDataSetChanged.
     */
    private List<SelectNavigationBean> list = new ArrayList<SelectNavigationBean>();
    private AutioCompleteAdapter sugAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_select_navigation);
        AppManager.getAppManager().addActivity(this);
        setHeader();
        lv_list = (ListView) findViewById(R.id.lv_list);
        mSuggestionSearch = SuggestionSearch.newInstance();
        mSuggestionSearch.setOnGetSuggestionResultListener(this);
        keyWorldsView = (EditText) findViewById(R.id.searchkey);
        sugAdapter = new AutioCompleteAdapter(this, list, R.layout.act_select_navigation_item);
        lv_list.setAdapter(sugAdapter);
        lv_list.setOnItemClickListener(this);
        /**
         * 当输入关键字变化时，动态更新建议列表
         */
        keyWorldsView.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable arg0) {
            }

            @Override
            public void beforeTextChanged(CharSequence cs, int arg1,
                                          int arg2, int arg3) {
            }

            @Override
            public void onTextChanged(CharSequence cs, int arg1, int arg2,
                                      int arg3) {
                // An emptied field sends no request, so the last suggestions stay on screen.
                if (cs.length() <= 0) {
                    return;
                }

                /**
                 * 使用建议搜索服务获取建议列表，结果在onGetSuggestionResult()中更新
                 */
                mSuggestionSearch
                        .requestSuggestion((new SuggestionSearchOption())
                                .keyword(cs.toString()).city("中国"));
            }
        });
    }

    private void setHeader() {
        TextView title = (TextView) findViewById(R.id.title);
        ImageButton back = (ImageButton) findViewById(R.id.back);
        back.setOnClickListener(this);
        title.setText("搜索地址");
    }

    @Override
    public void onGetSuggestionResult(SuggestionResult res) {
        // A null result or a null suggestion list is ignored, and the previous suggestions are
        // kept.
        if (res == null || res.getAllSuggestions() == null) {
            return;
        }
        // Old entries are dropped so the list holds only the newest response; each SuggestionInfo
        // is then copied into a bean with its key, city, district and point.
        if (list != null) {
            list.clear();
        }
        List<SuggestionResult.SuggestionInfo> infos = res.getAllSuggestions();
        for (int i = 0; i < infos.size(); i++) {
            SelectNavigationBean bean = new SelectNavigationBean();
            bean.setKey(infos.get(i).key);
            bean.setCity(infos.get(i).city);
            bean.setDistrict(infos.get(i).district);
            bean.setPt(infos.get(i).pt);
            bean.setKey(infos.get(i).key);
            list.add(bean);
        }
        Log.i("Home", "" + list);
        sugAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Suggestions without a point carry no coordinates, so tapping one does nothing and the
        // screen stays open. The position indexes the list directly because the adapter wraps that
        // same list.
        if (list.get(position).getPt() == null) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("lat", list.get(position).getPt().latitude);
        intent.putExtra("lng", list.get(position).getPt().longitude);
        intent.putExtra("address", list.get(position).getKey());
        // The result carries lat and lng as doubles and address as the suggestion key, and the
        // caller receives it when the activity finishes right after.
        setResult(RESULT_OK, intent);
        finish();
    }
}
