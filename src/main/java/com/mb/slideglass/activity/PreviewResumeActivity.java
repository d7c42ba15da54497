/*
 * Displays a whole resume read-only from the MyResumeBean "Resume" extra, writing each getter's
 * value into its matching TextView through show. The fields are grouped as title, personal info,
 * job intention, education and a single work-experience entry. Nothing is edited or sent, and back
 * only finishes the activity.
 */
package com.mb.slideglass.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.mb.slideglass.R;
import com.mb.slideglass.app.AppManager;
import com.mb.slideglass.bean.MyResumeBean;

/**
 * 简历预览：整份简历
 */
public class PreviewResumeActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_preview_resume);
        AppManager.getAppManager().addActivity(this);

        ImageButton back = (ImageButton) findViewById(R.id.back);
        TextView title = (TextView) findViewById(R.id.title);
        title.setText(getValue(R.string.resume_preview));
        back.setOnClickListener(this);

        MyResumeBean bean = (MyResumeBean) getIntent().getSerializableExtra("Resume");
        if (bean == null) {
            // Without a bean every field keeps its text from the layout.
            return;
        }
        show(R.id.tv_resume_title, bean.getTitle());
        // 个人信息
        show(R.id.tv_name, bean.getName());
        show(R.id.tv_sex, bean.getSex());
        // Dates come through the bean's ...Str getters, so the bean decides how they are
        // formatted.
        show(R.id.tv_birthday, bean.getBirthdayStr());
        show(R.id.tv_begin_work_time, bean.getBeginWorkTimeStr());
        show(R.id.tv_current_city, bean.getCurrentCity());
        show(R.id.tv_account_location, bean.getAccountLocation());
        show(R.id.tv_phone, bean.getPhone());
        show(R.id.tv_mail, bean.getMail());
        show(R.id.tv_current_status, bean.getCurrentStatus());
        // 求职意向
        show(R.id.tv_work_location, bean.getWorkLocation());
        show(R.id.tv_apply_job, bean.getApplyJob());
        show(R.id.tv_industry_type, bean.getIndustryType());
        show(R.id.tv_hope_salary, bean.getHopeSalary());
        show(R.id.tv_job_type, bean.getJobType());
        // 教育背景
        show(R.id.tv_school, bean.getSchool());
        show(R.id.tv_admission_time, bean.getAdmissionTimeStr());
        show(R.id.tv_science_name, bean.getScienceName());
        show(R.id.tv_educational, bean.getEducational());
        // 工作经验
        show(R.id.tv_company_name, bean.getCompanyName());
        // The work start and end times are written exactly as the bean returns them.
        show(R.id.tv_start_time, bean.getCStartTime());
        show(R.id.tv_end_time, bean.getCEndTime());
        show(R.id.tv_c_industry, bean.getCIndustrayType());
        show(R.id.tv_c_job_type, bean.getCJobType());
        show(R.id.tv_c_job_name, bean.getCJobName());
        show(R.id.tv_c_salary, bean.getCSalary());
        show(R.id.tv_c_job_descript, bean.getCJobDescript());
    }

    /**
     * Looks up the view on every call; TextView treats a null text as empty, so a missing value
     * shows as a blank field rather than failing.
     */
    private void show(int id, String text) {
        ((TextView) findViewById(id)).setText(text);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        }
    }
}
