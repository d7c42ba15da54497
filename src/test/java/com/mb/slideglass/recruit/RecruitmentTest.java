/*
 * Exercises the hiring list, the hiring detail and resume delivery against the backend tables that
 * ScreenTest and its base class expose. Each test launches a screen and drives it with clicks,
 * drop-down picks, frame and settle. It then checks the rows the list adapter draws, the toasts,
 * the intents started and the rows written to the tables. Detail tests pass the hiring id as the
 * "Hid" extra. Delivery tests sign in first with logIn, whose fourth argument marks a person ("0")
 * or company ("1") account.
 */
package com.mb.slideglass.recruit;

import android.content.Intent;
import android.widget.ListView;

import cn.jpush.im.android.api.JMessageClient;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mb.slideglass.IM.activity.ChatActivity;
import com.mb.slideglass.R;
import com.mb.slideglass.activity.EditResumeActivity;
import com.mb.slideglass.activity.LoginActivity;
import com.mb.slideglass.activity.MyResumeActivity;
import com.mb.slideglass.activity.TalentsDetailActivity;
import com.mb.slideglass.activity.TalentsRecruitActivity;
import com.mb.slideglass.util.Md5Tools;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Recruitment: hirings filtered by area, education and industry, the hiring detail, delivering the default resume. */
public class RecruitmentTest extends ScreenTest {

    /**
     * Rebuilds each row from the adapter through column on every call, so calling it again after a
     * filter shows the current data rather than an earlier result.
     */
    private List<String> titles(TalentsRecruitActivity screen) {
        ListView list = ((PullToRefreshListView) screen.findViewById(R.id.lv_list)).getRefreshableView();
        return column(list, R.id.tv_workname);
    }

