/*
 * Exercises the resume screens: the list with its create, default and delete actions, the editor
 * that marks each part complete or incomplete, the part screens, and the preview. A click that
 * starts a screen is followed by nextStarted, and that intent is launched so the resume id in
 * "Hid" travels on. Results are checked in the backend "resumes" table through resume. The editor
 * is also relaunched to read its completeness labels, tv_full1 to tv_full4. Date pickers are
 * confirmed unchanged, so the expected value is today's date formatted with the pattern the
 * screens show.
 */
package com.mb.slideglass.recruit;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mb.slideglass.R;
import com.mb.slideglass.activity.EDBackgroundActivity;
import com.mb.slideglass.activity.EditResumeActivity;
import com.mb.slideglass.activity.JobIntensionActivity;
import com.mb.slideglass.activity.MyResumeActivity;
import com.mb.slideglass.activity.PreviewResumeActivity;
import com.mb.slideglass.activity.ResumePersonInfoActivity;
import com.mb.slideglass.activity.WorkDescribeActivity;
import com.mb.slideglass.activity.WorkExperienceActivity;

import org.json.JSONObject;
import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Resumes: create, set default, delete; edit title and each part (date pickers, work description); preview. */
public class ResumeTest extends ScreenTest {

    /**
     * The resume rows live in the inner ListView of the pull-to-refresh view, not in the wrapper
     * itself.
     */
    private ListView list(MyResumeActivity screen) {
        return ((PullToRefreshListView) screen.findViewById(R.id.lv_list)).getRefreshableView();
    }

