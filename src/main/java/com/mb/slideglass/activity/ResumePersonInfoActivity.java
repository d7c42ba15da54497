/*
 * Edits the personal-info part of a resume whose id arrives as the intent extra Hid. A
 * MyResumeBean passed as Resume fills nine fields in advance, and tapping either date field opens
 * a wheel-picker dialog at the bottom of the screen. Saving requires name and phone, then posts
 * every field, trimmed, to UpdateResumePersonInfo with the id as rid. The reply reaches the
 * @InjectHttpOk or @InjectHttpErr method, and status 0 closes the screen. Dates are sent as the
 * text the fields show; after picking, that text has the form yyyy年MM月dd日.
 */
package com.mb.slideglass.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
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
import com.mb.slideglass.views.data.ScreenInfoEntity;
import com.mb.slideglass.views.data.VeDate;
import com.mb.slideglass.views.data.WheelMain;

import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 简历：个人信息
 */
public class ResumePersonInfoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * These are the nine editable resume fields. The two date fields also take clicks that open
     * the picker.
     */
    private EditText et_name, et_sex, et_birthday, et_begin_work_time, et_current_city,
            et_account_location, et_phone, et_mail, et_current_status;
    /**
     * Resume id taken from the Hid extra and sent as rid. It is null when the extra is absent.
     */
    private String id;
    /**
     * Optional existing values; when null, every field starts empty.
     */
    private MyResumeBean bean;
    /**
     * The most recently created date dialog. It is replaced on every showDataDialog() call, and
     * the confirm and cancel listeners dismiss it through this field.
     */
    private AlertDialog timeDialog;
    /**
     * Picker of the latest dialog; the confirm listener reads the chosen date from it.
     */
    private WheelMain wheelMain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_resume_person_info);
        AppManager.getAppManager().addActivity(this);

        id = getIntent().getStringExtra("Hid");
        bean = (MyResumeBean) getIntent().getSerializableExtra("Resume");

        initHeader();
        initView();
        if (bean != null) {
            et_name.setText(bean.getName());
            et_sex.setText(bean.getSex());
            // Shows the bean's date strings as they are, not through the picker's format.
            et_birthday.setText(bean.getBirthdayStr());
            et_begin_work_time.setText(bean.getBeginWorkTimeStr());
            et_current_city.setText(bean.getCurrentCity());
            et_account_location.setText(bean.getAccountLocation());
            et_phone.setText(bean.getPhone());
            et_mail.setText(bean.getMail());
            et_current_status.setText(bean.getCurrentStatus());
        }
    }

    private void initHeader() {
        ImageButton back = (ImageButton) findViewById(R.id.back);
        TextView title = (TextView) findViewById(R.id.title);
        title.setText(getValue(R.string.person_info));
        back.setOnClickListener(this);
    }

    private void initView() {
        et_name = (EditText) findViewById(R.id.et_name);
        et_sex = (EditText) findViewById(R.id.et_sex);
        et_birthday = (EditText) findViewById(R.id.et_birthday);
        et_begin_work_time = (EditText) findViewById(R.id.et_begin_work_time);
        et_current_city = (EditText) findViewById(R.id.et_current_city);
        et_account_location = (EditText) findViewById(R.id.et_account_location);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_mail = (EditText) findViewById(R.id.et_mail);
        et_current_status = (EditText) findViewById(R.id.et_current_status);
        TextView tv_save = (TextView) findViewById(R.id.tv_save);
        tv_save.setOnClickListener(this);
        // The date fields open the picker on click, so a date normally arrives in the picker's
        // format.
        et_birthday.setOnClickListener(this);
        et_begin_work_time.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.et_birthday:
                showDataDialog(et_birthday);
                break;
            case R.id.et_begin_work_time:
                showDataDialog(et_begin_work_time);
                break;
            case R.id.tv_save:
                saveInfo();
                break;
        }
    }

    private void saveInfo() {
        String name = et_name.getText().toString().trim();
        String phone = et_phone.getText().toString().trim();
        // The name is checked before the phone; only the first failure is reported.
        if (TextUtils.isEmpty(name)) {
            ToastUtil.showToast(getApplicationContext(), getValue(R.string.please_input_real_name));
            return;
        }
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showToast(getApplicationContext(), getValue(R.string.please_input_phone_number));
            return;
        }
        // The dialog is dismissed in ok() or err().
        showProgressDialog(this);
        LinkedHashMap<String, String> maps = new LinkedHashMap<>();
        InternetConfig config = new InternetConfig();
        // Key 0 is the only key that ok() acts on.
        config.setKey(0);
        maps.put("rid", id);
        maps.put("name", name);
        maps.put("sex", et_sex.getText().toString().trim());
        // Dates are sent as the displayed text, for example 2020年03月05日 after a pick.
        maps.put("birthday", et_birthday.getText().toString().trim());
        maps.put("beginWorkTime", et_begin_work_time.getText().toString().trim());
        maps.put("currentCity", et_current_city.getText().toString().trim());
        maps.put("accountLocation", et_account_location.getText().toString().trim());
        maps.put("phone", phone);
        maps.put("mail", et_mail.getText().toString().trim());
        maps.put("currentStatus", et_current_status.getText().toString().trim());
        FastHttpHander.ajaxWebServer("http://appapi.service-host.example/RecruitmentWebService.asmx",
                "UpdateResumePersonInfo", maps, config, this);
    }

    @InjectHttpOk
    private void ok(ResponseEntity r) {
        dismissProgressDialog();
        // Replies with other keys only dismiss the dialog.
        if (r.getKey() == 0) {
            try {
                JSONObject obj = new JSONObject(r.getContentAsString());
                ToastUtil.showToast(getApplicationContext(), obj.optString("msg"));
                // Status 0 closes the editor; the msg toast has already been shown.
                if (obj.optInt("status") == 0) {
                    finish();
                }
            } catch (JSONException e) {
                // A reply that is not JSON is only logged, and the form stays open.
                e.printStackTrace();
            }
        }
    }

    @InjectHttpErr
    private void err(ResponseEntity r) {
        dismissProgressDialog();
        // Failure keeps the edited values so the user can retry.
        ToastUtil.showToast(getApplicationContext(), R.string.error_text);
    }

    /** 日期选择框，选中的日期写入target */
    private void showDataDialog(final EditText target) {
        // The layout is inflated without a parent; it becomes the dialog window's content below.
        View outerView = LayoutInflater.from(this).inflate(R.layout.v_time_picker, null);
        ScreenInfoEntity sInfo = new ScreenInfoEntity(this);
        // The picker is built over the inflated view and receives the screen height before it is
        // initialised.
        wheelMain = new WheelMain(outerView, false);
        wheelMain.screenheight = sInfo.getHeight();
        Calendar calendar = Calendar.getInstance();
        // If the field holds 2020年03月05日, the picker starts on that date. When parse yields null,
        // for example for an empty field, the calendar keeps the current date.
        Date old = VeDate.parse(target.getText().toString(), "yyyy年MM月dd日");
        if (old != null) {
            calendar.setTime(old);
        }
        // Calendar.MONTH is zero-based (March is 2) and is passed unchanged. The two trailing
        // arguments are zero.
        wheelMain.initDateTimePicker(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DATE), 0, 0);

        timeDialog = new AlertDialog.Builder(this).create();
        // show() comes first so that the window layout, gravity and content view set next replace
        // what AlertDialog installs when shown.
        timeDialog.show();
        // The dialog spans the full width and sits at the bottom edge.
        timeDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        timeDialog.getWindow().setGravity(Gravity.BOTTOM);
        timeDialog.getWindow().setContentView(outerView);
        // Both buttons belong to the inflated picker layout, so they are looked up through the
        // dialog window.
        TextView tvCancel = (TextView) timeDialog.getWindow().findViewById(R.id.tv_cancel);
        TextView tvConfirm = (TextView) timeDialog.getWindow().findViewById(R.id.tv_confirm);
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker's yyyy-MM-dd text is reformatted for display, for example 2020-03-05
                // becomes 2020年03月05日.
                Date date = VeDate.parse(wheelMain.getTime(), "yyyy-MM-dd");
                target.setText(VeDate.format(date, "yyyy年MM月dd日"));
                timeDialog.dismiss();
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel leaves the target field unchanged.
                timeDialog.dismiss();
            }
        });
    }
}