    @Test
    public void filtersNarrowTheHiringsAndAnItemOpensItsDetail() {
        TalentsRecruitActivity screen = launch(TalentsRecruitActivity.class);
        // With no filter, all six hirings show.
        assertEquals(6, titles(screen).size());
        assertEquals("医用玻璃研发工程师", titles(screen).get(0)); // 最新发布的在前

        // Each filter is a drop-down: clicking its header opens a PopupWindow, and pick chooses an
        // entry by its exact text, failing with the whole choice list if the text is absent. The
        // filters combine, so city and then education narrows the two city matches to one.
        click(screen, R.id.ll_city);
        pick("苏州");
        assertEquals(Arrays.asList("医用玻璃研发工程师", "区域销售代表"), titles(screen));
        click(screen, R.id.ll_education);
        pick("硕士");
        assertEquals(Arrays.asList("医用玻璃研发工程师"), titles(screen));

        // Picking the unrestricted education entry clears that filter again, so only city and
        // industry apply; the industry header then shows the chosen entry's text.
        click(screen, R.id.ll_education);
        pick("不限");
        click(screen, R.id.ll_work_experience);
        pick("销售/市场");
        assertEquals(Arrays.asList("区域销售代表"), titles(screen));
        assertEquals("销售/市场", ((android.widget.TextView) screen.findViewById(R.id.tv_work_experience)).getText().toString());

        // 上拉加载更多：同样的条件，不重复
        screen.onPullUpToRefresh(null);
        settle();
        assertEquals(Arrays.asList("区域销售代表"), titles(screen));

        ((PullToRefreshListView) screen.findViewById(R.id.lv_list)).getRefreshableView().performItemClick(null, 1, 1);
        Intent detail = nextStarted(screen);
        assertEquals(TalentsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("704", detail.getStringExtra("Hid"));
    }

    @Test
    public void aFilterWhoseLoadFailsLeavesAnEmptyList() throws Exception {
        // Adds ten independent copies of the first hiring, with Ids "790" through "799" built by
        // string concatenation, so scrolling has more rows it could load.
        for (int i = 0; i < 10; i++) {
            backend.table("hirings").add(new JSONObject(backend.table("hirings").get(0).toString()).put("Id", "79" + i));
        }
        TalentsRecruitActivity screen = launch(TalentsRecruitActivity.class);
        frame();
        click(screen, R.id.ll_education);
        // The backend is offline only while education is picked, so that filter's load fails.
        // Going online before the scroll checks that a later scroll does not refill the list,
        // which must stay empty.
        offline();
        pick("硕士");
        online();
        frame();
        ((PullToRefreshListView) screen.findViewById(R.id.lv_list)).getRefreshableView().scrollListBy(400);
        frame();
        assertEquals(0, titles(screen).size());
    }

    @Test
    public void theDetailShowsThePositionTheCompanyAndTheirOtherHirings() {
        // frame lets layout and the web calls for hiring "701" finish before shows searches the
        // texts.
        TalentsDetailActivity detail = launch(TalentsDetailActivity.class, new Intent().putExtra("Hid", "701"));
        frame();
        assertTrue(shows(detail, "载玻片销售经理"));
        assertTrue(shows(detail, "8000-12000元"));
        assertTrue(shows(detail, "职位:销售/市场"));
        assertTrue(shows(detail, "五险一金"));      // 职位亮点
        assertTrue(shows(detail, "区域销售代表"));  // 相似职位：同为销售/市场
        // The company tab needs another frame before its content is searched.
        click(detail, R.id.tv_corporate_info);
        frame();
        assertTrue(shows(detail, "500-999人"));
        assertTrue(shows(detail, "载玻片/盖玻片/医用玻璃"));
        assertTrue(shows(detail, "玻璃深加工技术员")); // 同公司的其他职位
    }

    @Test
    public void aCompanyKeywordEndingInASpaceIsShown() throws Exception {
        // Company row "801" is changed in place before launch, so the screen reads a keyword
        // ending in a space. The check expects the keywords joined by "/".
        stored("companies", "801").put("KeyWordsArray", new JSONArray().put("载玻片").put("医用玻璃 "));
        TalentsDetailActivity detail = launch(TalentsDetailActivity.class, new Intent().putExtra("Hid", "701"));
        frame();
        click(detail, R.id.tv_corporate_info);
        frame();
        assertTrue(shows(detail, "载玻片/医用玻璃"));
    }

    @Test
    public void aPersonDeliversTheDefaultResumeOnce() {
        // User "1" signs in as a person; their default resume is Id "1", as the delivered row's
        // ResumeId confirms.
        logIn("1", "张明", "13800000001", "0");
        TalentsDetailActivity detail = launch(TalentsDetailActivity.class, new Intent().putExtra("Hid", "701"));
        click(detail, R.id.tv_apply);
        assertEquals("简历投递成功", latestToast());
        JSONObject delivered = backend.table("applications").get(0);
        assertEquals("1", delivered.optString("UserId"));
        assertEquals("701", delivered.optString("HiringId"));
        assertEquals("1", delivered.optString("ResumeId"));

        // A second apply for the same hiring is refused with a toast, and the applications table
        // keeps exactly one row.
        click(detail, R.id.tv_apply);
        assertEquals("您已投递过该职位", latestToast());
        assertEquals(1, backend.table("applications").size());
    }

    @Test
    public void withoutAResumeTheDialogLeadsToMyResumes() {
        // User "3" has no default resume, so apply shows the dialog. Its confirm opens the resume
        // list, and nothing is delivered.
        logIn("3", "李娟", "13900000003", "0");
        TalentsDetailActivity detail = launch(TalentsDetailActivity.class, new Intent().putExtra("Hid", "703"));
        click(detail, R.id.tv_apply);
        assertTrue(texts(dialog().getWindow().getDecorView()).contains("您还没有默认简历，请先创建简历"));
        clickInDialog(R.id.tv_confirm);
        assertEquals(MyResumeActivity.class.getName(), nextStarted(detail).getComponent().getClassName());
        assertTrue(backend.table("applications").isEmpty());
    }

    @Test
    public void anIncompleteDefaultResumeIsOpenedForEditing() throws Exception {
        // Makes resume "2" the only default by setting IsDefault true for it and false for every
        // other row. Applying with that default opens it in the editor instead of delivering.
        for (JSONObject resume : backend.table("resumes")) resume.put("IsDefault", resume.optString("Id").equals("2"));
        logIn("1", "张明", "13800000001", "0");
        TalentsDetailActivity detail = launch(TalentsDetailActivity.class, new Intent().putExtra("Hid", "701"));
        click(detail, R.id.tv_apply);
        clickInDialog(R.id.tv_confirm);
        Intent edit = nextStarted(detail);
        assertEquals(EditResumeActivity.class.getName(), edit.getComponent().getClassName());
        // The editor receives the resume id under the same "Hid" key the detail uses for hirings,
        // with ResumeType "edit".
        assertEquals("2", edit.getStringExtra("Hid"));
        assertEquals("edit", edit.getStringExtra("ResumeType"));
        assertTrue(backend.table("applications").isEmpty());
    }

    @Test
    public void theMessageButtonOpensAFirstChatWithTheCompany() {
        logIn("3", "李娟", "13900000003", "0");
        // logIn only sets the app's user, so the messaging client is signed in separately, with
        // the password passed through Md5Tools.
        JMessageClient.login("13900000003", Md5Tools.encryption("123456"), null);
        TalentsDetailActivity detail = launch(TalentsDetailActivity.class, new Intent().putExtra("Hid", "701"));
        click(detail, R.id.tv_message);
        assertEquals(ChatActivity.class.getName(), nextStarted(detail).getComponent().getClassName());
    }

    @Test
    public void onlyASignedInPersonCanApply() {
        // With nobody signed in, apply opens the login screen. After signing in as a company
        // account (type "1") on the same detail, apply is refused with a toast and no application
        // row appears.
        TalentsDetailActivity detail = launch(TalentsDetailActivity.class, new Intent().putExtra("Hid", "701"));
        click(detail, R.id.tv_apply);
        assertEquals(LoginActivity.class.getName(), nextStarted(detail).getComponent().getClassName());

        logIn("2", "华玻集团", "13800000002", "1");
        click(detail, R.id.tv_apply);
        assertEquals("仅限个人用户使用", latestToast());
        assertTrue(backend.table("applications").isEmpty());
    }
}
