/*
 * Search screen without history. It reads search_type from the intent, defaulting to "0" for
 * products. The search button or the keyboard search action passes the trimmed text and the type,
 * unchanged, to SearchDetailActivity. The type cannot be switched on this screen.
 */
package com.mb.slideglass.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.mb.slideglass.R;
import com.mb.slideglass.app.AppManager;
import com.mb.slideglass.util.ToastUtil;

/**
 * 产品（企业）搜索：输入关键字后打开搜索结果
 */
public class SearchActivity2 extends BaseActivity implements View.OnClickListener {
    private EditText et_search;
    /**
     * Set once in onCreate and forwarded as is.
     */
    private String searchType;// "0" 产品，"1" 企业

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_search2);
        AppManager.getAppManager().addActivity(this);

        searchType = getIntent().getStringExtra("search_type");
        // A missing extra falls back to product search.
        if (searchType == null) {
            searchType = "0";
        }
        ImageButton back = (ImageButton) findViewById(R.id.back);
        TextView tv_search = (TextView) findViewById(R.id.tv_search);
        et_search = (EditText) findViewById(R.id.et_search);
        // Only company search changes the hint; every other type keeps the layout's hint.
        if ("1".equals(searchType)) {
            et_search.setHint(getValue(R.string.search_company_hint));
        }
        back.setOnClickListener(this);
        tv_search.setOnClickListener(this);
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    // Consumes the keyboard action so it is not handled again.
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tv_search:
                search();
                break;
        }
    }

    private void search() {
        String text = et_search.getText().toString().trim();
        // Input made only of whitespace trims to empty and opens nothing.
        if (TextUtils.isEmpty(text)) {
            ToastUtil.showToast(getApplicationContext(), getValue(R.string.please_input_search_content));
            return;
        }
        Intent intent = new Intent(this, SearchDetailActivity.class);
        // Uses the same extra keys as SearchActivity, so both screens feed SearchDetailActivity
        // alike.
        intent.putExtra("search_type", searchType);
        intent.putExtra("searchText", text);
        startActivity(intent);
    }
}
