/*
 * Shows one resume as four sections (personal info, job intention, education, work experience),
 * each with a complete/incomplete label, and lets the user open a section's editor or rename the
 * resume. onCreate reads the resume id ("Hid") and "ResumeType" extras, then fetches the resume
 * from the web service for "add" or "edit". Both web requests are answered by ok, which uses the
 * config key to tell them apart: 1 is the resume fetch and 0 is the title update. The fetch fills
 * etbean, which is passed to every section editor, and sets four fullType flags that the back
 * button checks. onRestart fetches again, so the labels reflect edits made in a section editor.
 */
package com.mb.slideglass.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.internet.FastHttpHander;
import com.android.pc.ioc.internet.InternetConfig;
import com.android.pc.ioc.internet.ResponseEntity;
import com.mb.slideglass.R;
import com.mb.slideglass.app.AppManager;
import com.mb.slideglass.bean.MyResumeBean;
import com.mb.slideglass.util.ToastUtil;
import com.mb.slideglass.views.CustomDialog;
import com.mb.slideglass.views.CustomSingleDialog;
import com.mb.slideglass.views.NameDialog;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 编辑简历Activity
 */
public class EditResumeActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Resume id taken from the "Hid" extra; it is sent as "rid" and forwarded to each section
	 * editor as "Hid".
	 */
	private String id;
	private TextView tv_resume_name;
	/**
	 * "add" shows a creation dialog before fetching; any other value except "edit" skips the fetch
	 * in onCreate.
	 */
	private String resumeType;
	/**
	 * Set only by a successful key-1 response and null until then; onClick serializes it into
	 * every intent, so an editor opened before the fetch returns receives a null "Resume".
	 */
	private MyResumeBean etbean;
	private TextView tv_full1;
	private TextView tv_full2;
	private TextView tv_full3;
	private TextView tv_full4;
	private String message;
	/**
	 * Each flag is 1 when its section is complete and 0 otherwise. All four start at 0, so the
	 * back button asks for confirmation until a fetch shows every section complete.
	 */
	private int fullType1=0;
	private int fullType2=0;
	private int fullType3=0;
	private int fullType4=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_edit_resume);
		AppManager.getAppManager().addActivity(this);
		id = getIntent().getStringExtra("Hid");
		resumeType = getIntent().getStringExtra("ResumeType");
		initHeader();
		initView();
		if("add".equals(resumeType)){
			initDialog();
			getResumeInfo();
		}else if("edit".equals(resumeType)){
			getResumeInfo();
		}

	}
	/**
	 * Key 1 routes the reply to the parsing branch of ok; ok or err dismisses the progress dialog
	 * shown here.
	 */
	private void getResumeInfo() {
		showProgressDialog(this);
		LinkedHashMap<String,String> datas=new LinkedHashMap<>();
		InternetConfig config=new InternetConfig();
		config.setKey(1);
		datas.put("rid",id);
		FastHttpHander.ajaxWebServer( "http://appapi.example/RecruitmentWebService.asmx" , "GetResumeInfoById", datas, config, this);
	}
	/**
	 * One-button notice; confirming only dismisses it.
	 */
	private void initDialog() {
		final CustomSingleDialog dialog=new CustomSingleDialog(this,"温馨提示","创建简历成功");
		dialog.show();
		dialog.setClicklistener(new CustomSingleDialog.ClickListenerInterface() {
			@Override
			public void doConfirm() {
				dialog.dismiss();
			}
		});
	}
	private void initView() {
		RelativeLayout rlPersonInfo = (RelativeLayout)findViewById(R.id.rl_person_info);
		RelativeLayout rlApplyJob = (RelativeLayout)findViewById(R.id.rl_apply_job);
		RelativeLayout rlEdBackground = (RelativeLayout)findViewById(R.id.rl_ed_background);
		RelativeLayout rlWorkExperience = (RelativeLayout)findViewById(R.id.rl_work_experience);
		RelativeLayout rlName = (RelativeLayout) findViewById(R.id.rl_name);
		tv_resume_name = (TextView) findViewById(R.id.tv_resume_name);
		tv_full1 = (TextView)findViewById(R.id.tv_full1);
		tv_full2 = (TextView)findViewById(R.id.tv_full2);
		tv_full3 = (TextView)findViewById(R.id.tv_full3);
		tv_full4 = (TextView)findViewById(R.id.tv_full4);
		rlPersonInfo.setOnClickListener(this);
		rlApplyJob.setOnClickListener(this);
		rlEdBackground.setOnClickListener(this);
		rlWorkExperience.setOnClickListener(this);
		rlName.setOnClickListener(this);
	}
	private void initHeader() {
		ImageButton back = (ImageButton) findViewById(R.id.back);
		TextView title = (TextView) findViewById(R.id.title);
		title.setText("编辑简历");
		back.setOnClickListener(this);

	}
	@Override
	public void onClick(View v) {
		// The intent and its extras are built before the switch, so every section target gets the
		// same id and bean; the back and name cases ignore it.
		Intent intent = new Intent();
		intent.putExtra("Hid", id);
		Bundle bundle = new Bundle();
		bundle.putSerializable("Resume",etbean);
		intent.putExtras(bundle);
		switch (v.getId()) {
		case R.id.back:
			// If any section is flagged 0, a confirm dialog appears: confirm finishes, cancel
			// stays on this screen.
			if(fullType1==0 || fullType2==0 || fullType3==0 || fullType4==0){
				final CustomDialog dialog = new CustomDialog(EditResumeActivity.this,"提示","基本信息不完整哦，无法投递简历，确认退出？");
				dialog.show();
				dialog.setClicklistener(new CustomDialog.ClickListenerInterface() {
					@Override
					public void doConfirm() {
						finish();
					}
					@Override
					public void doCancel() {
						dialog.dismiss();
					}
				});
			}else{
				finish();
			}
			break;
		case R.id.rl_person_info://个人信息
			intent.setClass(getApplicationContext(), ResumePersonInfoActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_apply_job://求职意向
			intent.setClass(getApplicationContext(), JobIntensionActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_ed_background://教育背景
			intent.setClass(getApplicationContext(), EDBackgroundActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_work_experience://工作经验
			intent.setClass(getApplicationContext(), WorkExperienceActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_name://简历名称
			showNameDialog();
			break;
		default:
			break;
		}
	}
	private void showNameDialog() {
		final NameDialog dialog = new NameDialog(EditResumeActivity.this,"修改简历名称",null);
		dialog.show();
		dialog.setClicklistener(new NameDialog.ClickListenerInterface() {
			@Override
			public void doConfirm(String name) {
				// The label changes locally before the upload, so it shows the new name even if
				// the request later fails.
				tv_resume_name.setText(name);
				upLoadTitle(name);
				dialog.dismiss();
			}

			@Override
			public void doCancel() {
				dialog.dismiss();
			}
		});
	}

	/**
	 * Key 0 marks the reply as a title update in ok; unlike getResumeInfo, no progress dialog is
	 * shown here.
	 */
	protected void upLoadTitle(String name) {
		LinkedHashMap<String,String> datas=new LinkedHashMap<>();
		InternetConfig config=new InternetConfig();
		config.setKey(0);
		datas.put("rid", id);
		datas.put("title",name);
		FastHttpHander.ajaxWebServer( "http://appapi.example/RecruitmentWebService.asmx" , "UpdateResumeTitle", datas, config, this);

	}
	/**
	 * Shared failure handler for both requests; it does not look at the key.
	 */
	@InjectHttpErr
	private void err(ResponseEntity entity){
		dismissProgressDialog();
		ToastUtil.showToast(getApplicationContext(), R.string.error_text);
	}
	@InjectHttpOk
	private void ok(ResponseEntity entity){
		dismissProgressDialog();
		String content=entity.getContentAsString();
		int key=entity.getKey();
		try {
			JSONObject obj = null;
			switch (key) {
			// Title update reply: the server's "msg" is shown whether status is 0 or not.
			case 0:
				obj=new JSONObject(content);
				String message = obj.optString("msg");
				int status = obj.optInt("status");
				if(status==0){
					ToastUtil.showToast(getApplicationContext(), message);
				}else{
					ToastUtil.showToast(getApplicationContext(), message);
				}
				break;
			case 1:
				obj=new JSONObject(content);
				status = obj.optInt("status");
				// Only status 0 refreshes the data; any other status leaves etbean, the flags and
				// the labels as they were.
				if(status==0){
					 // A new bean replaces the previous one on every successful fetch.
					 etbean = new MyResumeBean();
					JSONObject objData = obj.optJSONObject("data");
					 etbean.setPhone(objData.optString("Phone"));
					 etbean.setImageURL(objData.optString("ImageURL"));
					 etbean.setIsdefault(objData.optBoolean("IsDefault"));
					 etbean.setEducational(objData.optString("Educational"));
					 etbean.setCIndustrayType(objData.optString("CIndustrayType"));
					 etbean.setCEndTime(objData.optString("CEndTime"));
					 etbean.setBeginWorkTimeStr(objData.optString("BeginWorkTimeStr"));
					 etbean.setCurrentStatus(objData.optString("CurrentStatus"));
					 etbean.setIndustryType(objData.optString("IndustryType"));
					 etbean.setMail(objData.optString("Mail"));
					 etbean.setSchool(objData.optString("School"));
					 etbean.setAdmissionTimeStr(objData.optString("AdmissionTimeStr"));
					 etbean.setSex(objData.optString("Sex"));
					 etbean.setApplyJob(objData.optString("ApplyJob"));
					 etbean.setCurrentCity(objData.optString("CurrentCity"));
					 etbean.setCJobName(objData.optString("CJobName"));
					 etbean.setCStartTime(objData.optString("CStartTime"));
					 etbean.setCompanyName(objData.optString("CompanyName"));
					 etbean.setHopeSalary(objData.optString("HopeSalary"));
					 etbean.setTitle(objData.optString("Title"));
					 etbean.setAccountLocation(objData.optString("AccountLocation"));
					 etbean.setBirthdayStr(objData.optString("BirthdayStr"));
					 etbean.setName(objData.optString("Name"));
					 etbean.setJobType(objData.optString("JobType"));
					 etbean.setWorkLocation(objData.optString("WorkLocation"));
					 etbean.setScienceName(objData.optString("ScienceName"));
					 etbean.setCJobType(objData.optString("CJobType"));
					 etbean.setId(objData.optString("Id"));
					 etbean.setCSalary(objData.optString("CSalary"));
					 etbean.setCJobDescript(objData.optString("CJobDescript"));
					
					tv_resume_name.setText(etbean.getTitle());
					// Personal info is complete only when all seven fields are non-empty.
					// optString returns "" for an absent key, so a missing key counts as empty;
					// for example Phone "" gives fullType1 = 0 and the "incomplete" label.
					if(!"".equals(objData.optString("Name")) && !"".equals(objData.optString("BirthdayStr")) && !"".equals(objData.optString("BeginWorkTimeStr")) && !"".equals(objData.optString("CurrentCity")) && !"".equals(objData.optString("AccountLocation")) && !"".equals(objData.optString("Phone")) && !"".equals(objData.optString("Mail"))){
						fullType1=1;
							tv_full1.setText("完整");
					}else{
						fullType1=0;
						tv_full1.setText("未完整");
					}
					// Job intention needs work location, applied job, industry and expected salary
					// all non-empty.
					if(!"".equals(objData.optString("WorkLocation")) && !"".equals(objData.optString("ApplyJob")) && !"".equals(objData.optString("IndustryType")) && !"".equals(objData.optString("HopeSalary"))){
						fullType2=1;
							tv_full2.setText("完整");

					}else{
						fullType2=0;
						 tv_full2.setText("未完整");
					}
					// Education needs school, admission time, major name and education level all
					// non-empty.
					if(!"".equals(objData.optString("School")) && !"".equals(objData.optString("AdmissionTimeStr")) && !"".equals(objData.optString("ScienceName")) && !"".equals(objData.optString("Educational"))){
						fullType3=1;
							tv_full3.setText("完整");

					}else{
						fullType3=0;
						tv_full3.setText("未完整");
					}
					// Work experience is complete only when all eight current-job fields are
					// non-empty.
					if(!"".equals(objData.optString("CompanyName")) && !"".equals(objData.optString("CStartTime")) && !"".equals(objData.optString("CEndTime")) && !"".equals(objData.optString("CIndustrayType"))
							&& !"".equals(objData.optString("CJobType")) && !"".equals(objData.optString("CJobName")) && !"".equals(objData.optString("CSalary")) && !"".equals(objData.optString("CJobDescript"))){
						fullType4=1;
							tv_full4.setText("完整");

					}else{
						fullType4=0;
						tv_full4.setText("未完整");
					}

				}
				break;

			}
		} catch (JSONException e) {
			// Malformed JSON is only printed; flags and labels keep their previous values.
			e.printStackTrace();
		}
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		// Runs when the user returns from a section editor, so the labels and etbean reflect saved
		// edits; it fetches regardless of resumeType.
		getResumeInfo();
	}

}
