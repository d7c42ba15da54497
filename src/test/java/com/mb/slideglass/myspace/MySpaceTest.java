/*
 * Exercises the my-space area under Robolectric: the profile fragment, person-info editing,
 * settings, messages, the integral record and the statute tabs. Each check is made against rows in
 * the inherited backend tables. Tests that need a user call login with a user id first, because
 * that choice decides which user row the screens read. Each test drives a screen with the
 * inherited launch, click, type and settle helpers. It then asserts on toasts, widget text, the
 * next started intent and the backend rows the app's requests changed. Local helpers read a user
 * row by id, flatten list rows into pipe-separated text and host MyFragment in a bare
 * FragmentActivity.
 */
package com.mb.slideglass.myspace;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mb.slideglass.AppTest;
import com.mb.slideglass.R;
import com.mb.slideglass.activity.HelpCenterActivity;
import com.mb.slideglass.activity.LoginActivity;
import com.mb.slideglass.activity.MainActivity;
import com.mb.slideglass.activity.MessageActivity;
import com.mb.slideglass.activity.MessageDetailActivity;
import com.mb.slideglass.activity.MyIntegralActivity;
import com.mb.slideglass.activity.PersonInfoActivity;
import com.mb.slideglass.activity.PersonInfoTwoActivity;
import com.mb.slideglass.activity.SettingActvitiy;
import com.mb.slideglass.activity.StatuteActivity;
import com.mb.slideglass.activity.WebFindAllNetActivity;
import com.mb.slideglass.app.App;
import com.mb.slideglass.fragment.MyFragment;
import com.mb.slideglass.util.SPUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My space, person info, settings, messages, integral record and statutes through the stand-in. */
public class MySpaceTest extends AppTest {

    /**
     * Finds a user row by its Id field and returns null when none matches. The tests read it again
     * after an action to see what the app's request wrote, for example the integral rising from
     * 500 to 505.
     */
    private JSONObject user(String id) {
        for (JSONObject row : backend.table("users")) {
            if (row.optString("Id").equals(id)) return row;
        }
        return null;
    }

    /**
     * Works for EditText fields as well as labels, since EditText extends TextView. The cast fails
     * on any other view type.
     */
    private String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Collects the text of every TextView under the view, each followed by a pipe. A row with a
     * title, a date and an amount gives "title|date|amount|", which is the form the
     * integral-record assertion compares against.
     */
    private static String rowText(View v) {
        StringBuilder out = new StringBuilder();
        collect(v, out);
        return out.toString();
    }

    private static void collect(View v, StringBuilder out) {
        // Walks depth-first: a node's own text comes before its children's, and children are
        // visited in index order, so the output follows the layout order.
        if (v instanceof TextView) out.append(((TextView) v).getText()).append('|');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /** The rows a list shows (its adapter's views), without the list's own headers. */
    private static String rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        StringBuilder out = new StringBuilder();
        // Adapter positions include header and footer views, so the loop skips the first
        // header-count positions and stops footer-count short of the end. With one header, four
        // data rows and no footer, the count is 5 and i runs from 1 to 4.
        for (int i = list.getHeaderViewsCount(); i < adapter.getCount() - list.getFooterViewsCount(); i++) {
            // A null convertView makes the adapter build a fresh view for each position, so rows
            // are read even when they are not laid out on screen.
            out.append(rowText(adapter.getView(i, null, list))).append('\n');
        }
        return out.toString();
    }

    private FragmentActivity showMySpace(MyFragment fragment) {
        // setup() takes the host through create, start and resume, so the fragment is added to a
        // resumed activity and gets its own lifecycle calls.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow adds the fragment synchronously, so its view exists before settle lets its
        // loading run.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        settle();
        return host;
    }

    /**
     * Takes the most recently shown dialog and checks its content text first, so a wrong prompt
     * fails the test before confirm is pressed.
     */
    private Dialog confirmDialog(String content) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(content, ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        return dialog;
    }

