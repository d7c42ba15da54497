/*
 * Builds the personal "my" screen. On creation and on every resume it requests the user's profile
 * from a web service and fills the nickname, points and avatar from the reply. Menu taps open
 * other activities, send a daily sign-in request, or open a bottom popup for choosing a new
 * avatar. The avatar flow chains activity results: request code 0 (gallery) or 1 (camera) leads to
 * a crop request with code 2, whose bitmap is saved to external storage, Base64-encoded and
 * uploaded. All three web requests share one reply handler, ok, which tells them apart by config
 * key 0, 1 or 2, and one progress dialog that each request shows and each reply or error
 * dismisses.
 */
package com.mb.slideglass.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.mb.slideglass.activity.AdmissionActivity;
import com.mb.slideglass.activity.IntegralMallActivity;
import com.mb.slideglass.activity.MessageActivity;
import com.mb.slideglass.activity.MyCollectActivity;
import com.mb.slideglass.activity.MyIntegralActivity;
import com.mb.slideglass.activity.MyResumeActivity;
import com.mb.slideglass.activity.PersonInfoActivity;
import com.mb.slideglass.activity.PersonInfoTwoActivity;
import com.mb.slideglass.activity.SettingActvitiy;
import com.mb.slideglass.app.App;
import com.mb.slideglass.util.Base64;
import com.mb.slideglass.util.SharkUtils;
import com.mb.slideglass.util.ToastUtil;
import com.mb.slideglass.views.ProgressDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的 页面
 */
public class MyFragment extends Fragment implements View.OnClickListener {

    /**
     * Root layout inflated in onCreateView; initView finds every child view through it, so it must
     * be set before initView runs.
     */
    private View view;
    private LinearLayout llMyOrder, llEvaluate, llMenpiao, llMyCollect,
            llMyResume, llShare;
    private RelativeLayout rlMyIntegral;
    // 昵称
    private TextView tv_nickname;
    // 积分
    private TextView tv_integral;
    // 头像
    private ImageView iv_icon;
    /**
     * Account kind taken from the profile reply's Type field. "0" shows UserName, allows the
     * resume screen and edits through PersonInfoActivity; any other value, including null before
     * the first reply arrives, takes the other branches in onClick.
     */
    private String type;
    /**
     * Bitmap returned by the crop activity; uploadAvatar encodes this in-memory bitmap, not the
     * saved file.
     */
    private Bitmap photo;
    /**
     * Camera output file name, set when the camera option is tapped; onActivityResult rebuilds the
     * capture path from it for request code 1.
     */
    private static String photoFileName;
    /**
     * Camera output file, created on the first capture and reused by later ones, so each new photo
     * overwrites the same file.
     */
    private File photoFile;
    /**
     * Set to the saved crop file after a crop result is written.
     */
    private File file;
    private FileOutputStream cropFileOutputStream;
    /**
     * One dialog shared by all three requests; created lazily in showProgressDialog and set back
     * to null on dismiss, so the next request builds a fresh one.
     */
    private ProgressDialog progressDialog = null;

