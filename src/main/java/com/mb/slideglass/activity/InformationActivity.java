/*
 * Shows exhibition news in tabs, one tab per news category. onCreate binds the pager and the tab
 * strip, then requests the category list. When the reply succeeds, the categories fill list, and
 * only then is the pager given its adapter and linked to the tab strip. Each page is a new
 * InformationListFragment given its category title in its arguments. A progress dialog covers the
 * request and is cleared on both success and error.
 */
package com.mb.slideglass.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.internet.FastHttpHander;
import com.android.pc.ioc.internet.InternetConfig;
import com.android.pc.ioc.internet.ResponseEntity;
import com.mb.slideglass.R;
import com.mb.slideglass.app.AppManager;
import com.mb.slideglass.bean.InformationListBean;
import com.mb.slideglass.fragment.InformationListFragment;
import com.mb.slideglass.util.ToastUtil;
import com.mb.slideglass.views.PagerSlidingTabStrip;
import com.mb.slideglass.views.ProgressDialog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数字化展馆-展馆资讯
 */
public class InformationActivity extends FragmentActivity implements View.OnClickListener {

    @Bind(R.id.viewpager)
    ViewPager viewPager;
    @Bind(R.id.tablelayout)
    PagerSlidingTabStrip tabs;
    /**
     * Categories from the server; the adapter reads its titles and page count from here, so the
     * list must be filled before the adapter is set.
     */
    private List<InformationListBean> list = new ArrayList<InformationListBean>();
    public ProgressDialog progressDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_information);
        // Must follow setContentView, since binding looks up the viewpager and tablelayout views
        // in the inflated layout.
        ButterKnife.bind(this);
        AppManager.getAppManager().addActivity(this);
        initHeader();
        getNewsType();
    }

    /***
     * 初始化header
     */
    private void initHeader() {
        ImageButton back = (ImageButton) findViewById(R.id.back);
        TextView title = (TextView) this.findViewById(R.id.title);
        title.setText(getResources().getString(R.string.information_list));
        back.setOnClickListener(this);
    }

    //获取资讯分类
    private void getNewsType() {
        showProgressDialog(this);
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        InternetConfig config = new InternetConfig();
        config.setKey(0);
        FastHttpHander.ajaxWebServer("http://api.service.example/OnlineExhibitionWebService.asmx", "GetNewsType",
                params, config, this);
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
     * 显示加载数据的对话框
     *
     * @param context 上下文
     */
    protected void showProgressDialog(Context context) {
        // Reuses the current dialog if there is one; dismissProgressDialog nulls the field, so the
        // next call creates a new dialog for the given context.
        if (progressDialog == null) {
            progressDialog = ProgressDialog.createDialog(context);
        }
        progressDialog.show();
    }

    /**
     * 显示加载数据的对话框
     *
     * @param context 上下文
     * @param msg     显示的内容
     */
    protected void showProgressDialog(Context context, String msg) {
        if (progressDialog == null) {
            progressDialog = ProgressDialog.createDialog(context);
        }
        progressDialog.setMessage(msg);
        progressDialog.show();
    }

    /**
     * 销毁加载数据的对话框
     */
    protected void dismissProgressDialog() {
        // Dismisses only while the dialog is showing, then clears the field so a dismissed dialog
        // is not shown again.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * post string响应回调
     *
     * @param response http响应实体类
     */
    @InjectHttpOk
    private void ok(ResponseEntity response) {
        dismissProgressDialog();
        String body = response.getContentAsString();
        // Only key 0, the key getNewsType sets, is handled; a status other than 0 leaves the pager
        // with no adapter and no tabs.
        if (response.getKey() == 0) {
            try {
                JSONObject jsonObject = new JSONObject(body);
                int status = jsonObject.optInt("status");
                if (status == 0) {
                    JSONArray jsonArray = jsonObject.optJSONArray("data");
                    // Appends to the list; getNewsType runs once per onCreate, so the list starts
                    // empty for this reply.
                    list.addAll(InformationListBean.getList(jsonArray));
                    viewPager.setAdapter(new TextAdapter(getSupportFragmentManager()));
                    // Styling: purple indicator of height 5, divider padding 10, transparent
                    // underline, no tab background, and tabs stretched to fill the width.
                    tabs.setIndicatorColorResource(R.color.color_purple);
                    tabs.setDividerPadding(10);
                    tabs.setIndicatorHeight(5);
                    tabs.setUnderlineColor(Color.TRANSPARENT);
                    tabs.setTabBackground(0);
                    tabs.setShouldExpand(true);
                    // Called after setAdapter, so the pager already has its pages when the strip
                    // is attached to it.
                    tabs.setViewPager(viewPager);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * post string错误回调
     *
     * @param response http响应实体类
     */
    @InjectHttpErr
    private void err(ResponseEntity response) {
        dismissProgressDialog();
        ToastUtil.showToast(getApplicationContext(), R.string.error_text);
    }

    /**
     * One page per category: three categories give three tabs at positions 0 to 2, each titled
     * with that category's getTitle value.
     */
    class TextAdapter extends FragmentPagerAdapter {
        public TextAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return list.get(position).getTitle();
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter keeps the fragments it creates in the fragment manager, so this
            // runs when a page is first needed; the "title" argument tells the fragment which
            // category it shows.
            Fragment fragment = new InformationListFragment();
            Bundle args = new Bundle();
            args.putString("title", list.get(position).getTitle());
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public int getCount() {
            return list.size();
        }
    }
}
