/*
 * Shows one job posting in two swipeable tabs: position details and company info. It also lets the
 * user apply with their default resume or open a chat with the company. Each request to the
 * recruitment web services sets a numeric key on its InternetConfig. The single success callback
 * ok() switches on that key to handle the reply. Applying is a chain of calls: user info (key 3),
 * then default resume (key 1), then posting the resume (key 2). Values saved from earlier replies
 * (appAccount, Id, rid) feed the later steps.
 */
package com.mb.slideglass.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.model.Conversation;

import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.internet.FastHttpHander;
import com.android.pc.ioc.internet.InternetConfig;
import com.android.pc.ioc.internet.ResponseEntity;
import com.mb.slideglass.IM.activity.ChatActivity;
import com.mb.slideglass.R;
import com.mb.slideglass.adapter.MyFragmentPagerAdapter;
import com.mb.slideglass.app.App;
import com.mb.slideglass.app.AppManager;
import com.mb.slideglass.bean.TalentsRecruit;
import com.mb.slideglass.fragment.CorporateInfoFragment;
import com.mb.slideglass.fragment.PositionDetailFragment;
import com.mb.slideglass.util.ToastUtil;
import com.mb.slideglass.views.CustomDialog;
import com.mb.slideglass.views.ProgressDialog;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//人才详细信息
public class TalentsDetailActivity extends FragmentActivity implements View.OnClickListener  {
	/**
	 * Tab header views; child index i matches pager page i, and onPageSelected toggles their
	 * selected state.
	 */
	private LinearLayout ll_category;
	private ViewPager vPager;
	private ArrayList<Fragment> fragmentList;
	/**
	 * appAccount and Id are filled from the detail reply (key 0); Id is later sent as "hid" when
	 * posting a resume, and type holds the user type from key 3.
	 */
	private String type,appAccount,Id;
	private Fragment cffragment;
	/**
	 * Resume id taken from the key 1 reply; postResume sends it and the incomplete-resume dialog
	 * forwards it to the edit screen.
	 */
	private String rid;
	/**
	 * Created lazily by showProgressDialog and set back to null on dismissal, so each later show
	 * builds a new dialog.
	 */
	private ProgressDialog progressDialog = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_talents_detail);
		AppManager.getAppManager().addActivity(this);
		TextView tv_apply = (TextView) findViewById(R.id.tv_apply);
		TextView tv_message = (TextView) findViewById(R.id.tv_message);
		tv_apply.setOnClickListener(this);
		tv_message.setOnClickListener(this);
		// The hiring id is passed to the detail request as is; nothing checks it for null here.
		String Hid=getIntent().getStringExtra("Hid");
		// Views are bound before the request starts, because ok() case 0 uses vPager and
		// ll_category when the reply arrives.
		initHeader();
		initViewPager();
		initInfo(Hid);
	}
	//获取用户信息
	private void getInfo() {
		LinkedHashMap<String, String> params = new LinkedHashMap<>();
		InternetConfig mconfig = new InternetConfig();
		// Key 3 routes this reply to case 3 of ok().
		mconfig.setKey(3);
		// Needs a logged-in user; it is only reached from the apply click after App.isLogin is
		// checked.
		params.put("id", App.app.getUser_2().userid);
		FastHttpHander
				.ajaxWebServer("http://appapi.glassmarket.example/VIPUserInfoWebService.asmx", "GetUserInfo", params, mconfig, this);
	}
	//获取企业招聘详细信息
	private void initInfo(String Hid)
	{
		// Dismissed in ok() or err(), whichever callback fires.
		showProgressDialog(this);
		LinkedHashMap<String, String> params = new LinkedHashMap<>();
		InternetConfig mconfig = new InternetConfig();
		mconfig.setKey(0);
		params.put("hid", Hid);
		FastHttpHander
				.ajaxWebServer("http://appapi.glassmarket.example/RecruitmentWebService.asmx", "GetHiringInfoDetail", params, mconfig, this);
	}
	//数据初始化
	private void initViewPager() {
		vPager = (ViewPager) findViewById(R.id.vPager);
		ll_category = (LinearLayout) findViewById(R.id.ll_category);
		TextView tv_position_detail = (TextView) findViewById(R.id.tv_position_detail);
		TextView tv_corporate_info = (TextView) findViewById(R.id.tv_corporate_info);
		tv_position_detail.setOnClickListener(this);
		tv_corporate_info.setOnClickListener(this);
		// No adapter is set yet, since the fragments are only built in ok() case 0.
		vPager.setCurrentItem(0);// 对应的viewpager

		// Marks the first tab as selected at start; later changes come from
		// MyOnPageChangeListener.
		ll_category.getChildAt(0).setSelected(true);
	}
	//标题栏初始化
	private void initHeader(){
		ImageButton backbtn = (ImageButton) findViewById(R.id.back);
		TextView tv_title = (TextView)findViewById(R.id.title);
		tv_title.setText(getResources().getString(R.string.detail));
		backbtn.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back:
				finish();
				break;
			case R.id.tv_position_detail:
				// Page 0 is the position tab and page 1 is the company tab, matching the order
				// fragmentList is filled in.
				vPager.setCurrentItem(0);// 对应的viewpager
				break;
			case R.id.tv_corporate_info:
				vPager.setCurrentItem(1);
				break;
			case R.id.tv_apply:
				// Starts the apply chain: getInfo, then case 3, then getResume, then case 1, then
				// postResume, then case 2.
				if(App.isLogin)
				{
					getInfo();
				}else{
					startActivity(new Intent(getApplicationContext(),LoginActivity.class));
				}
				break;
			case R.id.tv_message:
				// appAccount is null until the detail reply arrives and "" if the reply lacks
				// AppAccount; TextUtils.isEmpty treats both as empty.
				if (TextUtils.isEmpty(appAccount)) {

					ToastUtil.showToast(this, "该企业暂未使用即时聊天功能");

				} else {
					if (App.isLogin) {
						// Short-circuit: a conversation is created only when none exists yet, and
						// the toast appears only if both calls return null.
						if (JMessageClient.getSingleConversation(appAccount
								) == null && Conversation.createSingleConversation(appAccount) == null) { // 检验操作是否成功，避免出现跳转到聊天界面然后没有聊天对象情况

							ToastUtil.showToast(this, getResources().getString(R.string.unregistered_account));
							return;
						}
						Intent intent = new Intent();
						intent.putExtra("conv_title",appAccount);
						intent.putExtra("targetId", appAccount);
						// The chat target is assumed to use the same app key as the current user.
						intent.putExtra("targetAppKey",
								JMessageClient.getMyInfo().getAppKey());
						intent.setClass(this, ChatActivity.class);
						startActivity(intent);
					}else {
						startActivity(new Intent(this,LoginActivity.class));
					}
				}
				break;
			default:
				break;
		}
	}
	//获取我的默认简历
	private void getResume(){
		showProgressDialog(this);
		LinkedHashMap<String, String> params = new LinkedHashMap<>();
		InternetConfig mconfig = new InternetConfig();
		// Key 1 routes this reply to case 1 of ok().
		mconfig.setKey(1);
		params.put("u_Id", App.app.getUser_2().userid);
		FastHttpHander
				.ajaxWebServer("http://appapi.glassmarket.example/RecruitmentWebService.asmx", "GetUserDefaultResumeInfo", params, mconfig, this);
	}
	private void showProgressDialog(Context context) {
		// Reuses the current dialog if there is one; since dismissal nulls the field, a fresh one
		// is made after each dismiss.
		if (this.progressDialog == null) {
			this.progressDialog = ProgressDialog.createDialog(context);
		}
		this.progressDialog.show();
	}

	private void dismissProgressDialog() {
		// Does nothing when no dialog exists or it is hidden, so every callback can call it
		// without checking.
		if ((this.progressDialog != null) && (this.progressDialog.isShowing())) {
			this.progressDialog.dismiss();
			this.progressDialog = null;
		}
	}
	//获取信息成功回调方法
	@InjectHttpOk
	private void ok(ResponseEntity r) {
		// Runs for every key, including 2 and 3, which never showed a dialog; in those cases it
		// does nothing.
		dismissProgressDialog();
		String result = r.getContentAsString();
		// Keys: 0 is the posting detail, 1 is the default resume, 2 is the resume post result, and
		// 3 is the user info.
		switch (r.getKey()) {
			case 0:
				try {
					JSONObject json = new JSONObject(result);
					// Status 0 is treated as success; optInt also yields 0 when the field is
					// missing.
					int status = json.optInt("status");
					if (status == 0) {
						JSONObject data = json.optJSONObject("data");
						String Title = data.optString("Title");
						appAccount = data.optString("AppAccount");
						String CompanyName = data.optString("CompanyName");
						Id = data.optString("Id");
						String CID = data.optString("CID");
						String CompanyType = data.optString("CompanyType");
						String CompanySiteStr = data.optString("CompanySiteStr");
						String WorkLocation = data.optString("WorkLocation");
						String HiringCount = data.optString("HiringCount");
						String IndustryTypeStr = data.optString("IndustryTypeStr");
						JSONArray CompanyKeyWords = data.optJSONArray("CompanyKeyWordsArray");
						String CompanyEmploy = data.optString("CompanyEmploy");
						String CompanyEmployStr = data.optString("CompanyEmployStr");
						String CompanyRemark = data.optString("CompanyRemark");
						String EducationalLevel = data.optString("EducationalLevel");
						JSONArray KeyArray = data.optJSONArray("KeyArray");
						String Requirements = data.optString("Requirements");
						String JobTypeStr = data.optString("JobTypeStr");
						String SalaryRange = data.optString("SalaryRange");
						String WorkExperience = data.optString("WorkExperience");
						String WorkExper = data.optString("WorkExper");
						String PublishTime = data.optString("PublishTime");
						// The constructor arguments are positional, so their order must match the
						// TalentsRecruit constructor, with CID last.
						TalentsRecruit talentsrecruit = new TalentsRecruit(Title, CompanyName, Id, CompanyType, CompanySiteStr, WorkLocation, HiringCount, IndustryTypeStr, CompanyKeyWords, CompanyEmploy, CompanyEmployStr, CompanyRemark, EducationalLevel, KeyArray, Requirements, JobTypeStr, SalaryRange, WorkExperience, WorkExper, PublishTime, CID);
						// The same Bundle instance is given to both fragments as arguments.
						Bundle bundle = new Bundle();
						bundle.putParcelable("Talents", talentsrecruit);
						fragmentList = new ArrayList<Fragment>();
						Fragment positionFragment = new PositionDetailFragment();
						positionFragment.setArguments(bundle);// 将数据传递到fragment
						cffragment = new CorporateInfoFragment();
						cffragment.setArguments(bundle);
						fragmentList.add(positionFragment);
						fragmentList.add(cffragment);
						// The pager gets its adapter only after a successful detail reply; until
						// then it shows no pages.
						vPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentList));// 给ViewPager设置适配器
						vPager.setOnPageChangeListener(new MyOnPageChangeListener());
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 1:
				try {
					JSONObject json = new JSONObject(result);
					int status = json.optInt("status");
					String msg = json.optString("msg");
					Log.i("Home", "" + json);
					if (status == 0) {
						JSONObject data = json.optJSONObject("data");
						// rid is stored before the completeness check so that initDialog can open
						// the editor for this resume.
						rid=data.optString("Id");
						// If any of these 23 fields is empty, the incomplete-resume dialog is
						// shown instead of posting; optString returns "" for a missing key, so
						// absent fields count as empty. For example, a resume complete except for
						// Phone leads to initDialog.
						if ("".equals(data.optString("Name"))||"".equals(data.optString("BirthdayStr"))||"".equals(data.optString("BeginWorkTimeStr"))
								||"".equals(data.optString("CurrentCity"))||"".equals(data.optString("AccountLocation"))||"".equals(data.optString("Phone"))
								||"".equals(data.optString("Mail"))||"".equals(data.optString("WorkLocation"))||"".equals(data.optString("ApplyJob"))
								||"".equals(data.optString("IndustryType"))||"".equals(data.optString("HopeSalary"))||"".equals(data.optString("School"))
								||"".equals(data.optString("AdmissionTimeStr"))||"".equals(data.optString("ScienceName"))||"".equals(data.optString("Educational"))
								||"".equals(data.optString("CompanyName"))||"".equals(data.optString("CStartTime"))||"".equals(data.optString("CEndTime"))
								||"".equals(data.optString("CIndustrayType"))||"".equals(data.optString("CJobType"))||"".equals(data.optString("CJobName"))
								||"".equals(data.optString("CSalary"))||"".equals(data.optString("CJobDescript")))
						{

							initDialog();
						}else {

							postResume();
						}
					} else {
							// A nonzero status shows the server message; confirming opens the
							// resume screen.
							initDialog2(msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 2:
				try {
					JSONObject json = new JSONObject(result);
					int status = json.optInt("status");
					String msg = json.optString("msg");
					// Both outcomes show the server's msg text; only its wording tells success
					// from failure.
					if (status == 0) {

						ToastUtil.showToast(getApplicationContext(), msg, Toast.LENGTH_SHORT);
					}
					else {

						ToastUtil.showToast(getApplicationContext(), msg, Toast.LENGTH_SHORT);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 3:
				try {
					JSONObject json = new JSONObject(result);
					int status = json.optInt("status");
					if (status==0) {
						JSONObject data = json.optJSONObject("data");
						// Only Type "0" may apply; any other value shows the user_only message and
						// stops the chain.
						type=data.optString("Type");
						if (type.equals("0")) {
							getResume();
						}
						else {

							ToastUtil.showToast(getApplicationContext(),getResources().getString(R.string.user_only),Toast.LENGTH_SHORT);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
		}
	}
	//弹框2
	private void initDialog2(String msg) {
		final CustomDialog dialog = new CustomDialog(this,getResources().getString(R.string.tips), msg);
		dialog.show();
		dialog.setClicklistener(new CustomDialog.ClickListenerInterface() {

			@Override
			public void doConfirm() {
				Intent intent = new Intent();
				// Opens the resume screen with no extras.
				intent.setClass(getApplicationContext(),MyResumeActivity.class);
				startActivity(intent);
				dialog.dismiss();
			}

			@Override
			public void doCancel() {
				dialog.dismiss();
			}

		});
	}
	//简历不完整弹框
	private void initDialog() {
		final CustomDialog dialog = new CustomDialog(this,getResources().getString(R.string.tips), getResources().getString(R.string.incomplete_resume));
		dialog.show();
		dialog.setClicklistener(new CustomDialog.ClickListenerInterface() {

			@Override
			public void doConfirm() {
				Intent intent = new Intent();
				// The resume id is sent under the extra name "Hid", together with ResumeType
				// "edit".
				intent.putExtra("Hid",rid);
				intent.putExtra("ResumeType","edit");
				intent.setClass(getApplicationContext(),EditResumeActivity.class);
				startActivity(intent);
				dialog.dismiss();
			}

			@Override
			public void doCancel() {
				dialog.dismiss();
			}

		});
	}
	/**
	 * Depends on Id from the key 0 reply and rid from the key 1 reply, both set before this call;
	 * it shows no progress dialog, and its reply is handled by case 2.
	 */
	private void postResume(){
		LinkedHashMap<String, String> params = new LinkedHashMap<>();
		InternetConfig mconfig = new InternetConfig();
		mconfig.setKey(2);
		params.put("uid", App.app.getUser_2().userid);
		params.put("hid", Id);
		params.put("rid", rid);
		FastHttpHander
				.ajaxWebServer("http://appapi.glassmarket.example/RecruitmentWebService.asmx", "PostAnResume", params, mconfig, this);
	}
	//获取信息失败的回调
	@InjectHttpErr
	private void err(ResponseEntity r) {
		// One failure handler serves every key: it closes any progress dialog and shows a generic
		// error.
		dismissProgressDialog();
		ToastUtil.showToast(getApplicationContext(), R.string.error_text);
	}

	/**
	 * Keeps the tab header highlight in step with swipes as well as tab clicks.
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageSelected(int position) {
			// Child i is selected only when i equals position; for example, position 1 selects the
			// second tab and clears the first. ll_category needs at least as many children as
			// fragmentList has entries.
			for (int i = 0; i < fragmentList.size(); i++) {
				if (i == position) {
					ll_category.getChildAt(i).setSelected(true);
				} else {
					ll_category.getChildAt(i).setSelected(false);
				}
			}
		}
		@Override
		public void onPageScrollStateChanged(int arg0) {

		}
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}
	}
}