    /**
     * Content is drawn under the status bar (see setTranslucentStatusBar), so on KitKat and later
     * the title bar is made taller by the status bar height to keep its contents below it. For
     * example, a 144 px title with a 72 px status bar becomes 216 px. The cast requires rl_title's
     * parent to be a LinearLayout.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.act_myspace, container, false);
        RelativeLayout rl_title = (RelativeLayout) view.findViewById(R.id.rl_title);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)
                    rl_title.getLayoutParams();
            int rawHeight = layoutParams.height;
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            // Stays -1 when the platform dimen resource is not found, and that value is still
            // added to the height below.
            int statusBarHeight = -1;
            if (resourceId > 0) {
                statusBarHeight = getResources().getDimensionPixelSize(resourceId);
            }
            layoutParams.height = rawHeight + statusBarHeight;
            rl_title.setLayoutParams(layoutParams);
        }
        // Changes the host activity's window, so the flags apply to the whole activity, not only
        // to this fragment's view.
        setTranslucentStatusBar();
        initView();
        // The profile request is asynchronous; its reply writes tv_nickname, tv_integral and
        // iv_icon, which initView has already assigned by then.
        initInfo();
        return view;
    }

    /**
     * 设置状态栏透明
     */
    protected void setTranslucentStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getActivity().getWindow().setStatusBarColor(Color.TRANSPARENT);
            setFullScreen();
        }
    }

    /**
     * 设置 6.0手机沉浸式
     */
    protected void setFullScreen() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = getActivity().getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    /**
     * Profile request. Key 0 routes the reply to the first branch of ok. It runs from both
     * onCreateView and onResume, and each call shows the progress dialog until ok or err dismisses
     * it.
     */
    private void initInfo() {
        showProgressDialog(getActivity());
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        InternetConfig config = new InternetConfig();
        config.setKey(0);
        // Needs a logged-in user from App; the user id is read with no null check.
        params.put("id", App.app.getUser_2().userid);
        FastHttpHander.ajaxWebServer("http://appapi.vendor.example/VIPUserInfoWebService.asmx", "GetUserInfo", params,
                config, this);
    }

    /**
     * Every clickable view registers this fragment as its listener, so all taps go through the
     * single switch in onClick.
     */
    private void initView() {
        // 昵称
        tv_nickname = (TextView) view.findViewById(R.id.tv_nickname);
        // 积分
        tv_integral = (TextView) view.findViewById(R.id.tv_integral);
        // 设置
        ImageView ivSetting = (ImageView) view.findViewById(R.id.iv_setting);
        // 消息
        ImageView ivMessage = (ImageView) view.findViewById(R.id.iv_message);
        // 返回
        ImageView iv_back = (ImageView) view.findViewById(R.id.back);
        // 头像
        iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
        // 修改
        ImageView ivAlter = (ImageView) view.findViewById(R.id.iv_alter);
        // 积分商城
        llMyOrder = (LinearLayout) view.findViewById(R.id.ll_my_order);
        // 签到
        llEvaluate = (LinearLayout) view.findViewById(R.id.ll_evaluate);
        // 我的门票
        llMenpiao = (LinearLayout) view.findViewById(R.id.ll_menpiao);
        // 我的积分
        rlMyIntegral = (RelativeLayout) view.findViewById(R.id.rl_myintegral);
        // 我的收藏
        llMyCollect = (LinearLayout) view.findViewById(R.id.ll_my_collect);
        // 我的简历
        llMyResume = (LinearLayout) view.findViewById(R.id.ll_my_resume);
        // 分享
        llShare = (LinearLayout) view.findViewById(R.id.ll_share);
        ivSetting.setOnClickListener(this);
        ivMessage.setOnClickListener(this);
        rlMyIntegral.setOnClickListener(this);
        llMyOrder.setOnClickListener(this);
        llMenpiao.setOnClickListener(this);
        llEvaluate.setOnClickListener(this);
        llMyCollect.setOnClickListener(this);
        llMyResume.setOnClickListener(this);
        llShare.setOnClickListener(this);
        ivAlter.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        iv_icon.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 设置
            case R.id.iv_setting:
                startActivity(new Intent(getActivity(),
                        SettingActvitiy.class));
                break;
            // 消息
            case R.id.iv_message:
                startActivity(new Intent(getActivity(),
                        MessageActivity.class));
                break;
            // 我的积分
            case R.id.rl_myintegral:
                startActivity(new Intent(getActivity(),
                        MyIntegralActivity.class));
                break;
            // 积分商城
            case R.id.ll_my_order:
                startActivity(new Intent(getActivity(),
                        IntegralMallActivity.class));
                break;
            // 我的门票
            case R.id.ll_menpiao:
                startActivity(new Intent(getActivity(),
                        AdmissionActivity.class));
                break;
            // 签到
            case R.id.ll_evaluate:
                isDailySign();
                break;
            // 我的收藏
            case R.id.ll_my_collect:
                startActivity(new Intent(getActivity(),
                        MyCollectActivity.class));
                break;
            // 我的简历
            case R.id.ll_my_resume:
                // Only account type "0" may open the resume screen; other types, and a profile
                // that has not loaded yet, get a toast instead.
                if ("0".equals(type)) {
                    startActivity(new Intent(getActivity(),
                            MyResumeActivity.class));
                } else {
                    ToastUtil.showToast(getContext(), getResources().getString(R.string.user_only), Toast
                            .LENGTH_SHORT);
                }
                break;
            // 分享
            case R.id.ll_share:
                // Shares a fixed title and logo image address through SharkUtils, using the
                // activity as context.
                SharkUtils.share("\u8f7d\u73bb\u7247", "http://203.0.113.10/Content/images/logo.png", getActivity());
                break;
            // 修改
            case R.id.iv_alter:
                // The edit screen depends on account type; with type still null it opens
                // PersonInfoTwoActivity.
                if ("0".equals(type)) {
                    startActivity(new Intent(getActivity(),
                            PersonInfoActivity.class));
                } else {
                    startActivity(new Intent(getActivity(),
                            PersonInfoTwoActivity.class));
                }
                break;
            // Tapping the avatar opens the camera or gallery picker popup.
            case R.id.iv_icon:
                showPopWindow();
                break;
            default:
                break;
        }
    }

    /**
     * Shows a bottom popup for taking a photo or choosing one from the gallery. While it is open
     * the activity window is dimmed to alpha 0.5. Each of the three buttons sets the same window
     * attributes back to alpha 1 before dismissing the popup.
     */
    private void showPopWindow() {
        LayoutInflater inflater = getActivity()
                .getLayoutInflater();
        // Local view that hides the field of the same name; the popup's buttons are looked up
        // inside this inflated layout.
        View view = inflater.inflate(R.layout.pop_camera_select, null);

        final PopupWindow popupWindow = new PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable so the popup, rather than the activity underneath, receives touches and key
        // events while it is shown.
        popupWindow.setFocusable(true);
        final WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
        params.alpha = 0.5f;
        getActivity().getWindow().setAttributes(params);

        // Anchored to the bottom edge of the window, 15 px above it, across the full width.
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 15);
        TextView tv_photograph = (TextView) view
                .findViewById(R.id.tv_photograph);
        TextView tv_album_select = (TextView) view
                .findViewById(R.id.tv_album_select);
        Button bt_cancel = (Button) view.findViewById(R.id.bt_cancel);
        // 拍照
        tv_photograph.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String status = Environment.getExternalStorageState();
                // The toast only informs the user; the capture intent below is still built and
                // started.
                if (!status.equals(Environment.MEDIA_MOUNTED)) {
                    ToastUtil.showToast(getActivity(), "\u8bf7\u68c0\u67e5SD\u5361\u662f\u5426\u53ef\u7528");
                }
                Intent intent = new Intent(
                        MediaStore.ACTION_IMAGE_CAPTURE);
                photoFileName = "slideglassEditPicture.jpg";
                // The DCIM/Camera folder on external storage is created if it is missing, so the
                // camera app has a folder to write the file into.
                File directory = new File(Environment
                        .getExternalStorageDirectory()
                        + "/DCIM/Camera");
                if (!directory.exists())
                    directory.mkdirs();
                if (photoFile == null) {
                    photoFile = new File(directory, photoFileName);
                }

                // With EXTRA_OUTPUT the camera writes the full image to this file and returns no
                // image data in its result, which is why the camera branch of onActivityResult
                // rebuilds the path instead of reading the result intent.
                intent.putExtra(MediaStore.EXTRA_OUTPUT,
                        Uri.fromFile(photoFile));
                // Request code 1 selects the camera branch in onActivityResult.
                startActivityForResult(intent, 1);
                params.alpha = 1f;
                getActivity().getWindow().setAttributes(params);
                popupWindow.dismiss();
            }
        });
        // 从相册选取
        tv_album_select.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Picks from the external image store; the result intent's data is the chosen
                // image URI, read by request code 0.
                Intent i = new Intent(Intent.ACTION_PICK, null);
                i.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(i, 0);
                params.alpha = 1f;
                getActivity().getWindow().setAttributes(params);
                popupWindow.dismiss();
            }
        });
        // 取消
        bt_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                params.alpha = 1f;
                getActivity().getWindow().setAttributes(params);
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Success handler for all three requests. The dialog is dismissed first whatever the key is,
     * then the key set in InternetConfig picks the branch: 0 profile, 1 avatar upload, 2 daily
     * sign-in. Each branch treats "status" 0 as success, and a JSON parse failure only prints a
     * stack trace.
     */
    @InjectHttpOk
    private void ok(ResponseEntity re) {
        dismissProgressDialog();
        String data = re.getContentAsString();
        int key = re.getKey();
        switch (key) {
            case 0:
                try {
                    JSONObject object = new JSONObject(data);
                    // A nonzero status leaves every profile view unchanged, with no message shown.
                    if (object.optInt("status") == 0) {
                        JSONObject userInfo = object.optJSONObject("data");
                        String username = userInfo.optString("UserName");
                        String photo = userInfo.optString("PortraitURL");
                        String integral = userInfo.optString("Integral");
                        String companyName = userInfo.optString("CompanyName");
                        tv_integral.setText(getResources().getString(R.string.my_integral) + integral);
                        type = userInfo.optString("Type");
                        // Type "0" shows UserName and "1" shows CompanyName; any other value
                        // leaves the nickname text as it was.
                        if ("0".equals(type)) {
                            tv_nickname.setText(username);
                        } else if ("1".equals(type)) {
                            tv_nickname.setText(companyName);
                        }
                        // optString returns "" for a missing or empty PortraitURL, and in that
                        // case the current avatar is kept.
                        if (!"".equals(photo)) {
                            ImageLoader.getInstance().displayImage(photo, iv_icon, App.app.
                                    getOptionsCircle());
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // Upload reply: on success the new imgUrl replaces the avatar at once, without waiting
            // for the next profile reload.
            case 1:
                try {
                    JSONObject object = new JSONObject(data);
                    if (object.optInt("status") == 0) {
                        String imgUrl = object.optString("imgUrl");
                        ImageLoader.getInstance().displayImage(imgUrl, iv_icon, App.app.getOptionsCircle());
                        ToastUtil.showToast(getActivity(), getResources().getString(R.string
                                .successful_revision), Toast.LENGTH_SHORT);
                    } else {
                        ToastUtil.showToast(getActivity(), getResources().getString(R.string
                                .modification_failed), Toast.LENGTH_SHORT);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // Sign-in reply: the server's msg is shown whatever the status is, so success and
            // refusal both come from the server text.
            case 2:
                try {
                    JSONObject object = new JSONObject(data);
                    String msg = object.optString("msg");
                    ToastUtil.showToast(getActivity(), msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Runs the avatar pipeline step by step. Gallery (0) and camera (1) results both go to
     * startPhotoZoom, which starts the crop activity with code 2, and the crop result is saved and
     * uploaded. Results other than RESULT_OK, such as a cancelled pick, are ignored at every step.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // 如果是直接从相册获取
                case 0:
                    startPhotoZoom(data.getData());
                    break;
                // 如果是调用相机拍照时
                case 1:
                    // Rebuilds the camera output path from photoFileName, because the camera
                    // returns no data when EXTRA_OUTPUT is set.
                    String fileName = "/sdcard/DCIM/Camera/" + photoFileName;
                    File file = new File(fileName);
                    startPhotoZoom(Uri.fromFile(file));
                    break;
                // 取得裁剪后的图片
                case 2:
                    // 裁剪后可能没有返回图片数据，需要判空
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        // With return-data set to true, the crop activity puts the cropped bitmap
                        // in the "data" extra.
                        photo = extras.getParcelable("data");
                        // 判断sdcard是否存在
                        String status = Environment.getExternalStorageState();
                        if (!status.equals(Environment.MEDIA_MOUNTED)) {
                            // As in the capture step, this toast does not stop the save and upload
                            // below.
                            ToastUtil.showToast(getActivity(), "\u8bf7\u68c0\u67e5SD\u5361\u662f\u5426\u53ef\u7528", Toast.LENGTH_LONG);
                        }
                        String photoDir = Environment
                                .getExternalStorageDirectory() + "/DCIM/Camera/";
                        // A fixed file name, so each new crop overwrites the previous one.
                        String cropFileFullName = photoDir
                                + "SBCropEditPicture.jpg";
                        try {
                            // 创建SD卡文件目录
                            File directory = new File(photoDir);
                            if (!directory.exists())
                                directory.mkdirs();
                            // Writes the crop as a quality-100 JPEG. Any failure here is only
                            // printed, and the code goes on.
                            cropFileOutputStream = new FileOutputStream(
                                    cropFileFullName);
                            photo.compress(Bitmap.CompressFormat.JPEG, 100,
                                    cropFileOutputStream);
                            cropFileOutputStream.flush();
                            cropFileOutputStream.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The upload goes ahead even if the file write failed, because
                        // uploadAvatar sends the in-memory photo bitmap.
                        this.file = new File(cropFileFullName);
                        uploadAvatar();
                    }
                    break;
            }
        }
    }

    /**
     * 裁剪图片方法实现
     */
    public void startPhotoZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // crop为true是设置在开启的intent中设置显示的view可以剪裁
        intent.putExtra("crop", "true");

        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);

        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 2);
    }

    /**
     * 上传头像
     */
    private void uploadAvatar() {
        showProgressDialog(getActivity());
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        String imageFull = bitmapToBase64(photo);
        params.put("fileStream", imageFull);
        params.put("u_Id", App.app.getUser_2().userid);
        InternetConfig config = new InternetConfig();
        config.setKey(1);
        FastHttpHander.ajaxWebServer("http://appapi.vendor.example/VIPUserInfoWebService.asmx", "OnUploading",
                params, config, this);

    }

    /**
     * 签到
     */
    private void isDailySign() {
        showProgressDialog(getActivity());
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        InternetConfig config = new InternetConfig();
        config.setKey(2);
        params.put("uid", App.app.getUser_2().userid);
        FastHttpHander.ajaxWebServer("http://appapi.vendor.example/VIPUserInfoWebService.asmx", "DailySign", params,
                config, this);
    }

    /**
     * Compresses the bitmap to a quality-100 JPEG in memory and Base64-encodes the bytes. Every 3
     * bytes become 4 characters, so a 30,000-byte JPEG becomes a 40,000-character string. A null
     * bitmap, or an IOException, gives null.
     */
    private String bitmapToBase64(Bitmap bitmap) {

        String result = null;
        ByteArrayOutputStream baos = null;
        try {
            if (bitmap != null) {
                baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

                baos.flush();
                baos.close();

                byte[] bitmapBytes = baos.toByteArray();
                result = Base64.encode(bitmapBytes);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // A second flush and close on a ByteArrayOutputStream has no effect, so the repeat in
            // finally does no harm after the close above.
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

    /**
     * Failure handler shared by all three requests. It dismisses the dialog and shows one generic
     * error text, whichever request failed.
     */
    @InjectHttpErr
    private void err(ResponseEntity re) {
        dismissProgressDialog();
        ToastUtil.showToast(getActivity(), R.string.error_text);

    }

    /**
     * Reloads the profile each time the fragment resumes, so returning from an edit screen shows
     * the updated data.
     */
    @Override
    public void onResume() {
        super.onResume();
        initInfo();
    }

    /**
     * The context is used only when a new dialog is created; an existing instance is shown again.
     */
    private void showProgressDialog(Context context) {
        if (progressDialog == null) {
            progressDialog = ProgressDialog.createDialog(context);
        }
        progressDialog.show();
    }

    /**
     * The reference is cleared only when the dialog was showing; afterwards showProgressDialog
     * creates a new one from the current activity.
     */
    private void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
}
