/*
 * Shows the signed-in user's profile page and routes taps to settings, messages, points, the
 * points mall, tickets, collections, resumes, sharing and a daily sign-in. Profile data is
 * requested from GetUserInfo at start and on every restart. The Type value it returns is kept in
 * type and decides which profile editor opens and whether the resume page is allowed. Tapping the
 * avatar opens a popup to take a photo or pick one from the album. onActivityResult passes either
 * image to the crop screen, saves the 150x150 result to a file and uploads it as Base64. The
 * InternetConfig key tells replies apart in ok: 0 for profile, 1 for avatar upload and 2 for daily
 * sign.
 */
package com.mb.slideglass.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.internet.FastHttpHander;
import com.android.pc.ioc.internet.InternetConfig;
import com.android.pc.ioc.internet.ResponseEntity;
import com.mb.slideglass.R;
import com.mb.slideglass.app.App;
import com.mb.slideglass.app.AppManager;
import com.mb.slideglass.util.Base64;
import com.mb.slideglass.util.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的
 */
public class MySpaceActivity extends BaseActivity implements OnClickListener {
	//头像
	private ImageView iv_icon;
	//昵称
	private TextView tv_nickname;
	//积分
	private TextView tv_integral;
	
	//用户类型
    private String type;
	//选择图片
    private static String photoFileName;
    /**
     * Output file handed to the camera; it is built on the first capture and reused after that.
     */
    private File photoFile;
    /**
     * File the cropped avatar was written to.
     */
    private File file;
    private FileOutputStream cropFileOutputStream;
    /**
     * Cropped bitmap from the crop result; uploadAvatar encodes this bitmap, not the saved file.
     */
    private Bitmap photo;
    
