/*
 * Shows one business card passed as a serializable VisitingCardBean: eight fields fill text views,
 * and the phone number appears in a tappable view that opens the dialer. Without a bean the screen
 * closes at once.
 */
package com.mb.slideglass.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.mb.slideglass.R;
import com.mb.slideglass.app.AppManager;
import com.mb.slideglass.bean.VisitingCardBean;
import com.mb.slideglass.views.TitleBar;

/**
 * 名片详情，extra: VisitingCardBean
 */
public class VisitingCardDetailActivity extends BaseActivity implements View.OnClickListener {

	private VisitingCardBean bean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_visiting_card_detail);
		AppManager.getAppManager().addActivity(this);
		((TitleBar) findViewById(R.id.titleBar)).setTitle(getValue(R.string.card_detail));

		bean = (VisitingCardBean) getIntent().getSerializableExtra("VisitingCardBean");
		// Returning right after finish() keeps the null bean from being read. The phone listener
		// is registered only after this check, so onClick always sees a bean.
		if (bean == null) {
			finish();
			return;
		}
		((TextView) findViewById(R.id.tv_name)).setText(bean.getName());
		((TextView) findViewById(R.id.tv_gender)).setText(bean.getGender());
		((TextView) findViewById(R.id.tv_number)).setText(bean.getNumber());
		((TextView) findViewById(R.id.tv_company)).setText(bean.getWorkplace());
		((TextView) findViewById(R.id.tv_department)).setText(bean.getDepartment());
		((TextView) findViewById(R.id.tv_position)).setText(bean.getPosition());
		((TextView) findViewById(R.id.tv_email)).setText(bean.getEmail());
		((TextView) findViewById(R.id.tv_address)).setText(bean.getAddress());
		TextView phone = (TextView) findViewById(R.id.phone);
		phone.setText(bean.getPhoneNumber());
		phone.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// 点击电话号码拨号
		if (v.getId() == R.id.phone && !TextUtils.isEmpty(bean.getPhoneNumber())) {
			// ACTION_DIAL opens the dialer with the number filled in and does not place the call
			// itself.
			startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + bean.getPhoneNumber())));
		}
	}
}
