/*
 * Reuses the unfinished-order detail screen, but marks the order as cancelled and hides the pay
 * and cancel buttons so the order can only be viewed.
 */
package com.mb.slideglass.activity;

import android.view.View;

/**
 * 已取消订单详情：只查看
 */
public class CanceledDetailActivity extends UnfinishDetailActivity {

	@Override
	protected void initState() {
		tv_payment.setText("已取消");
		bt_go_pay.setVisibility(View.GONE);
		bt_cancel.setVisibility(View.GONE);
	}
}
