/*
 * Hosts six bottom tabs, each backed by a fragment. A tab's fragment is created the first time
 * that tab is chosen and is afterwards only shown or hidden, so it keeps its state. The start tab
 * comes from the "fragmentpage" extra as an index into TABS. Checking that radio button drives the
 * whole switch through onCheckedChanged.
 */
package com.mb.slideglass.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.mb.slideglass.R;
import com.mb.slideglass.app.App;
import com.mb.slideglass.app.AppManager;
import com.mb.slideglass.fragment.CarFragment;
import com.mb.slideglass.fragment.ExchangeFragment;
import com.mb.slideglass.fragment.HomeFragment;
import com.mb.slideglass.fragment.IMMessageFragment;
import com.mb.slideglass.fragment.IntegralMallFragment;
import com.mb.slideglass.fragment.MyFragment;

/**
 * 功能描述: 主界面：首页、积分商城、购物车、交流、消息、我的；extra fragmentpage 选择页签（2 购物车）
 */
public class MainActivity extends FragmentActivity implements RadioGroup.OnCheckedChangeListener {
    /**
     * The order matters: each id's index here is also its slot in fragments and its case number in
     * createFragment.
     */
    private static final int[] TABS = {R.id.rb_home, R.id.rb_integral, R.id.rb_car, R.id.rb_exchange,
            R.id.rb_message, R.id.rb_mine};
    private final Fragment[] fragments = new Fragment[TABS.length];
    /**
     * Id of the last tab that was let through, used to restore the selection when a tab is
     * blocked.
     */
    private int checked = R.id.rb_home;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        AppManager.getAppManager().addActivity(this);
        RadioGroup rg_tab = (RadioGroup) findViewById(R.id.rg_tab);
        rg_tab.setOnCheckedChangeListener(this);
        // The extra is an index into TABS, so 2 opens the cart tab; checking the button fires
        // onCheckedChanged, which creates the first fragment because the listener was set just
        // above.
        int page = getIntent().getIntExtra("fragmentpage", 0);
        ((RadioButton) findViewById(TABS[page])).setChecked(true);
    }

    /**
     * A blocked tab opens LoginActivity, and group.check(checked) re-enters this method with the
     * previous id, which then passes. For example, starting with fragmentpage 2 while logged out
     * opens login and then falls back to rb_home.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // 购物车、我的需先登录
        if (!App.isLogin && (checkedId == R.id.rb_car || checkedId == R.id.rb_mine)) {
            startActivity(new Intent(this, LoginActivity.class));
            group.check(checked);
            return;
        }
        checked = checkedId;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < TABS.length; i++) {
            // A fragment is added to main_content only on its first selection; the same
            // transaction then shows it and hides every other fragment already created.
            if (TABS[i] == checkedId && fragments[i] == null) {
                fragments[i] = createFragment(i);
                if (fragments[i] != null) transaction.add(R.id.main_content, fragments[i]);
            }
            if (fragments[i] != null) {
                if (TABS[i] == checkedId) transaction.show(fragments[i]);
                else transaction.hide(fragments[i]);
            }
        }
        transaction.commit();
    }

    private Fragment createFragment(int index) {
        switch (index) {
            case 0:
                return new HomeFragment();
            case 1:
                return new IntegralMallFragment();
            case 2:
                return new CarFragment();
            case 3:
                return new ExchangeFragment();
            case 4:
                return new IMMessageFragment();
            default:
                return new MyFragment();
        }
    }
}