    @Test
    public void mySpaceShowsTheUserSignsInOnceADayAndUploadsTheAvatar() throws Exception {
        // User 1's row shows 500 points. One sign-in adds 5, and a second sign-in on the same day
        // is refused and leaves 505.
        login("1");
        MyFragment fragment = new MyFragment();
        FragmentActivity host = showMySpace(fragment);
        assertEquals("张明", text(host, R.id.tv_nickname));
        assertEquals("我的积分：500", text(host, R.id.tv_integral));

        click(host, R.id.ll_evaluate);
        assertEquals("签到成功，积分+5", latestToast());
        assertEquals("505", user("1").optString("Integral"));
        click(host, R.id.ll_evaluate);
        assertEquals("今天已经签到过了，明天再来吧", latestToast());
        assertEquals("505", user("1").optString("Integral"));
        // The backend already holds 505, but the label only changes after onResume reloads the
        // user.
        fragment.onResume();
        settle();
        assertEquals("我的积分：505", text(host, R.id.tv_integral));

        // the cropped picture comes back from the crop screen and is uploaded
        Bitmap picture = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        // Request code 2 with the bitmap in the data extra is the crop result the fragment
        // uploads. The upload writes PortraitURL on the user row and adds one row to files.
        fragment.onActivityResult(2, Activity.RESULT_OK, new Intent().putExtra("data", picture));
        settle();
        assertEquals("修改成功", latestToast());
        String url = user("1").optString("PortraitURL");
        // The stored URL is the image host's portrait path followed by the user id and an
        // underscore. Fetching it then checks that the image is actually served.
        assertTrue(url.startsWith("http://203.0.113.10/img/portrait/1_"));
        HttpURLConnection image = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, image.getResponseCode());
        assertEquals(1, backend.table("files").size());
    }

    @Test
    public void theUserTypeChoosesThePersonInfoScreen() {
        // User 2 is an enterprise user, so the nickname shows its company name and the edit icon
        // opens PersonInfoTwoActivity, not PersonInfoActivity.
        login("2");
        FragmentActivity host = showMySpace(new MyFragment());
        assertEquals("华玻集团", text(host, R.id.tv_nickname));
        click(host, R.id.iv_alter);
        assertEquals(PersonInfoTwoActivity.class.getName(), nextStarted(host).getComponent().getClassName());
        // the resume is for personal users only
        click(host, R.id.ll_my_resume);
        assertEquals("仅限个人用户使用", latestToast());
        // A null result means the refused resume click started no further activity.
        assertEquals(null, nextStarted(host));
    }

    @Test
    public void editedPersonInfoIsSavedAndShownAgain() {
        login("1");
        PersonInfoActivity info = launch(PersonInfoActivity.class);
        assertEquals("张明", text(info, R.id.et_name));
        assertEquals("上海市", text(info, R.id.et_city));
        assertEquals("13800000001", text(info, R.id.tv_phone));
        type(info, R.id.et_name, "张小明");
        type(info, R.id.et_city, "苏州市");
        // Choosing the woman radio button is saved as the female value in Sex.
        click(info, R.id.rb_woman);
        click(info, R.id.bt_submit);
        assertEquals("保存成功", latestToast());
        // A successful save finishes the screen and updates both the users row and the user object
        // held by App.
        assertTrue(info.isFinishing());
        assertEquals("张小明", user("1").optString("UserName"));
        assertEquals("女", user("1").optString("Sex"));
        assertEquals("张小明", App.app.getUser_2().userName);

        // A fresh launch reads the saved values back, so the edited name, city and gender
        // reappear.
        PersonInfoActivity again = launch(PersonInfoActivity.class);
        assertEquals("张小明", text(again, R.id.et_name));
        assertEquals("苏州市", text(again, R.id.et_city));
        assertTrue(((android.widget.RadioButton) again.findViewById(R.id.rb_woman)).isChecked());
    }

    @Test
    public void personInfoRefusesAnEmptyNameOrABadMail() {
        login("1");
        PersonInfoActivity info = launch(PersonInfoActivity.class);
        // The empty name is checked first. After it is fixed, a mail without an @ is rejected
        // next.
        type(info, R.id.et_name, "");
        click(info, R.id.bt_submit);
        assertEquals("请输入昵称", latestToast());
        type(info, R.id.et_name, "张明");
        type(info, R.id.et_mail, "zhangming.example.com");
        click(info, R.id.bt_submit);
        assertEquals("邮箱格式不正确", latestToast());
        // Both refusals happen before any request, so the backend never receives UpdateUserInfo.
        assertFalse(backend.calls().contains("VIPUserInfoWebService/UpdateUserInfo"));
    }

    @Test
    public void anEnterpriseSavesItsCompanyName() {
        login("2");
        PersonInfoTwoActivity info = launch(PersonInfoTwoActivity.class);
        assertEquals("华玻集团", text(info, R.id.et_company));
        type(info, R.id.et_company, "华玻集团股份有限公司");
        click(info, R.id.bt_submit);
        assertEquals("保存成功", latestToast());
        assertEquals("华玻集团股份有限公司", user("2").optString("CompanyName"));
        // A newly hosted my-space fragment shows the saved company name as the nickname.
        FragmentActivity host = showMySpace(new MyFragment());
        assertEquals("华玻集团股份有限公司", text(host, R.id.tv_nickname));
    }

    @Test
    public void aNewerVersionOffersTheApkDownload() throws Exception {
        login("1");
        SettingActvitiy setting = launch(SettingActvitiy.class);
        click(setting, R.id.rl_update);
        // The backend's version is newer than the app's, so the prompt offers the download.
        Dialog dialog = confirmDialog("发现新版本，是否下载更新？");
        dialog.findViewById(R.id.tv_confirm).performClick();
        DownloadManager downloads = (DownloadManager) setting.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(downloads).getRequestCount());
        String apk = "http://203.0.113.10/apk/slideglass.apk";
        // downloadId is a private field, so reflection reads the enqueued request's id in order to
        // look that request up in the shadow DownloadManager.
        java.lang.reflect.Field id = SettingActvitiy.class.getDeclaredField("downloadId");
        id.setAccessible(true);
        DownloadManager.Request request = shadowOf(downloads).getRequest(id.getLong(setting));
        assertEquals(apk, shadowOf(request).getUri().toString());
        // The APK URL itself answers with status 200.
        assertEquals(200, ((HttpURLConnection) new URL(apk).openConnection()).getResponseCode());
    }

    @Test
    public void theSameVersionIsTheLatest() throws Exception {
        // Setting the type 2 version row to 2.0.0 makes it equal to the app's version. The
        // latest-version message then shows, and confirming it enqueues no download.
        for (JSONObject v : backend.table("versions")) {
            if (v.optString("VersionsType").equals("2")) v.put("VersionsNo", "2.0.0");
        }
        SettingActvitiy setting = launch(SettingActvitiy.class);
        click(setting, R.id.rl_update);
        confirmDialog("当前已是最新版本").findViewById(R.id.tv_confirm).performClick();
        DownloadManager downloads = (DownloadManager) setting.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(0, shadowOf(downloads).getRequestCount());
    }

    @Test
    public void logoutClearsTheLoginAndOpensTheLoginScreen() {
        login("1");
        // islogin is stored as true first. Reading it back with a default of true then returns
        // false only if logout actually wrote false.
        SPUtils.put(App.app, "islogin", true);
        SettingActvitiy setting = launch(SettingActvitiy.class);
        click(setting, R.id.rl_cancel);
        confirmDialog("确定要退出登录吗？").findViewById(R.id.tv_confirm).performClick();
        assertFalse(App.isLogin);
        assertEquals(false, SPUtils.get(App.app, "islogin", true));
        Intent next = nextStarted(setting);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("cancel"));

        LoginActivity login = launch(LoginActivity.class, next);
        // Backing out of the login screen starts MainActivity. While logged out, tapping the mine
        // tab starts login again, keeps the home tab checked and hides the user's name.
        login.onBackPressed();
        MainActivity main = launch(MainActivity.class, nextStarted(login));
        main.findViewById(R.id.rb_mine).performClick();
        settle();
        assertEquals(LoginActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        assertEquals(R.id.rb_home, ((android.widget.RadioGroup) main.findViewById(R.id.rg_tab)).getCheckedRadioButtonId());
        assertFalse(shows(main, "张明"));
    }

    @Test
    public void settingsOpenTheHelpCenterAndTheGlassFinder() {
        // No login is needed: the help center and the finder open for any visitor.
        SettingActvitiy setting = launch(SettingActvitiy.class);
        click(setting, R.id.rl_help_center);
        HelpCenterActivity help = launch(HelpCenterActivity.class, nextStarted(setting));
        assertTrue(text(help, R.id.tv_content).contains("每日签到可得5积分"));
        // The same settings screen is clicked again, and its next started intent is the glass
        // finder.
        click(setting, R.id.rl_find);
        Intent find = nextStarted(setting);
        assertEquals(WebFindAllNetActivity.class.getName(), find.getComponent().getClassName());
        WebFindAllNetActivity web = launch(WebFindAllNetActivity.class, find);
        assertEquals("全网找玻璃", text(web, R.id.title));
    }

    @Test
    public void theMessageListShowsPublicAndOwnMessagesAndOpensOne() {
        login("1");
        MessageActivity messages = launch(MessageActivity.class);
        ListView list = ((PullToRefreshListView) messages.findViewById(R.id.listview)).getRefreshableView();
        String shown = rows(list);
        // Four rows are shown, the newest first: public messages plus user 1's own. The
        // enterprise-certification message is absent.
        assertEquals(4, shown.split("\n").length);
        assertTrue(shown.startsWith("订单消息|2024-05-19|您兑换的门票已发货|"));
        assertFalse(shown.contains("企业认证已通过"));

        // The position is a list position, which counts any header views the pull-to-refresh list
        // adds.
        list.performItemClick(null, 2, 0);
        Intent open = nextStarted(messages);
        assertEquals(MessageDetailActivity.class.getName(), open.getComponent().getClassName());
        MessageDetailActivity detail = launch(MessageDetailActivity.class, open);
        assertEquals("消息详情", text(detail, R.id.title));
        assertTrue(text(detail, R.id.tv_content).contains("上海新国际博览中心"));
    }

    @Test
    public void theIntegralRecordListsTheEntriesNewestFirst() {
        login("1");
        MyIntegralActivity integral = launch(MyIntegralActivity.class);
        assertEquals("当前可用积分：500", text(integral, R.id.tv_integral));
        String shown = rows((ListView) integral.findViewById(R.id.lv_list));
        // Entries are exact and newest first, and they add up to the balance: 100 + 5 − 200 + 595
        // = 500.
        assertEquals("参展活动奖励|2024-05-21|+595|\n兑换展会门票|2024-05-19|-200|\n每日签到|2024-05-18|+5|\n"
                + "注册赠送积分|2024-03-01|+100|\n", shown);
    }

    @Test
    public void eachStatuteTabShowsItsListAndARowItsDetail() {
        MainActivity home = launch(MainActivity.class);
        click(home, R.id.tv_statute);
        StatuteActivity statutes = launch(StatuteActivity.class, nextStarted(home));
        // tabs and first are parallel arrays. Clicking tab i must move the pager to page i, and
        // that page's list must start with first[i].
        int[] tabs = {R.id.tv_charge, R.id.tv_register, R.id.tv_standard, R.id.tv_expert};
        String[] first = {"观众门票收费说明", "参展企业注册登记办法", "GB 15763.2-2005", "专家解读：建筑节能新规"};
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) statutes.findViewById(R.id.vPager);
        for (int i = 0; i < tabs.length; i++) {
            click(statutes, tabs[i]);
            assertEquals(i, pager.getCurrentItem());
            android.support.v4.app.Fragment page = statutes.getSupportFragmentManager()
                    .findFragmentByTag("android:switcher:" + R.id.vPager + ":" + i);
            String shown = rows((ListView) page.getView().findViewById(R.id.lv_list));
            assertTrue(shown, shown.startsWith(first[i]));
        }
        android.support.v4.app.Fragment standard = statutes.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.vPager + ":2");
        ListView standards = (ListView) standard.getView().findViewById(R.id.lv_list);
        // The standards page holds two rows, and clicking position 0 opens its detail, which shows
        // the tempered-glass classification text.
        assertEquals(2, rows(standards).split("\n").length);
        standards.performItemClick(null, 0, 0);
        MessageDetailActivity detail = launch(MessageDetailActivity.class, nextStarted(statutes));
        assertTrue(shows(detail, "建筑用钢化玻璃的分类"));
    }
}
