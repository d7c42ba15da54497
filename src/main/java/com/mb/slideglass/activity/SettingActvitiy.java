/*
 * Settings screen whose rows open other screens, log the user out, or check for and install an
 * update. The update path runs in order. updateInfo posts a version query, and the injected ok
 * callback compares the server version with the installed one and offers a download. downloadApk
 * then queues the file with the system DownloadManager and registers a CompleteReceiver. That
 * receiver opens the file only when the completed download id matches downloadId and the file
 * carries this app's package name and signatures.
 */
package com.mb.slideglass.activity;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.internet.FastHttpHander;
import com.android.pc.ioc.internet.InternetConfig;
import com.android.pc.ioc.internet.ResponseEntity;
import com.mb.slideglass.IM.JpushLoginUtils;
import com.mb.slideglass.R;
import com.mb.slideglass.app.App;
import com.mb.slideglass.app.AppManager;
import com.mb.slideglass.util.SPUtils;
import com.mb.slideglass.util.ToastUtil;
import com.mb.slideglass.util.Tools;
import com.mb.slideglass.views.CustomDialog;

import java.io.File;
import java.util.Arrays;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingActvitiy extends BaseActivity implements View.OnClickListener {
    /**
     * Id returned by DownloadManager.enqueue for the latest update download. CompleteReceiver
     * compares broadcast ids against it, and each new download overwrites it.
     */
    private long downloadId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_setting);
        AppManager.getAppManager().addActivity(this);
        initHeader();
        initView();
    }


    /**
     * Every settings row is wired to the same onClick, which tells them apart by view id.
     */
    private void initView() {
        RelativeLayout rl_update = (RelativeLayout) findViewById(R.id.rl_update);
        RelativeLayout rl_opinion = (RelativeLayout) findViewById(R.id.rl_opinion);
        RelativeLayout rlAlterpsw = (RelativeLayout) findViewById(R.id.rl_alterpsw);
        RelativeLayout rl_cancel = (RelativeLayout)findViewById(R.id.rl_cancel);
        RelativeLayout rl_help_center=(RelativeLayout)findViewById(R.id.rl_help_center);
        RelativeLayout rl_all_address = (RelativeLayout) findViewById(R.id.rl_address);
        RelativeLayout rl_find=(RelativeLayout)findViewById(R.id.rl_find);
        RelativeLayout rl_py=(RelativeLayout)findViewById(R.id.rl_py);
        rl_update.setOnClickListener(this);
        rl_opinion.setOnClickListener(this);
        rlAlterpsw.setOnClickListener(this);
        rl_cancel.setOnClickListener(this);
        rl_help_center.setOnClickListener(this);
        rl_all_address.setOnClickListener(this);
        rl_find.setOnClickListener(this);
        rl_py.setOnClickListener(this);
    }

    private void initHeader() {
        ImageButton back = (ImageButton) findViewById(R.id.back);
        TextView title = (TextView) findViewById(R.id.title);
        title.setText(getValue(R.string.setting));
        back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.rl_update:
                updateInfo();
                break;
            case R.id.rl_opinion:
                startActivity(new Intent(this, FeedBackActivity.class));
                break;
            case R.id.rl_alterpsw:
                startActivity(new Intent(this, AlterPSWActivity.class));
                break;
            case R.id.rl_cancel:
                initDiaLog();
                break;
            case R.id.rl_help_center:
                Intent intent = new Intent(this, HelpCenterActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_find:
                startActivity(new Intent(this, WebFindAllNetActivity.class));
                break;
            case R.id.rl_address:
                Intent shippingIntent = new Intent();
                shippingIntent.putExtra("setting", "1");
                shippingIntent.setClass(getApplicationContext(), ShippingAddressActivity.class);
                startActivity(shippingIntent);
                break;
            // The privacy policy opens in WebActivity, with its title and address passed as the
            // title and url extras.
            case R.id.rl_py:
                Intent pyIntent = new Intent();
                pyIntent.putExtra("title", "隐私政策");
                pyIntent.putExtra("url", "http://app-backend.example/privacy.html");
                pyIntent.setClass(getApplicationContext(), WebActivity.class);
                startActivity(pyIntent);
                break;
            default:
                break;

        }
    }

    /**
     * Confirming logout clears the in-memory login flags and finishes every activity the
     * AppManager tracks. It then removes the saved password entry and stores islogin as false.
     * Next it starts LoginActivity with a cancel extra of "1" and logs out of the push service.
     * Cancelling only closes the dialog.
     */
    private void initDiaLog() {
        final CustomDialog dialog = new CustomDialog(this, getValue(R.string.tips), getValue(R.string.want_log_out));
        dialog.show();
        dialog.setClicklistener(new CustomDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                App.IsCancel = true;
                App.isLogin = false;
                AppManager.getAppManager().finishAllActivity();
                Intent i = new Intent();
                i.putExtra("cancel", "1");
                SPUtils.remove(SettingActvitiy.this, "密码");
                SPUtils.put(SettingActvitiy.this, "islogin", false);
                i.setClass(SettingActvitiy.this, LoginActivity.class);
                startActivity(i);
                dialog.dismiss();
                JpushLoginUtils.jpushLogout();
            }

            @Override
            public void doCancel() {
                dialog.dismiss();
            }
        });
    }

    /**
     * 检查更新信息
     */
    private void updateInfo() {
        // The dialog opened here is closed by whichever of ok or err runs, and key 0 routes the
        // reply to the version branch of ok.
        showProgressDialog(this);
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("versionType", "2");
        InternetConfig config = new InternetConfig();
        config.setKey(0);
        FastHttpHander.ajaxWebServer("http://appapi.app-backend.example/VersionsWebService.asmx", "IsNewVersions", params, config, this);
    }

    @InjectHttpOk
    private void ok(ResponseEntity r) {
        dismissProgressDialog();
        String content = r.getContentAsString();
        // Only key 0 is handled, matching the key set in updateInfo.
        switch (r.getKey()) {
            case 0:
                JSONObject obj;
                try {
                    obj = new JSONObject(content);
                    int code = obj.optInt("status");
                        String myversion = Tools.getVerName(getApplicationContext());
                        // Any status other than 0 shows nothing further, so the check ends
                        // silently once the progress dialog has closed.
                        if (code == 0) {
                            JSONObject dataobj = obj.optJSONObject("data");
                            String VersionsNo = dataobj.optString("VersionsNo");
                            final String VersionsURL = dataobj.optString("VersionsURL");
                            // Versions are compared as plain strings, so any difference, not only
                            // a higher server version, offers the download. For example, an
                            // installed 1.2 against a server 1.1 still prompts.
                            if (!myversion.equals(VersionsNo)) {
                                final CustomDialog dialog = new CustomDialog(this, getValue(R.string.tips), getValue(R.string.version_update_download));
                                dialog.show();
                                dialog.setClicklistener(new CustomDialog.ClickListenerInterface() {
                                    @Override
                                    public void doConfirm() {
                                        // VersionsURL is final so this listener can use it after
                                        // ok has returned.
                                        downloadApk(VersionsURL);
                                        dialog.dismiss();
                                    }

                                    @Override
                                    public void doCancel() {
                                        dialog.dismiss();
                                    }
                                });
                            } else {
                                final CustomDialog dialog = new CustomDialog(this, getValue(R.string.tips), getValue(R.string.latest_version));
                                dialog.show();
                                dialog.setClicklistener(new CustomDialog.ClickListenerInterface() {
                                    @Override
                                    public void doConfirm() {
                                        dialog.dismiss();
                                    }

                                    @Override
                                    public void doCancel() {
                                        dialog.dismiss();
                                    }
                                });
                            }
                        }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @InjectHttpErr
    private void err(ResponseEntity r) {
        dismissProgressDialog();
        ToastUtil.showToast(getApplicationContext(), R.string.error_text);
    }

    /**
     * 下载最新版本的Apk
     */
    private void downloadApk(String url) {
        // The receiver's save_path is set to the same file the request writes to, so the finished
        // download is checked where it was saved. An older update.apk at that path is deleted
        // first.
        DownloadManager downloadManager = (DownloadManager) this.getSystemService(Context.DOWNLOAD_SERVICE);
        String folderPath = getFolderPath(Environment.DIRECTORY_DOWNLOADS + "/zaibopian");
        IntentFilter filter = new IntentFilter(
                DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        CompleteReceiver completeReceiver = new CompleteReceiver();

        File f = new File(folderPath, "update.apk");
        completeReceiver.save_path = f.getAbsolutePath();
        if (f.exists()) {
            f.delete();
        }
        // The destination given here names the same Downloads subfolder and file name as the path
        // built above.
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        //创建目录
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "zaibopian/update.apk");
        //允许媒体扫描，根据下载的文件类型被加入相册、音乐等媒体库
        request.allowScanningByMediaScanner();
        //设置通知栏的标题，如果不设置，默认使用文件名
        request.setTitle(getString(R.string.app_name));
        //设置通知栏的描述
        request.setDescription("正在下载：载玻片");
        //下载进行时和完成后显示通知
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        //加入下载队列
        downloadId = downloadManager.enqueue(request);
        // The receiver is registered after enqueue, so downloadId already holds this download's id
        // when a completion broadcast arrives.
        registerReceiver(completeReceiver, filter);
    }

    /**
     * Resolves the name against the public external storage directory and returns its absolute
     * path; the folder is not created here.
     */
    private String getFolderPath(String folderName) {
        File folder = Environment.getExternalStoragePublicDirectory(folderName);
        return folder.getAbsolutePath();
    }

    /**
     * Returns true only when the archive parses, has at least one signature and declares this
     * app's package name, and when its signature array equals the installed app's element by
     * element in the same order. If the installed package cannot be found, it returns false.
     */
    public static boolean isSignedAsThisApp(Context context, File apkFile) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || !context.getPackageName().equals(archive.packageName)) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            return installed.signatures != null && Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    class CompleteReceiver extends BroadcastReceiver {
        /**
         * Path of the expected APK, filled in by downloadApk before the receiver is registered; it
         * is empty by default.
         */
        public String save_path = "";

        @Override
        public void onReceive(Context context, Intent intent) {

            // Only a broadcast whose id extra equals downloadId leads to installation; completions
            // of other downloads are ignored.
            if (intent != null) {
                long id = intent.getLongExtra(
                        DownloadManager.EXTRA_DOWNLOAD_ID, -1
                );
                if (id == downloadId) {
                    downComplete(save_path);
                }
            }
        }

        //打开apk文件
        private void downComplete(String save_path) {
            // A file that fails the package and signature check is not opened, and the generic
            // error toast shows instead.
            File apkFile = new File(save_path);
            if (!isSignedAsThisApp(SettingActvitiy.this, apkFile)) {
                ToastUtil.showToast(getApplicationContext(), R.string.error_text);
                return;
            }
            Tools.openApk(SettingActvitiy.this, apkFile);
        }
    }
}
