/*
 * Edits the work-experience part of a resume and submits it to the recruitment service. Fields are
 * prefilled from the serializable "Resume" extra. The two date fields open a bottom wheel-picker
 * dialog, and the shared timeType decides which field the picked date fills. The description is
 * not edited here: WorkDescribeActivity returns it through onActivityResult into describe. Save
 * sends every field plus describe; on status 0 the screen opens MyResumeActivity and closes
 * itself.
 */
package com.mb.slideglass.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.internet.FastHttpHander;
import com.android.pc.ioc.internet.InternetConfig;
import com.android.pc.ioc.internet.ResponseEntity;
import com.mb.slideglass.R;
import com.mb.slideglass.app.AppManager;
import com.mb.slideglass.bean.MyResumeBean;
import com.mb.slideglass.util.ToastUtil;
import com.mb.slideglass.views.data.ScreenInfoEntity;
import com.mb.slideglass.views.data.VeDate;
import com.mb.slideglass.views.data.WheelMain;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**工作经验
 * */
public class WorkExperienceActivity extends BaseActivity implements
		View.OnClickListener {
	private EditText et_starttime, et_endtime, et_companyname, et_industry,
			et_profession, et_professionname, et_money;
	/**
	 * Holds the most recently opened picker dialog; both of its buttons dismiss it through this
	 * field.
	 */
	private AlertDialog dateDialog;
	/**
	 * 1 means the start-date field and 2 the end-date field; it is set in onClick before the
	 * dialog opens and read when the date is confirmed.
	 */
	private int timeType;
	private MyResumeBean bean;
	/**
	 * Starts empty, so a save with no prefilled resume and no edited description sends an empty
	 * string.
	 */
	private String describe = "";
	private static final int REQUESTCODE = 1; // 请求码
	/**
	 * Sent as "rid" on save and forwarded as "Hid" to the description screen, so both screens work
	 * on the same resume.
	 */
	private String id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_work_experience);
		AppManager.getAppManager().addActivity(this);

		id = getIntent().getStringExtra("Hid");
		// May be null when the extra is absent; echoData() then leaves every field empty.
		bean = (MyResumeBean) getIntent().getSerializableExtra("Resume");
		initHeader();
		initView();
		// Must follow initView() because it writes into the edit texts found there.
		echoData();
	}

	/**回显数据*/
	private void echoData() {
		if (bean == null) return;
		et_companyname.setText(bean.getCompanyName());
		et_starttime.setText(bean.getCStartTime());
		et_endtime.setText(bean.getCEndTime());
		et_industry.setText(bean.getCIndustrayType());
		et_profession.setText(bean.getCJobType());
		et_professionname.setText(bean.getCJobName());
		et_money.setText(bean.getCSalary());
		// Kept in memory rather than shown, so it is sent on save unless a returned description
		// replaces it.
		describe = bean.getCJobDescript();
	}

	private void initView() {
		TextView tv_save = (TextView) findViewById(R.id.tv_save);
		TextView tv_work_describe = (TextView) findViewById(R.id.tv_work_describe);
		et_starttime = (EditText) findViewById(R.id.et_starttime);
		et_endtime = (EditText) findViewById(R.id.et_endtime);
		et_companyname = (EditText) findViewById(R.id.et_companyname);
		et_industry = (EditText) findViewById(R.id.et_industry);
		et_profession = (EditText) findViewById(R.id.et_profession);
		et_professionname = (EditText) findViewById(R.id.et_professionname);
		et_money = (EditText) findViewById(R.id.et_money);
		tv_save.setOnClickListener(this);
		tv_work_describe.setOnClickListener(this);
		et_starttime.setOnClickListener(this);
		et_endtime.setOnClickListener(this);

	}

	private void initHeader() {
		ImageButton imgebtn_back = (ImageButton) findViewById(R.id.back);
		TextView title_tv = (TextView) findViewById(R.id.title);
		title_tv.setText("工作经验");
		imgebtn_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.et_starttime:
			// timeType is set before the dialog opens because the confirm listener reads it later.
			timeType = 1;
			showDateDialog();
			break;
		case R.id.et_endtime:
			timeType = 2;
			showDateDialog();
			break;
		case R.id.tv_work_describe:
			Intent intent = new Intent();
			intent.putExtra("Hid", id);
			intent.setClass(getApplicationContext(),
					WorkDescribeActivity.class);
			// The result comes back in onActivityResult under REQUESTCODE.
			startActivityForResult(intent, REQUESTCODE);
			break;
		case R.id.tv_save:
			// Values are trimmed but not validated, so blank fields go to the server as empty
			// strings.
			String companyname = et_companyname.getText().toString().trim();
			String starttime = et_starttime.getText().toString().trim();
			String endtime = et_endtime.getText().toString().trim();
			String industry = et_industry.getText().toString().trim();
			String profession = et_profession.getText().toString().trim();
			String professionname = et_professionname.getText().toString()
					.trim();
			String money = et_money.getText().toString().trim();
			saveMyResume(companyname, starttime, endtime, industry, profession,
					professionname, money);
			break;
		}
	}

	/**提交简历编辑*/
	private void saveMyResume(String companyname, String starttime,
			String endtime, String industry, String profession,
			String professionname, String money) {
		// Closed again in both ok() and err(), so it never outlives the request.
		showProgressDialog(this);
		LinkedHashMap<String, String> temp = new LinkedHashMap<String, String>();
		InternetConfig internetConfig = new InternetConfig();
		internetConfig.setKey(0);
		temp.put("rid", id);
		temp.put("companyName", companyname);
		temp.put("cStartTime", starttime);
		temp.put("cEndTime", endtime);
		temp.put("cIndustrayType", industry);
		temp.put("cJobType", profession);
		temp.put("cJobName", professionname);
		temp.put("cSalary", money);
		// Comes from the field, not a view: prefilled in echoData() or replaced by the description
		// screen.
		temp.put("cJobDescript", describe);
		FastHttpHander.ajaxWebServer("http://service.example/RecruitmentWebService.asmx",
				"UpdateResumeWorkExperienceInfo", temp, internetConfig, this);
	}

	DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	/**
	 * Only read in showDateDialog; the picker starts from it only when VeDate.isDate accepts it,
	 * and otherwise from the current time.
	 */
	String date;
	/**
	 * Raw time string from the wheel at the last confirm, before it is reformatted for display.
	 */
	private String dateSave;
	WheelMain wheelMain;

	/**日期选择框*/
	private void showDateDialog() {
		View view = LayoutInflater.from(this).inflate(R.layout.v_time_picker,
				null);
		ScreenInfoEntity screenInfo = new ScreenInfoEntity(this);
		wheelMain = new WheelMain(view, false);
		wheelMain.screenheight = screenInfo.getHeight();
		Calendar calendar = Calendar.getInstance();
		// The calendar stays at the current time when the check fails or parsing throws.
		if (VeDate.isDate(date, "yyyy-MM-dd HH:mm")) { // 时间格式正确时才使用该时间
			try {
				calendar.setTime(dateFormat.parse(date));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		int year = calendar.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based and is passed on unchanged; March gives 2.
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DATE);
		// Calendar.HOUR is the 12-hour field, 0–11, so 15:30 gives 3.
		int hours = calendar.get(Calendar.HOUR);
		int minute = calendar.get(Calendar.MINUTE);
		wheelMain.initDateTimePicker(year, month, day, hours, minute);

		dateDialog = new AlertDialog.Builder(this).create();
		// The window's size, position and content are set after show(), giving a full-width panel
		// at the bottom whose buttons are then looked up in that window.
		dateDialog.show();
		dateDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		dateDialog.getWindow().setGravity(Gravity.BOTTOM);
		dateDialog.getWindow().setContentView(view);
		TextView tv_cancel = (TextView) dateDialog.getWindow()
				.findViewById(R.id.tv_cancel);
		TextView tv_confirm = (TextView) dateDialog.getWindow()
				.findViewById(R.id.tv_confirm);
		tv_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dateSave = wheelMain.getTime();
				// Parsing with "yyyy-MM-dd" keeps only the date, and the field shows it in the
				// year/month/day pattern; save later sends this displayed text as is.
				String selectedDate = VeDate.format(VeDate.parse(dateSave, "yyyy-MM-dd"),
						"yyyy年MM月dd日"); // getTime()获取控件中当前选中的时间

				if (timeType == 1) {
					et_starttime.setText(selectedDate);
				} else if (timeType == 2) {
					et_endtime.setText(selectedDate);
				}

				// The null and isShowing checks make a repeated tap harmless once the dialog is
				// closed.
				if (dateDialog != null
						&& dateDialog.isShowing()) {
					dateDialog.dismiss();
				}
			}
		});
		tv_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dateDialog != null
						&& dateDialog.isShowing()) {
					dateDialog.dismiss();
				}
			}
		});
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The result code is not checked; a cancelled description screen returns no data, so the
		// null check keeps the old describe.
		switch (requestCode) {
		case REQUESTCODE:
			if (data != null) {
				describe = data.getStringExtra("describe");
			}
			break;
		default:
			break;
		}

	}
	@InjectHttpOk
	private void ok(ResponseEntity entity){	
		// Dismissed before parsing so the dialog also closes when the reply is not valid JSON.
		dismissProgressDialog();
		String str = entity.getContentAsString();
		if (entity.getKey() == 0) {
			try {
				JSONObject json = new JSONObject(str);
				String message = json.optString("msg");
				int status = json.optInt("status");
				// On success, the server's message is toasted and the resume screen opened; any
				// other status only toasts the message and keeps the form for another try.
				if (status == 0) {
					ToastUtil.showToast(getApplicationContext(), message, Toast.LENGTH_SHORT);
					Intent intent = new Intent();
					intent.setClass(getApplicationContext(), MyResumeActivity.class);
					startActivity(intent);
					finish();
				}else {
					ToastUtil.showToast(getApplicationContext(),message);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	@InjectHttpErr
	private void err(ResponseEntity entity){
		dismissProgressDialog();
		// Transport failure: the form stays filled so the user can save again.
		ToastUtil.showToast(getApplicationContext(),R.string.error_text);
	}
	
}
