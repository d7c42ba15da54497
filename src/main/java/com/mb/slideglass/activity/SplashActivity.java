/*
 * Shows an advertisement image and counts down four seconds, then opens MainActivity and finishes.
 * The image comes from a locally cached file when one decodes, otherwise from the "ImageUrl"
 * extra. Tapping the skip row or the image ends the countdown early. The image tap also opens
 * either the "LinkUrl" web page or an enterprise page, depending on "Remark". The timer is rebuilt
 * in onResume and cancelled in onPause. ok and err receive web-service replies by their
 * annotations; key 0 belongs to the QueryCompanyId request.
 */
package com.mb.slideglass.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.internet.FastHttpHander;
import com.android.pc.ioc.internet.InternetConfig;
import com.android.pc.ioc.internet.ResponseEntity;
import com.mb.slideglass.R;
import com.mb.slideglass.app.App;
import com.mb.slideglass.app.AppManager;
import com.mb.slideglass.util.ImageUtils;
import com.mb.slideglass.util.SPUtils;
import com.mb.slideglass.util.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends BaseActivity {

    TextView tvCount;
    LinearLayout llSkip;
    ImageView ivSplash;
    boolean isFirstRun;
    /**
     * Replaced by a new instance on every onResume; the click handlers cancel whichever instance
     * is current.
     */
    private TimeCount timer;
    private String linkUrl;
    private String remark;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this);
        // 添加Activity到堆栈
        AppManager.getAppManager().addActivity(this);
        Intent intent = getIntent();
        linkUrl = intent.getStringExtra("LinkUrl");
        String imageUrl = intent.getStringExtra("ImageUrl");
        remark = intent.getStringExtra("Remark");
        // StartActivity stores "validityTime" as "splash_img" followed by the ad's ValidityTime,
        // which is the same name it downloads the image under. The default "" applies when nothing
        // has been stored yet.
        String splash_img =ImageUtils.getImagePath( (String) SPUtils.get(SplashActivity.this, "validityTime", ""));

        // BitmapFactory.decodeFile returns null when the file is absent or cannot be decoded,
        // which sends control to the network fallback.
        Bitmap bitmap = BitmapFactory.decodeFile(splash_img);
        if (bitmap!=null){
            ivSplash.setImageBitmap(bitmap);
        }else {
            ImageLoader.getInstance().displayImage(imageUrl,ivSplash,App.app.getOptions());
        }
        llSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling first keeps onFinish from starting MainActivity a second time.
                timer.cancel();
                startMainActivity();

            }
        });
        ivSplash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                timer.cancel();
                // MainActivity is started before the ad target, so the ad target opens on top of
                // it.
                startMainActivity();
                // JSONObject.optString yields the text "null" for a JSON null, so that text is
                // treated the same as an empty remark.
                if(TextUtils.isEmpty(remark)||remark.equals("null")){
                    Intent intent = new Intent();
                    intent.putExtra("linkUrl",linkUrl);
                    intent.setClass(SplashActivity.this,SplashWebViewActivity.class);
                    startActivity(intent);
                }else {
                    Intent intent = new Intent();
                    // A fixed Enterprise_Id is sent here; the remark value itself is not passed.
                    intent.putExtra("Enterprise_Id",  "ec741683-5d02-4898-ae75-a6950113ec1f");
                    intent.setClass(SplashActivity.this, EnterpriseinformationActivity2.class);
                    startActivity(intent);
                }
            }
        });
    }
    /**
     * 获取Id
     */
    private void getIdForName() {
        // Sends remark as companyName to QueryCompanyId under key 0; the reply arrives in ok, case
        // 0, or in err.
        InternetConfig config = new InternetConfig();
        LinkedHashMap<String, String> ajaxParams = new LinkedHashMap<String, String>();
        config.setKey(0);
        ajaxParams.put("companyName", remark);

        FastHttpHander.ajaxWebServer("http://appapi.exhibition.example/OnlineExhibitionWebService.asmx", "QueryCompanyId", ajaxParams, config, this);

    }

    /**
     * onTick shows whole seconds by integer division, so a remaining time of 2950 ms displays "2".
     */
    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            startMainActivity();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            tvCount.setText(millisUntilFinished / 1000 + "");
        }
    }

    @Override
    protected void onResume() {
        // 4000 ms in total with a tick every 1000 ms; coming back to the screen restarts the full
        // countdown.
        timer = new TimeCount(4000, 1000);
        timer.start();
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Stops the countdown from launching MainActivity while this screen is not in the
        // foreground.
        timer.cancel();
        super.onPause();
    }

    private void startMainActivity() {
        startActivity(new Intent(this, MainActivity.class));
        // Finishing removes the splash from the back stack, so back from MainActivity does not
        // return here.
        finish();
    }
    @InjectHttpOk
    private void ok(ResponseEntity r) {
        String jsonStr = r.getContentAsString();
        // Only key 0 is handled; other keys fall through the switch with no effect.
        int key = r.getKey();
        switch (key) {
            case 0:
                try {
                    JSONObject json = new JSONObject(jsonStr);
                    int status = json.optInt("status");
                    String tips = json.optString("msg");
                    // Status 0 is success. An empty "data" string shows the "not recorded" toast;
                    // anything else opens the enterprise page with the fixed id "153".
                    if (status == 0) {
                        if("".equals(json.optString("data"))){
                            ToastUtil.showToast(this,"暂时未收录该企业详细信息");
                        }else {
                            Intent intent = new Intent();
                            intent.putExtra("Enterprise_Id", "153");
                            intent.setClass(this, EnterpriseinformationActivity2.class);
                            startActivity(intent);
                        }

                    } else {
                        ToastUtil.showToast(this, tips);

                    }

                } catch (JSONException e) {
                    // A malformed body is only printed, with no message to the user.
                    e.printStackTrace();
                }
                break;
        }
    }

    @InjectHttpErr
    private void err(ResponseEntity r) {
        // Closes any progress dialog managed by BaseActivity, then shows the generic error text.
        dismissProgressDialog();
        ToastUtil.showToast(getApplicationContext(), R.string.error_text);
    }

}
