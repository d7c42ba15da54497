/*
 * Share screen with three targets; a tap on any of them sends the app name and a logo image URL to
 * SharkUtils.share, and the back button finishes the activity.
 */
package com.mb.slideglass.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.mb.slideglass.R;
import com.mb.slideglass.app.AppManager;
import com.mb.slideglass.util.SharkUtils;

public class ShareActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_share);
        AppManager.getAppManager().addActivity(this);
        initView();
    }

    private void initView() {
        ImageButton back = (ImageButton) findViewById(R.id.back);
        TextView title = (TextView) findViewById(R.id.title);
        title.setText("软件分享");
        back.setOnClickListener(this);
        init();
    }

    /**
     * The three share views are found by id and routed to onClick, which distinguishes them only
     * by that id.
     */
    private void init() {
        TextView tv_weibo = (TextView) findViewById(R.id.tv_weibo);
        TextView tv_weixin = (TextView) findViewById(R.id.tv_weixin);
        TextView tv_qqzone = (TextView) findViewById(R.id.tv_qqzone);
        tv_weibo.setOnClickListener(this);
        tv_weixin.setOnClickListener(this);
        tv_qqzone.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.tv_weibo:
                // All three branches pass identical arguments with the application context, so
                // which view was tapped does not change what is shared.
                SharkUtils.share("载玻片", "http://203.0.113.10/Content/images/logo.png", getApplicationContext());
                break;
            case R.id.tv_weixin:
                SharkUtils.share("载玻片","http://203.0.113.10/Content/images/logo.png",getApplicationContext());
                break;
            case R.id.tv_qqzone:
                SharkUtils.share("载玻片","http://203.0.113.10/Content/images/logo.png",getApplicationContext());
                break;
        }
    }

    private void share(String weibo) {

    }
}
