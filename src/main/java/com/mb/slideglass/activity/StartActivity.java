/*
 * Launch screen that applies the saved language and fires two web-service requests: device
 * statistics under key 1 and the home ad list under key 0. It then shows a privacy dialog until
 * the user agrees; otherwise it waits two seconds. Handler message 0 calls isFirst, which routes
 * to GuideActivity, SplashActivity or MainActivity and finishes. The ad fields are filled
 * asynchronously by ok. If that reply has not arrived when routing runs, isShow is still "0" and
 * MainActivity opens.
 */
package com.mb.slideglass.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.internet.FastHttpHander;
import com.android.pc.ioc.internet.InternetConfig;
import com.android.pc.ioc.internet.ResponseEntity;
import com.mb.slideglass.R;
import com.mb.slideglass.app.AppManager;
import com.mb.slideglass.util.ImageUtils;
import com.mb.slideglass.util.Language;
import com.mb.slideglass.util.SPUtils;

import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StartActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_start);
        AppManager.getAppManager().addActivity(this);
        // Defaults to 1 when no language has been saved.
        int currentLang = (int) SPUtils.get(this, "lang", 1); // 读取语言的参数
        Language.switchLanguage(this, Language.getLocal(currentLang));
        // Both requests go out before any waiting, so the ad reply can land during the dialog or
        // the delay.
        registerDevice();
        downLoadImage();
        // Defaults to true, so the dialog shows on every launch until "agree" stores false.
        boolean isprivacyshow = (boolean) SPUtils.get(this, "isprivacyshow", true);
        if (isprivacyshow) {
            startDialog();
        } else {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mHandler.sendEmptyMessage(0);

                }
            }, 2000);
        }

    }
    private void startDialog() {
        // The custom layout is set on the window after show(), replacing the dialog's built-in
        // content.
        final AlertDialog dlg = new AlertDialog.Builder(this).create();
        dlg.show();
        // Back and outside taps cannot dismiss it, so the user must pick cancel or agree.
        dlg.setCancelable(false);
        Window window = dlg.getWindow();
        if (window != null) {
            window.setContentView(R.layout.privacy);
            window.setGravity(Gravity.CENTER);
            TextView tv_content = (TextView) window.findViewById(R.id.tv_content);
            TextView tv_cancel = (TextView) window.findViewById(R.id.tv_cancel);
            TextView tv_agree = (TextView) window.findViewById(R.id.tv_agree);
            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append("    感谢您对本公司的支持!本公司非常重视您的个人信息和隐私保护。弹窗内容：请你务必审慎阅读、充分理解“隐私政策”各条款，包括但不限于：为了向你提供留言、内容分享等服务，我们需要收集你的设备信息、操作日志等个人信息。你可阅读《隐私政策》了解详细信息。如你同意，请点击“同意”开始接受我们的服务。");
            //设置文字的单击事件
            builder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    //跳转响应的页面
                    Intent intent = new Intent(StartActivity.this, WebActivity.class);
                    // WebActivity receives the page title and address through the "title" and
                    // "url" extras.
                    intent.putExtra("title", "隐私政策");
                    intent.putExtra("url", "http://exhibition.example/privacy.html");
                    startActivity(intent);
                    Toast.makeText(StartActivity.this, "《隐私政策》", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    //设置文件颜色
                    super.updateDrawState(ds);
                    ds.setColor(getResources().getColor(R.color.google_green));
                    //设置无下划线
                    ds.setUnderlineText(false);
                }
            }, 113, 119, 0);

            //设置文字的单击事件
            builder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {

                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    //设置文件颜色
                    ds.setColor(getResources().getColor(R.color.google_green));
                    //设置无下划线
                    ds.setUnderlineText(false);
                }
            }, 113, 119, 0);

            // Without LinkMovementMethod the ClickableSpan ranges would not receive taps.
            tv_content.setMovementMethod(LinkMovementMethod.getInstance());
            tv_content.setText(builder, TextView.BufferType.SPANNABLE);

            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Leaves the preference unchanged, so the dialog appears again on the next
                    // launch.
                    dlg.cancel();
                    finish();
                }
            });

            tv_agree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dlg.cancel();
                    // Once false is stored, later launches skip the dialog and take the two-second
                    // path in onCreate.
                    SPUtils.put(StartActivity.this, "isprivacyshow", false);
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mHandler.sendEmptyMessage(0);

                        }
                    }, 500);
                }
            });
        }
    }
    /**
     * Created in the field initializer, before onCreate runs, so it already exists when onCreate
     * or the agree button posts to it. Only message 0 is acted on.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if( msg.what == 0){
                isFirst();
            }
        }

    };
    private void isFirst() {
        // Defaults to false, so GuideActivity is shown until another part of the app stores true.
        boolean isFirstRun = (boolean) SPUtils.get(this, "isFirstRun", false);
        if (!isFirstRun) {
            startActivity(new Intent(this, GuideActivity.class));
            finish();
        } else {
            // isShow holds the value from the last ad item ok processed, or "0" if no reply has
            // arrived.
            if (isShow.equals("1")) {
                Intent intent = new Intent(this,SplashActivity.class);
                intent.putExtra("LinkUrl",linkUrl);
                intent.putExtra("ImageUrl",imageUrl);
                intent.putExtra("Remark",remark);
                startActivity(intent);
            } else {
                startActivity(new Intent(this, MainActivity.class));
            }
            finish();
        }
    }

    private void downLoadImage() {
        InternetConfig config = new InternetConfig();
        // Key 0 routes this reply to case 0 of ok.
        config.setKey(0);
        FastHttpHander.ajaxWebServer("http://appapi.exhibition.example/ExhibitionWebService.asmx", "GetHomePageAdList", config, this);
    }

    /**
     * 统计数据接口
     */
    private void registerDevice() {
        TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        LinkedHashMap<String, String> ajaxParams = new LinkedHashMap<String, String>();
        InternetConfig config = new InternetConfig();
        // Key 1 routes the reply to case 1 of ok, which only logs it.
        config.setKey(1);
        ajaxParams.put("osType", "0");
        // TextUtils.isEmpty("") is true, so the imei parameter is always the placeholder text.
        if (!TextUtils.isEmpty("")) {
            ajaxParams.put("imei", "");
        } else {
            ajaxParams.put("imei", "not got imei");
        }
        FastHttpHander.ajaxWebServer("http://appapi.exhibition.example/VIPUserInfoWebService.asmx", "RegisterDeviceActivity", ajaxParams, config, this);
    }

    private String isShow = "0";
    private String validityTime ="";
    private String linkUrl = "";
    private String imageUrl = "";
    private String remark = "";
    @InjectHttpOk
    private void ok(ResponseEntity r) {
        String jsonStr = r.getContentAsString();
        int key = r.getKey();
        switch (key) {
            case 0:
                try {
                    JSONObject json = new JSONObject(jsonStr);
                    int status = json.optInt("status");
                    if (status == 0) {
                        JSONArray adList = json.optJSONArray("data");
                        // Each item overwrites the fields and the stored name, so the last item
                        // wins. An item whose ValidityTime is v is downloaded as "splash_img"
                        // followed by v. If "data" is not an array, adList is null, and the
                        // resulting exception is caught below.
                        for(int i= 0;i<adList.length();i++){
                            JSONObject jsonObject = adList.optJSONObject(i);
                            isShow = jsonObject.optString("IsShow");
                            validityTime = jsonObject.optString("ValidityTime");
                            linkUrl = jsonObject.optString("LinkUrl");
                            imageUrl = jsonObject.optString("ImageUrl");
                            remark = jsonObject.optString("Remark");
                            SPUtils.put(StartActivity.this,"validityTime","splash_img"+validityTime);
                            //下载图片（加载本地图片）
                            ImageUtils.downImage(this, imageUrl, "splash_img" + validityTime,"Start");
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case 1:
                try {
                    JSONObject json = new JSONObject(jsonStr);
                    int status = json.optInt("status");
                    // status is read but not checked; the reply is only logged.
                    Log.i("Home",json+"  统计");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
        }

    }
}
