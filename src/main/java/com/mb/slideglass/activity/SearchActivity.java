/*
 * Search entry screen with recent-search history. The search button, the keyboard search action
 * and a tap on a history row all call search(). That method moves the word to the front of the
 * history, trims the list to ten, stores it as a JSON array string in SharedPreferences and opens
 * SearchDetailActivity with the chosen type and word. A product/company toggle sets searchType.
 * The adapter shares the history list, so each change is followed by showHistory().
 */
package com.mb.slideglass.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.mb.slideglass.R;
import com.mb.slideglass.adapter.SearchHistoryAdapter;
import com.mb.slideglass.app.AppManager;
import com.mb.slideglass.util.SPUtils;
import com.mb.slideglass.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 搜索：输入关键字搜索产品或企业，结果在SearchDetailActivity显示；保存搜索历史
 * extra SeachType："1" 企业，"2" 产品（展馆），"3" 商城，"4" 论坛，"5" 人才；企业以外都按产品搜索
 */
public class SearchActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, TextView.OnEditorActionListener {

    /** 搜索历史在SharedPreferences中的key */
    public static final String HISTORY_KEY = "search_history";
    /**
     * Example: with ten entries, a new word makes eleven, and the oldest is dropped.
     */
    private static final int HISTORY_MAX = 10;

    private EditText et_search;
    private TextView tv_product;
    private TextView tv_company;
    private TextView tv_clear;
    private ListView lv_history;
    /**
     * The adapter holds this same instance, so the list is changed in place and never reassigned.
     */
    private List<String> historyList = new ArrayList<String>();
    private SearchHistoryAdapter historyAdapter;
    /** SearchDetailActivity的search_type："0" 产品，"1" 企业 */
    private String searchType = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        AppManager.getAppManager().addActivity(this);
        // Only "1" selects company search; null or any other value keeps product search "0".
        if ("1".equals(getIntent().getStringExtra("SeachType"))) {
            searchType = "1";
        }
        ImageButton back = (ImageButton) findViewById(R.id.back);
        TextView tv_search = (TextView) findViewById(R.id.tv_search);
        et_search = (EditText) findViewById(R.id.et_search);
        tv_product = (TextView) findViewById(R.id.tv_product);
        tv_company = (TextView) findViewById(R.id.tv_company);
        tv_clear = (TextView) findViewById(R.id.tv_clear);
        lv_history = (ListView) findViewById(R.id.lv_history);
        back.setOnClickListener(this);
        tv_search.setOnClickListener(this);
        tv_product.setOnClickListener(this);
        tv_company.setOnClickListener(this);
        tv_clear.setOnClickListener(this);
        et_search.setOnEditorActionListener(this);
        historyAdapter = new SearchHistoryAdapter(this, historyList, R.layout.item_search_history);
        lv_history.setAdapter(historyAdapter);
        lv_history.setOnItemClickListener(this);
        showType();
        loadHistory();
    }

    private void showType() {
        // Exactly one tab is selected, mirroring searchType, and the hint follows it.
        tv_product.setSelected("0".equals(searchType));
        tv_company.setSelected("1".equals(searchType));
        et_search.setHint("1".equals(searchType) ? R.string.search_company_hint : R.string.search_product_hint);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tv_search:
                search(et_search.getText().toString().trim());
                break;
            case R.id.tv_product:
                searchType = "0";
                showType();
                break;
            case R.id.tv_company:
                searchType = "1";
                showType();
                break;
            case R.id.tv_clear:
                // Clearing stores "[]" and hides the clear link.
                historyList.clear();
                saveHistory();
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            search(et_search.getText().toString().trim());
            // Returning true consumes the search action.
            return true;
        }
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes historyList directly, which is also the adapter's data in the same
        // order.
        String word = historyList.get(position);
        et_search.setText(word);
        // Places the cursor after the inserted word.
        et_search.setSelection(word.length());
        // search() moves the tapped word to the front of the history.
        search(word);
    }

    /**
     * 记入搜索历史，打开搜索结果
     */
    private void search(String word) {
        // Empty input is rejected before the history is touched.
        if (TextUtils.isEmpty(word)) {
            ToastUtil.showToast(getApplicationContext(), getValue(R.string.please_input_search_content));
            return;
        }
        // Removing before inserting keeps entries unique. Example: [a, b, c] and a search for b
        // gives [b, a, c].
        historyList.remove(word);
        historyList.add(0, word);
        // The oldest entries at the end are dropped until at most ten remain.
        while (historyList.size() > HISTORY_MAX) {
            historyList.remove(historyList.size() - 1);
        }
        // History is saved before the results screen opens.
        saveHistory();
        Intent intent = new Intent(this, SearchDetailActivity.class);
        intent.putExtra("search_type", searchType);
        intent.putExtra("searchText", word);
        startActivity(intent);
    }

    private void loadHistory() {
        historyList.clear();
        try {
            // The default "[]" gives an empty history on first run. A stored value that is not a
            // JSON array is only logged, and the list stays empty.
            JSONArray array = new JSONArray((String) SPUtils.get(this, HISTORY_KEY, "[]"));
            for (int i = 0; i < array.length(); i++) {
                historyList.add(array.optString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        showHistory();
    }

    private void saveHistory() {
        // The whole list is written back as a JSON array string, in order.
        SPUtils.put(this, HISTORY_KEY, new JSONArray(historyList).toString());
        showHistory();
    }

    private void showHistory() {
        historyAdapter.notifyDataSetChanged();
        // The clear link shows only while there is history.
        tv_clear.setVisibility(historyList.isEmpty() ? View.GONE : View.VISIBLE);
    }
}
