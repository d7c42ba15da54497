/*
 * Edits the job-intention part of a resume and sends it to the recruitment web service. onCreate
 * fills five fields from the MyResumeBean extra when one is passed. saveInfo checks that the
 * applied-for job is filled in and posts all five values with the resume id. The annotated ok and
 * err methods receive the reply, and a successful save closes the screen.
 */
package com.mb.slideglass.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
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

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 简历：求职意向
 */
public class JobIntensionActivity extends BaseActivity implements View.OnClickListener {
    private EditText et_work_location, et_apply_job, et_industry_type, et_hope_salary, et_job_type;
    /**
     * Resume id from the "Hid" extra, sent as "rid" on save; it is null if the extra is missing.
     */
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_job_intension);
        AppManager.getAppManager().addActivity(this);

        id = getIntent().getStringExtra("Hid");
        MyResumeBean bean = (MyResumeBean) getIntent().getSerializableExtra("Resume");

        ImageButton back = (ImageButton) findViewById(R.id.back);
        TextView title = (TextView) findViewById(R.id.title);
        title.setText(getValue(R.string.job_intension));
        back.setOnClickListener(this);

        et_work_location = (EditText) findViewById(R.id.et_work_location);
        et_apply_job = (EditText) findViewById(R.id.et_apply_job);
        et_industry_type = (EditText) findViewById(R.id.et_industry_type);
        et_hope_salary = (EditText) findViewById(R.id.et_hope_salary);
        et_job_type = (EditText) findViewById(R.id.et_job_type);
        TextView tv_save = (TextView) findViewById(R.id.tv_save);
        tv_save.setOnClickListener(this);

        // Without a bean the fields stay as the layout leaves them, so saving sends only what the
        // user typed.
        if (bean != null) {
            et_work_location.setText(bean.getWorkLocation());
            et_apply_job.setText(bean.getApplyJob());
            et_industry_type.setText(bean.getIndustryType());
            et_hope_salary.setText(bean.getHopeSalary());
            et_job_type.setText(bean.getJobType());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tv_save:
                saveInfo();
                break;
        }
    }

    private void saveInfo() {
        String applyJob = et_apply_job.getText().toString().trim();
        // Only the applied-for job is required; the other four fields are sent even when empty, as
        // empty strings after trim.
        if (TextUtils.isEmpty(applyJob)) {
            ToastUtil.showToast(getApplicationContext(), "请输入应聘职位");
            return;
        }
        // The dialog stays up until ok or err dismisses it.
        showProgressDialog(this);
        LinkedHashMap<String, String> maps = new LinkedHashMap<>();
        InternetConfig config = new InternetConfig();
        // Key 0 tags this request, and ok checks it before reading the reply.
        config.setKey(0);
        maps.put("rid", id);
        maps.put("workLocation", et_work_location.getText().toString().trim());
        maps.put("applyJob", applyJob);
        maps.put("industryType", et_industry_type.getText().toString().trim());
        maps.put("hopeSalary", et_hope_salary.getText().toString().trim());
        maps.put("jobType", et_job_type.getText().toString().trim());
        // The activity is passed as the receiver, so the response comes back to the methods marked
        // @InjectHttpOk and @InjectHttpErr.
        FastHttpHander.ajaxWebServer("http://appapi.service-host.example/RecruitmentWebService.asmx",
                "UpdateResumeJobIntensionInfo", maps, config, this);
    }

    @InjectHttpOk
    private void ok(ResponseEntity r) {
        dismissProgressDialog();
        if (r.getKey() == 0) {
            try {
                JSONObject obj = new JSONObject(r.getContentAsString());
                // The server's msg is shown whatever the status, and only status 0 closes the
                // screen; a reply that is not JSON is just logged, leaving the user on the form.
                ToastUtil.showToast(getApplicationContext(), obj.optString("msg"));
                if (obj.optInt("status") == 0) {
                    finish();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @InjectHttpErr
    private void err(ResponseEntity r) {
        dismissProgressDialog();
        // Nothing is retried after a failure; the form keeps its content so the user can save
        // again.
        ToastUtil.showToast(getApplicationContext(), R.string.error_text);
    }
}
