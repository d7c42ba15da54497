/*
 * Edits the education section of a résumé and saves it to a web service. onCreate reads the résumé
 * id ("Hid") and an optional MyResumeBean ("Resume") from the intent. When the bean is present, it
 * prefills the school, admission time, major and degree fields. Tapping the time field opens a
 * bottom wheel picker, which writes a formatted date back into that field. Tapping save sends all
 * four trimmed fields with key 0; on status 0, ok opens WorkExperienceActivity with the same id
 * and bean and closes this screen.
 */
package com.mb.slideglass.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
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
import java.util.Date;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class EDBackgroundActivity extends BaseActivity implements View.OnClickListener {
    private EditText et_schooltime;
    /**
     * Created anew each time the picker opens; the confirm listener reads the chosen value from
     * it.
     */
    WheelMain wheelMain;
    /**
     * Raw picker value from the last confirm, kept after it has been formatted into the field.
     */
    private String dateSave;
    /**
     * Only one dialog reference is kept, and each showDateDialog call replaces it.
     */
    private AlertDialog dateDialog;
    private EditText et_schoolname;
    private EditText et_majorname;
    private EditText et_degree;
    String date;
    /**
     * This pattern matches the one given to VeDate.isDate, so a string that passes that check is
     * parsed with the same layout.
     */
    DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    private String id;
    private MyResumeBean bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_edbackground);
        AppManager.getAppManager().addActivity(this);

        // Sent unchanged as the rid parameter when saving, and forwarded as Hid to the next
        // screen.
        id = getIntent().getStringExtra("Hid");
        // Optional: null means the form starts empty. The bean is passed on to the next screen as
        // it came in, because nothing here writes the edited values into it.
        bean = (MyResumeBean) getIntent().getSerializableExtra("Resume");

        initHeader();
        // initView must run before the prefill below, because it assigns the EditText fields that
        // the prefill writes to.
        initView();

        if (bean != null) {
            et_schoolname.setText(bean.getSchool());
            // Prefills with the bean's display string for admission time, which is sent back
            // unchanged unless the picker replaces it.
            et_schooltime.setText(bean.getAdmissionTimeStr());
            et_majorname.setText(bean.getScienceName());
            et_degree.setText(bean.getEducational());
        }

    }

    private void initView() {
        TextView tv_save = (TextView) findViewById(R.id.tv_save);
        et_schooltime = (EditText) findViewById(R.id.et_schooltime);
        et_schoolname = (EditText) findViewById(R.id.et_schoolname);
        et_majorname = (EditText) findViewById(R.id.et_majorname);
        et_degree = (EditText) findViewById(R.id.et_degree);

        tv_save.setOnClickListener(this);
        et_schooltime.setOnClickListener(this);
        et_schoolname.setOnClickListener(this);

    }

    private void initHeader() {
        ImageButton back = (ImageButton) findViewById(R.id.back);
        TextView title = (TextView) findViewById(R.id.title);

        title.setText("教育背景");

        back.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_save:
                // Trimmed values are sent as they are; nothing here checks for empty fields, so
                // blanks go out as empty strings.
                saveInfo(et_schoolname.getText().toString().trim(), et_schooltime.getText().toString().trim(), et_majorname.getText().toString().trim(),
                        et_degree.getText().toString().trim());
                break;
            case R.id.et_schooltime:
                showDateDialog();
                break;
            case R.id.back:
                finish();
                break;
            default:
                break;
        }

    }

    /**
     * The LinkedHashMap keeps insertion order, so the parameters go out as rid, school,
     * admissionTime, scienceName, educational.
     */
    private void saveInfo(String school, String time, String science, String degree) {
        showProgressDialog(this);
        LinkedHashMap<String, String> maps = new LinkedHashMap<>();
        InternetConfig config = new InternetConfig();
        // Key 0 is the only case that ok handles.
        config.setKey(0);
        maps.put("rid", id);
        maps.put("school", school);
        maps.put("admissionTime", time);
        maps.put("scienceName", science);
        maps.put("educational", degree);
        FastHttpHander.ajaxWebServer("http://appapi.service-host.example/RecruitmentWebService.asmx",
                "UpdateResumeEduBackgroundInfo", maps, config, this);
    }

    @InjectHttpOk
    private void ok(ResponseEntity r) {
        dismissProgressDialog();
        String content = r.getContentAsString();
        switch (r.getKey()) {
            case 0:
                try {
                    JSONObject obj = new JSONObject(content);
                    String msg = obj.optString("msg");
                    int flag = obj.optInt("status");
                    if (flag == 0) {
                        ToastUtil.showToast(getApplicationContext(), msg, Toast.LENGTH_SHORT);
                        Intent intent = new Intent();
                        intent.putExtra("Hid", id);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("Resume", bean);
                        intent.putExtras(bundle);
                        intent.setClass(getApplicationContext(), WorkExperienceActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        ToastUtil.showToast(getApplicationContext(), msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @InjectHttpErr
    private void err(ResponseEntity r) {
        // The progress dialog is closed on failure too, so the user can tap save again after the
        // error toast.
        dismissProgressDialog();
        ToastUtil.showToast(getApplicationContext(), R.string.error_text);
    }

    private void showDateDialog() {
        View outerView = LayoutInflater.from(this).inflate(R.layout.v_time_picker, null);

        // The screen height from ScreenInfoEntity is handed to the picker before it is
        // initialised.
        ScreenInfoEntity sInfo = new ScreenInfoEntity(this);

        wheelMain = new WheelMain(outerView, false);
        wheelMain.screenheight = sInfo.getHeight();
        Calendar calendar = Calendar.getInstance();
        // When date is not a yyyy-MM-dd HH:mm string, calendar keeps the current time. A
        // ParseException after a passing check is only logged and also leaves the current time.
        if (VeDate.isDate(date, "yyyy-MM-dd HH:mm")) {
            try {
                calendar.setTime(dateFormat.parse(date));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so March gives 2; the raw value goes straight to the
        // picker.
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DATE);
        int hour = calendar.get(Calendar.HOUR);
        int minute = calendar.get(Calendar.MINUTE);

        // 年月日时分 (默认当前时间)
        wheelMain.initDateTimePicker(year, month, day, hour, minute);

        // The window is sized to full width, pinned to the bottom and given the picker layout only
        // after show(), so the custom layout replaces the default dialog content.
        dateDialog = new AlertDialog.Builder(this).create();
        dateDialog.show();
        dateDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dateDialog.getWindow().setGravity(Gravity.BOTTOM);
        dateDialog.getWindow().setContentView(outerView);
        // The buttons are looked up through the dialog window, because outerView now lives there.
        final TextView tvAlertCancle = (TextView) dateDialog.getWindow().findViewById(R.id.tv_cancel);
        TextView tvAlertConfirm = (TextView) dateDialog.getWindow().findViewById(R.id.tv_confirm);

        tvAlertConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The picker's value is parsed with the date-only pattern and shown as
                // yyyy年MM月dd日, so any hour and minute that were picked never reach the field.
                dateSave = wheelMain.getTime();
                Date pickedDate = VeDate.parse(dateSave, "yyyy-MM-dd");
                et_schooltime.setText(VeDate.format(pickedDate, "yyyy年MM月dd日"));

                // Checking for null and isShowing avoids calling dismiss on a dialog that is
                // already closed.
                if (dateDialog != null && dateDialog.isShowing()) {
                    dateDialog.dismiss();
                }
            }
        });
        tvAlertCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the dialog and leaves the field and dateSave as they were.
                if (dateDialog != null && dateDialog.isShowing()) {
                    dateDialog.dismiss();
                }
            }
        });
    }


}