	//初始化界面和用户数据
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_myspace);
		AppManager.getAppManager().addActivity(this);
		initView();
		initInfo();
	}
	
	//接口初始化用户数据
	private void initInfo() {
		showProgressDialog(this);
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		InternetConfig config = new InternetConfig();
		config.setKey(0);
		// The user id is sent here as "id", while the upload and daily-sign calls use other
		// parameter names.
		map.put("id", App.app.getUser_2().userid);
	    String url = "http://appapi.service.example/VIPUserInfoWebService.asmx";
		// The reply is handled in the key 0 branch of ok.
		FastHttpHander.ajaxWebServer(url, "GetUserInfo", map, config, this);
	}
	
	//初始化用户界面
	private void initView() {
		//昵称
		tv_nickname = (TextView) findViewById(R.id.tv_nickname);
		//积分
		tv_integral = (TextView) findViewById(R.id.tv_integral);
		//设置
		ImageView iv_setting = (ImageView) findViewById(R.id.iv_setting);
		//消息
		ImageView iv_message = (ImageView) findViewById(R.id.iv_message);
		//返回
		ImageView iv_backs = (ImageView) findViewById(R.id.back);
		//头像
		iv_icon = (ImageView) findViewById(R.id.iv_icon);
		//修改
		ImageView iv_alter = (ImageView) findViewById(R.id.iv_alter);
		//积分商城
		LinearLayout ll_my_order = (LinearLayout) findViewById(R.id.ll_my_order);
		//每日签到
		LinearLayout ll_evaluate = (LinearLayout) findViewById(R.id.ll_evaluate);
		//门票兑换
		LinearLayout ll_menpiao = (LinearLayout) findViewById(R.id.ll_menpiao);
		//我的积分
		RelativeLayout rl_myintegral = (RelativeLayout) findViewById(R.id.rl_myintegral);
		//我的收藏
		LinearLayout ll_my_collect = (LinearLayout) findViewById(R.id.ll_my_collect);
		//我的简历
		LinearLayout ll_my_resume = (LinearLayout) findViewById(R.id.ll_my_resume);
		//分享
		LinearLayout ll_share = (LinearLayout) findViewById(R.id.ll_share);
		
		//事件监听
		iv_setting.setOnClickListener(this);
		iv_message.setOnClickListener(this);
		rl_myintegral.setOnClickListener(this);
		ll_my_order.setOnClickListener(this);
		ll_menpiao.setOnClickListener(this);
		ll_evaluate.setOnClickListener(this);
		ll_my_collect.setOnClickListener(this);
		ll_my_resume.setOnClickListener(this);
		ll_share.setOnClickListener(this);
		iv_alter.setOnClickListener(this);
		iv_backs.setOnClickListener(this);
		iv_icon.setOnClickListener(this);

	}
	
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		
		//返回
		case R.id.back:
			finish();
			break;
		//设置
		case R.id.iv_setting:
			intent = new Intent(MySpaceActivity.this, SettingActvitiy.class);
			startActivity(intent);
			break;
		//消息
		case R.id.iv_message:
			intent = new Intent(MySpaceActivity.this, MessageActivity.class);
			startActivity(intent);
			break;
			//修改
		case R.id.iv_alter:
			// type is set only when the profile reply arrives; before that it is null, and
			// "0".equals(null) is false, so the else branch runs.
			if ("0".equals(type)) {
				intent = new Intent(MySpaceActivity.this, PersonInfoActivity.class);
				startActivity(intent);
			} else {
				intent = new Intent(MySpaceActivity.this, PersonInfoTwoActivity.class);
				startActivity(intent);
			}
			break;
			//头像
		case R.id.iv_icon:
			showPopWindow();
			break;
		//积分商城
		case R.id.ll_my_order:
			intent = new Intent(MySpaceActivity.this, IntegralMallActivity.class);
			startActivity(intent);
			break;
		//门票兑换
		case R.id.ll_menpiao:
			intent = new Intent(MySpaceActivity.this, AdmissionActivity.class);
			startActivity(intent);
			break;
		//每日签到
		case R.id.ll_evaluate:
			isDailySign();
			break;
		//我的积分
		case R.id.rl_myintegral:
			intent = new Intent(MySpaceActivity.this, MyIntegralActivity.class);
			startActivity(intent);
			break;
		//我的收藏
		case R.id.ll_my_collect:
			intent = new Intent(MySpaceActivity.this, MyCollectActivity.class);
			startActivity(intent);
			break;
		//我的简历
		case R.id.ll_my_resume:
			// Only users of type "0" open the resume list; any other value shows a toast instead.
			if ("0".equals(type)) {
				intent = new Intent(MySpaceActivity.this, MyResumeActivity.class);
				startActivity(intent);
			} else {
				ToastUtil.showToast(getApplicationContext(), "仅限个人用户使用", Toast.LENGTH_SHORT);
			}
			break;
		//分享
		case R.id.ll_share:
			intent = new Intent(MySpaceActivity.this, ShareActivity.class);
			startActivity(intent);
			break;
		}
	}

	// 显示选择拍照或者相册弹窗
	private void showPopWindow() {
		View inflateView = getLayoutInflater().inflate(R.layout.pop_camera_select, null);
		// The popup spans the full width and is as tall as its content.
		final PopupWindow popupWindow = new PopupWindow(inflateView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		popupWindow.setFocusable(true); // 设置弹出窗口可求焦点
		final WindowManager.LayoutParams params = getWindow().getAttributes();
		// Dims the activity window to half while the popup is shown; every way of closing the
		// popup sets it back to 1.0.
		params.alpha = 0.5f;// 设置透明度为0.5f
		getWindow().setAttributes(params);
		popupWindow.showAtLocation(inflateView, Gravity.BOTTOM, 0, 15);
		// Also restores full brightness when the popup is dismissed without one of its buttons.
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				params.alpha = 1.0f;
				getWindow().setAttributes(params);
			}
		});
		TextView tv_photograph = (TextView) inflateView.findViewById(R.id.tv_photograph);
		TextView tv_album_select = (TextView) inflateView.findViewById(R.id.tv_album_select);
		Button bt_cancel = (Button) inflateView.findViewById(R.id.bt_cancel);
		
		//拍照
		tv_photograph.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 检查SDcard是否存在
				if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

				} else {
					ToastUtil.showToast(MySpaceActivity.this, "请检查SD卡是否可用");
				}
				// 创建一个Intent
				Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// 调用拍照产生的临时文件的保存文件夹，用于保存原图片
				photoFileName = "slideglassEditPicture.jpg";
				File photoFileParent = new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera");
				if (!photoFileParent.exists()) {
					photoFileParent.mkdirs();
				}
				if (photoFile == null) {
					photoFile = new File(photoFileParent, photoFileName);
				}
				// The camera writes the full image to this file, so request 1 in onActivityResult
				// finds the image by file name rather than from the returned intent.
				i.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
				// Request code 1 marks the camera result.
				startActivityForResult(i, 1);
				params.alpha = 1.0f;
				getWindow().setAttributes(params);
				popupWindow.dismiss();
			}
		});
		//从相册选择
		tv_album_select.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent albumIntent = new Intent(Intent.ACTION_PICK, null);
				albumIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
				// Request code 0 marks the album result; the chosen image's URI comes back in
				// data.getData.
				startActivityForResult(albumIntent, 0);
				params.alpha = 1.0f;
				getWindow().setAttributes(params);
				popupWindow.dismiss();
			}
		});
		//取消
		bt_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				params.alpha = 1.0f;
				getWindow().setAttributes(params);
				popupWindow.dismiss();
			}
		});

	}
	
	// 访问请求成功

	@InjectHttpOk
	private void ok(ResponseEntity r) {
		// Every reply closes the progress dialog first, whichever call it answers.
		dismissProgressDialog();
		String info = r.getContentAsString();
		int key = r.getKey();
		JSONObject json;
		switch (key) {
		// 用户数据
		case 0:
			try {
				json = new JSONObject(info);
				Log.i("Home", "" + json);
				int status = json.optInt("status");
				if (status == 0) {
					JSONObject data = json.optJSONObject("data");
					String username = data.optString("UserName");
					String imge = data.optString("PortraitURL");
					String integral = data.optString("Integral");
					String companyName = data.optString("CompanyName");
					tv_integral.setText("我的积分：" + integral);
					// Kept for the profile-editor and resume checks in onClick.
					type = data.optString("Type");
					// Type "0" shows UserName and "1" shows CompanyName; any other value leaves
					// the nickname text unchanged.
					if ("0".equals(type)) {//个人用户
						tv_nickname.setText(username);
					} else if ("1".equals(type)) {//公司用户
						tv_nickname.setText(companyName);
					}

					// An empty portrait URL skips loading, so the layout's default icon stays.
					if (!"".equals(imge)) {
						ImageLoader.getInstance().displayImage(imge, iv_icon, App.app.getOptionsCircle());
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;

		case 1:
			try {
				json = new JSONObject(info);
				int statu = json.optInt("status");
				if (statu == 0) {
					// A successful upload reply carries the new image URL, which is shown in
					// circle form.
					String imageUrl = json.optString("imgUrl");
					ImageLoader.getInstance().displayImage(imageUrl, iv_icon, App.app.getOptionsCircle());
					ToastUtil.showToast(getApplicationContext(), "修改成功", Toast.LENGTH_SHORT);
				} else {
					ToastUtil.showToast(getApplicationContext(), "修改失败", Toast.LENGTH_SHORT);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
			
		case 2:
			try {
				json = new JSONObject(info);
				// The daily-sign reply only shows the server's msg, whatever its status.
				String msg = json.optString("msg");
				ToastUtil.showToast(MySpaceActivity.this, msg);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored for all three request codes.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 0:
				// Album result: crop the chosen image's URI.
				startPhotoZoom(data.getData());
				break;
			case 1:
				// Camera result: rebuild the path from the same name the camera wrote to.
				String path = "/sdcard/DCIM/Camera/" + photoFileName;
				startPhotoZoom(Uri.fromFile(new File(path)));
				break;
			case 2:
				// With return-data set to true, the crop screen returns the bitmap in the extras
				// under "data".
				Bundle extras = data.getExtras();
				if (extras != null) {
					photo = extras.getParcelable("data");
					// 检查SDcard是否存在
					if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					} else {
						ToastUtil.showToast(getApplicationContext(), "请检查SD卡是否可用", Toast.LENGTH_LONG);
					}
					String photoFileParent = Environment.getExternalStorageDirectory() + "/DCIM/Camera/";
					// The crop is saved under a fixed name, so each new avatar overwrites the
					// last.
					final String photoname = photoFileParent + "SBCropEditPicture.jpg";
					try {
						// 创建文件夹
						File dir = new File(photoFileParent);
						if (!dir.exists()) {
							dir.mkdirs();
						}
						cropFileOutputStream = new FileOutputStream(photoname);
						// Writes a full-quality JPEG, quality 100.
						photo.compress(Bitmap.CompressFormat.JPEG, 100, cropFileOutputStream);
						cropFileOutputStream.flush();
						cropFileOutputStream.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
					// The file is recorded, but uploadAvatar sends photo, not this file.
					file = new File(photoname);
					uploadAvatar();
				}
				break;
			}
			
		}
	}

	// 裁剪头像
	public void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true"); // 是否可裁剪   
		// A 1:1 aspect with 150x150 output gives a square avatar of 150 pixels per side.
		intent.putExtra("aspectX", 1);  // 裁剪框比例
		intent.putExtra("aspectY", 1);   
		intent.putExtra("outputX", 150); // 输出图片大小
		intent.putExtra("outputY", 150);   
		// Asks for the cropped bitmap to come back in the result intent; it is read under request
		// code 2.
		intent.putExtra("return-data", true);   
		// Request code 2 marks the crop result.
		startActivityForResult(intent, 2);
	}

	// 上传
	private void uploadAvatar() {
		showProgressDialog(this);
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		// "fileStream" carries the Base64 text of the cropped bitmap; if photo is null,
		// bitmapToBase64 returns null.
		map.put("fileStream", bitmapToBase64(photo));
		map.put("u_Id", App.app.getUser_2().userid);
		InternetConfig config = new InternetConfig();
		config.setKey(1);
		String url = "http://appapi.service.example/VIPUserInfoWebService.asmx";
		FastHttpHander.ajaxWebServer(url, "OnUploading", map, config, this);
	}
	
	/**
	 * 每日签到
	 */
	private void isDailySign() {
		showProgressDialog(this);
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		map.put("uid", App.app.getUser_2().userid);
		InternetConfig config = new InternetConfig();
		// Key 2 routes the reply to the daily-sign branch of ok.
		config.setKey(2);
		String url = "http://appapi.service.example/VIPUserInfoWebService.asmx";
		FastHttpHander.ajaxWebServer(url, "DailySign", map, config, this);
	}

	/**
	 * bitmap 转Base64
	 */
	private String bitmapToBase64(Bitmap bitmap) {
		String result = null;
		ByteArrayOutputStream baos = null;
		try {
			// A null bitmap skips encoding, so result stays null.
			if (bitmap != null) {
				baos = new ByteArrayOutputStream();
				// Compresses to an in-memory JPEG at quality 100, then encodes those bytes with
				// the project's Base64 helper.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
				baos.flush();
				baos.close();
				byte[] bitmapBytes = baos.toByteArray();
				result = Base64.encode(bitmapBytes);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (baos != null) {
					baos.flush();
					baos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	
	// 请求失败
	@InjectHttpErr
	private void err(ResponseEntity r) {
		// Any failed call closes the dialog and shows the shared error text.
		dismissProgressDialog();
		ToastUtil.showToast(getApplicationContext(), R.string.error_text);
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// Reloads the profile each time the user returns, so changes such as a new nickname or
		// points total appear.
		initInfo();
	}
}
