/*
 * Confirms a points payment by showing the order number and total points passed in through the
 * launching intent, with buttons to go back, return home or open the order list.
 */
package com.mb.slideglass.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.mb.slideglass.R;
import com.mb.slideglass.app.AppManager;

public class IntegralPayActivity extends Activity implements View.OnClickListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_integral_pay);
		AppManager.getAppManager().addActivity(this);
        String OrderNumber = getIntent().getStringExtra("OrderNumber");
        // The total is read under the exact key "totalIintegral", so the sender must put it under
        // that same key.
        String totalIntegral = getIntent().getStringExtra("totalIintegral");
		initHeader();
		TextView tv_ordernumber = (TextView) findViewById(R.id.tv_ordernumber);
		TextView tv_integral = (TextView) findViewById(R.id.tv_integral);
		tv_ordernumber.setText("您的订单号为："+OrderNumber);
		tv_integral.setText(totalIntegral);
	}

	private void initHeader() {
		ImageButton back=(ImageButton) findViewById(R.id.back);
	    TextView title=(TextView) findViewById(R.id.title);
	    TextView tv_go_home=(TextView) findViewById(R.id.tv_go_home);
	    TextView tv_look_order=(TextView) findViewById(R.id.tv_look_order);
	    title.setText("支付订单");
	    back.setOnClickListener(this);
	    tv_go_home.setOnClickListener(this);
	    tv_look_order.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.tv_go_home:
			// 退出到主页
			AppManager.getAppManager().finishAllActivity();
			startActivity(new Intent(IntegralPayActivity.this, MainActivity.class));
			break;
		case R.id.tv_look_order:
			// 查看订单
			startActivity(new Intent(IntegralPayActivity.this, MyOrderActivity.class));
		default:
			break;
		}
	}
}