    /**
     * Returns null once a resume has been deleted, which the delete check relies on.
     */
    private JSONObject resume(String id) {
        return stored("resumes", id);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * The class name of the screen an intent targets, used to check where a click leads.
     */
    private static String started(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void resumesAreCreatedMadeDefaultAndDeleted() {
        logIn("3", "李娟", "13900000003", "0");
        MyResumeActivity mine = launch(MyResumeActivity.class);
        // User "3" starts with no resumes. tv_editing creates one at once as the third row of the
        // table and starts the editor in "add" mode for its Id.
        assertEquals(0, data(list(mine)).getCount());
        click(mine, R.id.tv_editing);
        JSONObject created = backend.table("resumes").get(2);
        assertEquals("3", created.optString("UserId"));
        assertTrue(created.optBoolean("IsDefault")); // 第一份简历即默认简历
        Intent edit = nextStarted(mine);
        assertEquals(EditResumeActivity.class.getName(), started(edit));
        assertEquals(created.optString("Id"), edit.getStringExtra("Hid"));
        assertEquals("add", edit.getStringExtra("ResumeType"));
        EditResumeActivity added = launch(EditResumeActivity.class, edit);
        click(added, R.id.rl_ed_background); // 新简历先填教育背景
        EDBackgroundActivity education = launch(EDBackgroundActivity.class, nextStarted(added));
        type(education, R.id.et_schoolname, "南京大学");
        type(education, R.id.et_schooltime, "2012年09月01日");
        type(education, R.id.et_majorname, "化学");
        type(education, R.id.et_degree, "本科");
        click(education, R.id.tv_save);
        assertEquals("南京大学", resume(created.optString("Id")).optString("School"));
        // Relaunching the editor with the same intent rereads the resume, so tv_full3 reflects the
        // education just saved.
        assertEquals("完整", text(launch(EditResumeActivity.class, edit), R.id.tv_full3));

        // For user "1", two resumes are listed with Id "1" as the default. Ticking the second
        // row's box moves the default and clears it on resume "1"; settle lets the save call
        // finish before the table is read.
        logIn("1", "张明", "13800000001", "0");
        mine = launch(MyResumeActivity.class);
        assertEquals("[销售经理简历, 技术岗简历]", column(list(mine), R.id.tv_name).toString());
        row(list(mine), 1).findViewById(R.id.cb_default).performClick();
        settle();
        assertTrue(resume("2").optBoolean("IsDefault"));
        assertFalse(resume("1").optBoolean("IsDefault"));
        assertTrue(((CheckBox) row(list(mine), 1).findViewById(R.id.cb_default)).isChecked());

        // Deleting row 0 removes resume "1" from the table, and the list redraws with only the
        // second title.
        row(list(mine), 0).findViewById(R.id.tv_delete).performClick();
        settle();
        assertEquals("删除成功", latestToast());
        assertEquals(null, resume("1"));
        assertEquals("[技术岗简历]", column(list(mine), R.id.tv_name).toString());
    }

    @Test
    public void titlePersonInfoAndJobIntensionAreSavedAndShownAgain() {
        logIn("1", "张明", "13800000001", "0");
        EditResumeActivity edit = launch(EditResumeActivity.class,
                new Intent().putExtra("Hid", "2").putExtra("ResumeType", "edit"));
        assertEquals("技术岗简历", text(edit, R.id.tv_resume_name));
        // Resume "2" starts with the first part marked incomplete.
        assertEquals("未完整", text(edit, R.id.tv_full1));

        // The title is typed into the dialog's field and saved by its confirm button.
        click(edit, R.id.rl_name);
        ((EditText) dialog().findViewById(R.id.et_name)).setText("研发工程师简历");
        clickInDialog(R.id.tv_confirm);
        assertEquals("研发工程师简历", resume("2").optString("Title"));

        click(edit, R.id.rl_person_info);
        Intent toPerson = nextStarted(edit);
        assertEquals(ResumePersonInfoActivity.class.getName(), started(toPerson));
        ResumePersonInfoActivity person = launch(ResumePersonInfoActivity.class, toPerson);
        assertEquals("张明", ((EditText) person.findViewById(R.id.et_name)).getText().toString());
        // Tapping the birthday field opens a date dialog. Confirming without scrolling stores the
        // current date, so the expected text is new Date() formatted with the same pattern.
        click(person, R.id.et_birthday);
        clickInDialog(R.id.tv_confirm);
        String today = new SimpleDateFormat("yyyy年MM月dd日").format(new Date());
        assertEquals(today, ((EditText) person.findViewById(R.id.et_birthday)).getText().toString());
        type(person, R.id.et_begin_work_time, "2015年07月01日");
        type(person, R.id.et_current_city, "苏州");
        type(person, R.id.et_account_location, "江苏南通");
        click(person, R.id.tv_save);
        assertEquals("保存成功", latestToast());
        // A valid save shows a toast and finishes the person screen.
        assertTrue(person.isFinishing());
        assertEquals(today, resume("2").optString("BirthdayStr"));
        assertEquals("苏州", resume("2").optString("CurrentCity"));

        // rl_apply_job opens the job intension screen; its four fields are typed and saved.
        click(edit, R.id.rl_apply_job);
        JobIntensionActivity job = launch(JobIntensionActivity.class, nextStarted(edit));
        type(job, R.id.et_work_location, "苏州");
        type(job, R.id.et_apply_job, "研发工程师");
        type(job, R.id.et_industry_type, "医用玻璃");
        type(job, R.id.et_hope_salary, "15000元");
        click(job, R.id.tv_save);
        assertEquals("研发工程师", resume("2").optString("ApplyJob"));

        // A fresh editor reloads resume "2" and shows the new title. Labels 1 and 2 are now
        // complete, while label 3 stays incomplete because education was not touched.
        EditResumeActivity again = launch(EditResumeActivity.class,
                new Intent().putExtra("Hid", "2").putExtra("ResumeType", "edit"));
        assertEquals("研发工程师简历", text(again, R.id.tv_resume_name));
        assertEquals("完整", text(again, R.id.tv_full1));
        assertEquals("完整", text(again, R.id.tv_full2));
        assertEquals("未完整", text(again, R.id.tv_full3));
    }

    @Test
    public void educationWithItsDateAndWorkExperienceWithItsDescriptionAreSaved() {
        logIn("1", "张明", "13800000001", "0");
        EditResumeActivity edit = launch(EditResumeActivity.class,
                new Intent().putExtra("Hid", "2").putExtra("ResumeType", "edit"));
        // Saving education writes School, AdmissionTimeStr and Educational, then starts the work
        // experience screen, which the next nextStarted picks up.
        click(edit, R.id.rl_ed_background);
        EDBackgroundActivity education = launch(EDBackgroundActivity.class, nextStarted(edit));
        type(education, R.id.et_schoolname, "苏州大学");
        click(education, R.id.et_schooltime);
        clickInDialog(R.id.tv_confirm);
        String today = new SimpleDateFormat("yyyy年MM月dd日").format(new Date());
        assertEquals(today, text(education, R.id.et_schooltime));
        type(education, R.id.et_majorname, "材料科学");
        type(education, R.id.et_degree, "硕士");
        click(education, R.id.tv_save);
        assertEquals("苏州大学", resume("2").optString("School"));
        assertEquals(today, resume("2").optString("AdmissionTimeStr"));
        assertEquals("硕士", resume("2").optString("Educational"));

        Intent toWork = nextStarted(education);
        assertEquals(WorkExperienceActivity.class.getName(), started(toWork));
        WorkExperienceActivity work = launch(WorkExperienceActivity.class, toWork);
        type(work, R.id.et_companyname, "苏州晶华玻璃厂");
        type(work, R.id.et_starttime, "2015年07月01日");
        type(work, R.id.et_endtime, "2020年06月30日");
        type(work, R.id.et_industry, "玻璃制造");
        type(work, R.id.et_profession, "研发");
        type(work, R.id.et_professionname, "工艺工程师");
        type(work, R.id.et_money, "9000元");
        // launch creates each screen on its own, so the description screen's result intent is
        // passed back to the work screen by hand with receiveResult before the work form is saved.
        click(work, R.id.tv_work_describe);
        Intent toDescribe = nextStarted(work);
        WorkDescribeActivity describe = launch(WorkDescribeActivity.class, toDescribe);
        type(describe, R.id.et_message, "负责防脱涂层工艺改进。");
        click(describe, R.id.tv_save);
        shadowOf(work).receiveResult(toDescribe, Activity.RESULT_OK, shadowOf(describe).getResultIntent());
        // Saving work writes CompanyName and CJobDescript, then opens the resume list.
        click(work, R.id.tv_save);
        assertEquals("保存成功", latestToast());
        assertEquals("苏州晶华玻璃厂", resume("2").optString("CompanyName"));
        assertEquals("负责防脱涂层工艺改进。", resume("2").optString("CJobDescript"));
        assertEquals(MyResumeActivity.class.getName(), started(nextStarted(work)));

        EditResumeActivity again = launch(EditResumeActivity.class,
                new Intent().putExtra("Hid", "2").putExtra("ResumeType", "edit"));
        // After the work experience save, the fourth label reads complete.
        assertEquals("完整", text(again, R.id.tv_full4));
    }

    @Test
    public void educationAndWorkOpenWhileTheResumeIsNotLoaded() {
        logIn("1", "张明", "13800000001", "0");
        // The editor is launched offline, so resume "2" never loads. Education must still open
        // and, once online, save. The work form opened after it starts with an empty company name.
        offline();
        EditResumeActivity edit = launch(EditResumeActivity.class,
                new Intent().putExtra("Hid", "2").putExtra("ResumeType", "edit"));
        online();
        click(edit, R.id.rl_ed_background);
        EDBackgroundActivity education = launch(EDBackgroundActivity.class, nextStarted(edit));
        type(education, R.id.et_schoolname, "苏州大学");
        click(education, R.id.tv_save);
        assertEquals("苏州大学", resume("2").optString("School"));
        WorkExperienceActivity work = launch(WorkExperienceActivity.class, nextStarted(education));
        assertEquals("", text(work, R.id.et_companyname));
    }

    @Test
    public void thePreviewShowsTheWholeResume() {
        logIn("1", "张明", "13800000001", "0");
        // Previews row 0, resume "1". Each expected text is also the assertion message, so a
        // failure names the missing one.
        MyResumeActivity mine = launch(MyResumeActivity.class);
        row(list(mine), 0).findViewById(R.id.tv_preview).performClick();
        Intent toPreview = nextStarted(mine);
        assertEquals(PreviewResumeActivity.class.getName(), started(toPreview));
        PreviewResumeActivity preview = launch(PreviewResumeActivity.class, toPreview);
        for (String shown : new String[]{"销售经理简历", "张明", "1990年03月15日", "销售经理", "10000-15000元",
                "华东理工大学", "市场营销", "上海瑞康医疗用品公司", "负责华东区医院检验科耗材销售，带领5人团队。"}) {
            assertTrue(shown, shows(preview, shown));
        }
    }

    @Test
    public void personInfoNeedsAName() {
        logIn("1", "张明", "13800000001", "0");
        // Person info is opened directly for resume "2", and saving with no name gives the toast,
        // keeps the screen open and leaves the stored Name unchanged.
        ResumePersonInfoActivity person = launch(ResumePersonInfoActivity.class, new Intent().putExtra("Hid", "2"));
        click(person, R.id.tv_save);
        assertEquals("请输入姓名", latestToast());
        assertFalse(person.isFinishing());
        assertEquals("张明", resume("2").optString("Name"));
    }
}
