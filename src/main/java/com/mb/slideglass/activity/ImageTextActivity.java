/*
 * Shows a product's details as two swipeable pages, an image-and-text page and a user reviews
 * page, with a header row of tabs kept in step with the pager, plus buttons to open the cart or
 * add the item to it. onCreate reads the product id, quantity and stock from the launching Intent,
 * then builds the header and the pager before wiring the bottom buttons. Adding to the cart posts
 * the product id, the logged-in user's id and the quantity to a web service. The reply arrives in
 * ok or err, and ok only handles replies tagged with request key 0, the key addCar sets.
 */
package com.mb.slideglass.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.internet.FastHttpHander;
import com.android.pc.ioc.internet.InternetConfig;
import com.android.pc.ioc.internet.ResponseEntity;
import com.mb.slideglass.R;
import com.mb.slideglass.adapter.MyFragmentPagerAdapter;
import com.mb.slideglass.app.App;
import com.mb.slideglass.app.AppManager;
import com.mb.slideglass.fragment.ImageTextFragment;
import com.mb.slideglass.fragment.UserEvaluateFragment;
import com.mb.slideglass.util.ToastUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 产品介绍(图文详情区)
 */
public class ImageTextActivity extends FragmentActivity implements View.OnClickListener {

    private ViewPager vPager;
    private ArrayList<Fragment> fragmentList;
    private LinearLayout ll_category;
    private TextView tv_image_detail;
    private TextView tv_user_reputation;

    /**
     * Product id, quantity and stock count, all passed in as Intent string extras; id and count
     * are sent unchanged in the add-to-cart request.
     */
    private String id;
    private String count;
    private String stock;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_image_text);
        AppManager.getAppManager().addActivity(this);
        id = getIntent().getStringExtra("id");
        count = getIntent().getStringExtra("count");
        stock = getIntent().getStringExtra("stock");
        initHeader();
        initViewPager();
        LinearLayout ll_look_car = (LinearLayout) findViewById(R.id.ll_look_car);
        TextView tv_add_car = (TextView) findViewById(R.id.tv_add_car);
        // A stock of "0" only dims the add button to half opacity; its click listener is still set
        // below, so a tap still reaches addCar.
        if (Integer.parseInt(stock) == 0) {
            tv_add_car.setAlpha(0.5f);
        }
        ll_look_car.setOnClickListener(this);
        tv_add_car.setOnClickListener(this);
    }

    private void initHeader() {
        ImageButton back = (ImageButton) findViewById(R.id.back);
        TextView title = (TextView) findViewById(R.id.title);
        title.setText("详情");
        back.setOnClickListener(this);
        // Items flagged IsIntegral hide the whole add-to-cart row; the extra defaults to false, so
        // the row stays visible when the extra is absent.
        if (getIntent().getBooleanExtra("IsIntegral", false)) {
            LinearLayout ll_add_car = (LinearLayout) findViewById(R.id.ll_add_car);
            ll_add_car.setVisibility(View.GONE);
        }
    }

    private void initViewPager() {
        vPager = (ViewPager) this.findViewById(R.id.vPager);
        ll_category = (LinearLayout) this.findViewById(R.id.ll_category);
        tv_image_detail = (TextView) this.findViewById(R.id.tv_image_detail);
        tv_user_reputation = (TextView) this.findViewById(R.id.tv_user_reputation);
        tv_image_detail.setOnClickListener(this);
        tv_user_reputation.setOnClickListener(this);
        fragmentList = new ArrayList<>();
        Fragment imageTextFragment = new ImageTextFragment();
        imageTextFragment.setArguments(null);
        Fragment userEvaluateFragment = new UserEvaluateFragment();
        userEvaluateFragment.setArguments(null);

        fragmentList.add(imageTextFragment);
        fragmentList.add(userEvaluateFragment);
        vPager.setAdapter(new MyFragmentPagerAdapter(
                getSupportFragmentManager(), fragmentList));
        // Picks the starting page from the "type" extra: "1" opens page 0 with tab 0 selected, and
        // "2" opens page 1 with tab 1 selected; any other value, or none, leaves page 0 showing
        // with no tab marked selected.
        String type = getIntent().getStringExtra("type");
        if ("1".equals(type)) {
            vPager.setCurrentItem(0);
            ll_category.getChildAt(0).setSelected(true);
        } else if ("2".equals(type)) {
            vPager.setCurrentItem(1);
            ll_category.getChildAt(1).setSelected(true);
        }
        // The listener is attached only after the starting page is chosen, so the tab selection
        // above has to be set by hand rather than through onPageSelected.
        vPager.setOnPageChangeListener(new MyOnPageChangeListener());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            // With a login, opening the cart starts MainActivity with fragmentpage 2 and closes
            // this screen; without one, LoginActivity opens and this screen stays on the stack.
            case R.id.ll_look_car:
                if (App.isLogin) {
                    Intent intent = new Intent();
                    intent.setClass(getApplicationContext(), MainActivity.class);
                    intent.putExtra("fragmentpage", 2);
                    startActivity(intent);
                    finish();
                } else {
                    startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                }
                break;
            case R.id.tv_add_car:
                if (App.isLogin) {
                    addCar();
                } else {
                    startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                }
                break;
            // Tab taps only move the pager; the tab highlight then follows through onPageSelected.
            case R.id.tv_image_detail:
                vPager.setCurrentItem(0);
                break;
            case R.id.tv_user_reputation:
                vPager.setCurrentItem(1);
                break;
        }
    }

    /**
     * Keeps exactly one header tab selected, matching the pager position. It walks one child of
     * ll_category per fragment, so the row needs at least as many children as there are pages.
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageSelected(int position) {
            // Example: moving to position 1 deselects child 0 and selects child 1.
            for (int i = 0; i < fragmentList.size(); i++) {
                View v = ll_category.getChildAt(i);
                v.setSelected(i == position);
            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    }

    //添加购物车
    private void addCar() {
        // Key 0 tags this request so that ok recognises its reply; LinkedHashMap keeps g_id, u_id
        // and count in insertion order for the call.
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        InternetConfig config = new InternetConfig();
        config.setKey(0);
        params.put("g_id", id);
        params.put("u_id", App.getInstance().getUser_2().userid);
        params.put("count", count);
        FastHttpHander.ajaxWebServer("http://api.service.example/ShoopingWebService.asmx", "AddShoppingtrolleyInfo",
                params, config, this);
    }

    @InjectHttpOk
    private void ok(ResponseEntity response) {
        String body = response.getContentAsString();
        // The server's msg is toasted whether status is 0 or not, so the user sees the outcome
        // text either way; a body that fails to parse is only logged.
        if (response.getKey() == 0) {
            try {
                JSONObject jsonObject = new JSONObject(body);
                int status = jsonObject.optInt("status");
                String msg = jsonObject.optString("msg");
                if (status == 0) {
                    ToastUtil.showToast(getApplicationContext(), msg, Toast.LENGTH_SHORT);
                } else {
                    ToastUtil.showToast(getApplicationContext(), msg, Toast.LENGTH_SHORT);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Any failed request shows the generic error_text string.
     */
    @InjectHttpErr
    private void err(ResponseEntity response) {
        ToastUtil.showToast(this, R.string.error_text);
    }
}
