// Stand-in for the camera QR scanner (a device this host lacks): the badge number is typed instead of scanned.
package com.mb.slideglass.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.mb.slideglass.R;
import com.mb.slideglass.app.AppManager;
import com.mb.slideglass.util.ToastUtil;
import com.mb.slideglass.views.TitleBar;

/**
 * 扫描胸卡二维码：没有摄像头时输入胸卡上的报名编号，结果以 scan_result 返回
 */
public class CaptureActivity extends BaseActivity implements View.OnClickListener {

	private EditText et_number;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture);
		AppManager.getAppManager().addActivity(this);
		((TitleBar) findViewById(R.id.titleBar)).setTitle(getValue(R.string.scan_card));
		et_number = (EditText) findViewById(R.id.et_number);
		findViewById(R.id.bt_submit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only the submit button is handled. An entry that is blank after trimming shows a prompt
		// and keeps the screen open.
		if (v.getId() == R.id.bt_submit) {
			String number = et_number.getText().toString().trim();
			if (TextUtils.isEmpty(number)) {
				ToastUtil.showToast(this, getValue(R.string.please_input_card_number));
				return;
			}
			// The trimmed number goes back to the caller under the scan_result extra with
			// RESULT_OK. Leaving by Back returns no data.
			Intent data = new Intent();
			data.putExtra("scan_result", number);
			setResult(RESULT_OK, data);
			finish();
		}
	}
}
