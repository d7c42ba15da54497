/*
 * Checks MainActivity's home tab against the backend's tables. Expected counts are derived with
 * count(), so they follow the data rather than fixed numbers. Each test starts logged out with a
 * fixed city, because App keeps login state, city and location in static fields that carry over
 * between tests. Private state (the banner views and the download id) is reached by reflection,
 * and pagers and RecyclerViews are laid out by hand before their children are read. Later tests
 * cover the saved login at startup, the downloaded update check, activity results from the city
 * list, the map screen and the locale restart.
 */
package com.mb.slideglass.home;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mb.slideglass.AppTest;
import com.mb.slideglass.R;
import com.mb.slideglass.activity.CityActivity;
import com.mb.slideglass.activity.EnterpriseinformationActivity2;
import com.mb.slideglass.activity.ForumDetailActivity2;
import com.mb.slideglass.activity.HtmlActivity;
import com.mb.slideglass.activity.IVDSynopsisActivity;
import com.mb.slideglass.activity.LoginActivity;
import com.mb.slideglass.activity.MainActivity;
import com.mb.slideglass.activity.MapLocationActivity;
import com.mb.slideglass.activity.MessageDetailActivity;
import com.mb.slideglass.activity.OtherBannerActivity;
import com.mb.slideglass.activity.PreRegistrationActivity;
import com.mb.slideglass.activity.ProductDeailActivity2;
import com.mb.slideglass.activity.ShowDetailActivity2;
import com.mb.slideglass.activity.TalentsDetailActivity;
import com.mb.slideglass.activity.WebActivity;
import com.mb.slideglass.adapter.InformationAdapter;
import com.mb.slideglass.fragment.HomeFragment;
import com.mb.slideglass.app.App;
import com.mb.slideglass.bean.InformationBean;
import com.mb.slideglass.util.Md5Tools;
import com.mb.slideglass.util.SPUtils;
import com.mb.slideglass.util.ToastUtil;
import com.mb.slideglass.views.ImageCycleView;
import com.mb.slideglass.views.NoticeView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home tab: what it shows, where its entries lead, auto-login, city, map and language. */
public class HomeTest extends AppTest {

    @Before
    public void loggedOutInShanghai() {
        // These static fields outlive each test, so the login flag, the toast kept by ToastUtil
        // and the city are reset before every test.
        App.isLogin = false;
        ToastUtil.mToast = null;
        App.cityName = "上海市";
    }

    private MainActivity home() {
        return launch(MainActivity.class);
    }

    private static String started(Intent intent) {
        return intent.getComponent().getClassName();
    }

    /**
     * Measures and lays out at an exact 1080 by 1920, so that a ViewPager or RecyclerView creates
     * its child views; getChildAt needs those children.
     */
    private static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1920);
    }

    /**
     * Counts rows whose field equals value; a null value counts every row. Because optString gives
     * "" for a missing key, count("messages", "UId", "") counts rows whose UId is empty or absent.
     */
    private int count(String table, String field, String value) {
        int n = 0;
        for (JSONObject row : backend.table(table)) {
            if (value == null || row.optString(field).equals(value)) n++;
        }
        return n;
    }

    @Test
    public void homeShowsNewsFlashHotPagesProductsHiringExhibitionsAndNews() {
        MainActivity main = home();
        // 快报：给所有人的消息
        NoticeView notice = (NoticeView) main.findViewById(R.id.tv_tongzhi);
        // One notice child per message whose UId is empty or absent. Clicking the first child must
        // pass a Content containing its trimmed text.
        assertEquals(count("messages", "UId", ""), notice.getChildCount());
        notice.getChildAt(0).performClick();
        Intent toMessage = nextStarted(main);
        assertEquals(MessageDetailActivity.class.getName(), started(toMessage));
        assertTrue(toMessage.getStringExtra("Content").contains(((TextView) notice.getChildAt(0)).getText().toString().trim()));

        // 热门企业：8 家，每页 6 家，两页两个圆点
        ViewPager pager = (ViewPager) main.findViewById(R.id.myviewpager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(2, ((android.view.ViewGroup) main.findViewById(R.id.ll_spots)).getChildCount());
        // Layout is needed before the first page's GridView exists as child 0.
        layout(pager);
        GridView first = (GridView) pager.getChildAt(0);
        assertEquals(6, first.getAdapter().getCount());
        // The click handler is on the row's inner ll view, so a fresh row from getView is clicked
        // there. It must start the company screen with id "801".
        first.getAdapter().getView(0, null, first).findViewById(R.id.ll).performClick();
        Intent toCompany = nextStarted(main);
        assertEquals(EnterpriseinformationActivity2.class.getName(), started(toCompany));
        assertEquals("801", toCompany.getStringExtra("Enterprise_Id"));

        // 最新产品和推荐产品
        RecyclerView news = (RecyclerView) main.findViewById(R.id.recyclerview_new);
        RecyclerView recommend = (RecyclerView) main.findViewById(R.id.recyclerview_recommend);
        // Each product strip shows at most 10 rows: all products for the newest strip, and rows
        // with IsRecommend "1" for the recommended strip. For example, 14 recommended rows would
        // give 10.
        assertEquals(Math.min(10, count("products", null, null)), news.getAdapter().getItemCount());
        assertEquals(Math.min(10, count("products", "IsRecommend", "1")), recommend.getAdapter().getItemCount());
        layout(recommend);
        recommend.getChildAt(0).performClick();
        Intent toProduct = nextStarted(main);
        assertEquals(ProductDeailActivity2.class.getName(), started(toProduct));
        assertFalse(toProduct.getStringExtra("groduct_Id").isEmpty());

        // 人才招聘：最新的两个职位
        ListView hiring = (ListView) main.findViewById(R.id.lv_list1);
        assertEquals(2, hiring.getAdapter().getCount());
        assertTrue(shows(main, "医用玻璃研发工程师"));
        // Only position and id are passed, with no row view. Position 0 is the newest job, whose
        // id "703" goes out under "Hid".
        hiring.performItemClick(null, 0, 0);
        Intent toHiring = nextStarted(main);
        assertEquals(TalentsDetailActivity.class.getName(), started(toHiring));
        assertEquals("703", toHiring.getStringExtra("Hid"));

        // 近期展会
        ListView shows = (ListView) main.findViewById(R.id.lv_list2);
        assertEquals(2, shows.getAdapter().getCount());
        // Position 1 is the second upcoming exhibition, id "2".
        shows.performItemClick(null, 1, 1);
        Intent toShow = nextStarted(main);
        assertEquals(ShowDetailActivity2.class.getName(), started(toShow));
        assertEquals("2", toShow.getStringExtra("ID"));

        // 行业资讯：推荐资讯中最新的四条
        ListView info = (ListView) main.findViewById(R.id.lv_information);
        // Four recommended news items are shown. The first opens HtmlActivity with the category as
        // title and the article URL under "OtherUrl".
        assertEquals(4, info.getAdapter().getCount());
        assertTrue(shows(main, "2026中国国际玻璃工业技术展览会开幕"));
        info.performItemClick(null, 0, 0);
        Intent toNews = nextStarted(main);
        assertEquals(HtmlActivity.class.getName(), started(toNews));
        assertEquals("推荐资讯", toNews.getStringExtra("title"));
        assertEquals("http://203.0.113.10/html/news/1.html", toNews.getStringExtra("OtherUrl"));
    }

    @Test
    public void eachBannerOpensWhatItsTypeSays() throws Exception {
        MainActivity main = home();
        // The banner ImageViews are kept in ImageCycleView's private mImageViews list and have no
        // ids, so reflection reads them.
        Field f = ImageCycleView.class.getDeclaredField("mImageViews");
        f.setAccessible(true);
        @SuppressWarnings("unchecked")
        List<ImageView> banners = (List<ImageView>) f.get(main.findViewById(R.id.icv_view));
        // One banner view per home_banners row.
        assertEquals(count("home_banners", null, null), banners.size());
        // Each row gives the expected activity, the extra key and its value, in banner order. Row
        // i is checked against banner i, so the banner order must follow this table.
        String[][] expected = {
                {ShowDetailActivity2.class.getName(), "ID", "2"},
                {EnterpriseinformationActivity2.class.getName(), "Enterprise_Id", "801"},
                {PreRegistrationActivity.class.getName(), "webUrl", "http://exhibition.example/preregister.html"},
                {HtmlActivity.class.getName(), "OtherUrl", "http://exhibition.example/meeting-register.html"},
                {OtherBannerActivity.class.getName(), "title", "参会注册"},
                {ForumDetailActivity2.class.getName(), "ID", "1"}};
        for (int i = 0; i < expected.length; i++) {
            banners.get(i).performClick();
            Intent intent = nextStarted(main);
            assertEquals(expected[i][0], started(intent));
            assertEquals(expected[i][2], intent.getStringExtra(expected[i][1]));
        }
    }

    @Test
    public void changeAnotherShowsOtherRecommendedNews() {
        MainActivity main = home();
        ListView info = (ListView) main.findViewById(R.id.lv_information);
        Set<String> firstShown = titles(info);
        Set<String> seen = new HashSet<>(firstShown);
        // Twenty presses of the change button. Each must show exactly four distinct titles, and
        // every title seen is collected. The first showing covers only 4 of the 6 recommended
        // items, so the final total can only be reached through the change button.
        for (int i = 0; i < 20; i++) {
            main.findViewById(R.id.tv_huanyihuan).performClick();
            Set<String> shown = titles(info);
            assertEquals(4, shown.size());
            seen.addAll(shown);
        }
        // 推荐资讯共 6 条，换一换之后也能看到前四条以外的
        assertEquals(count("news", "ZxType", "推荐资讯"), seen.size());
    }

    /**
     * Reads titles from the adapter's data rather than its views, so no layout is needed.
     */
    private static Set<String> titles(ListView list) {
        Set<String> out = new HashSet<>();
        for (InformationBean bean : ((InformationAdapter) list.getAdapter()).getData()) out.add(bean.getTitle());
        return out;
    }

    @Test
    public void everyEntryOpensItsScreen() throws Exception {
        MainActivity main = home();
        // Pairs each view id with the simple class name it must start. Logged out, rl_online and
        // tv_ivd both lead to LoginActivity.
        Object[][] entries = {
                {R.id.rl_search, "SearchActivity"}, {R.id.iv_map, "MapLocationActivity"},
                {R.id.rl_online, "LoginActivity"}, {R.id.tv_city, "CityActivity"},
                {R.id.iv_city_down, "CityActivity"}, {R.id.iv_scan, "VisitingCardActivity"},
                {R.id.tv_business, "BusinessListActivity"}, {R.id.tv_product, "ExhibitionActivity3"},
                {R.id.tv_database, "ElectronicJournalActivity2"}, {R.id.tv_online_ex, "ExhibitionRoomActivity2"},
                {R.id.tv_work, "TalentsRecruitActivity"}, {R.id.tv_recommend_more, "RecommendExhibitionActivity"},
                {R.id.tv_new_more, "ExhibitionActivity3"}, {R.id.tv_zhaopin_more, "TalentsRecruitActivity"},
                {R.id.tv_zhanhui_more, "ForumActivity"}, {R.id.tv_my_exhibition, "ForumActivity"},
                {R.id.tv_search_metting, "ForumActivity"}, {R.id.tv_video, "VideoActivity"},
                {R.id.tv_information_more, "InformationActivity"}, {R.id.tv_informations, "InformationActivity"},
                {R.id.tv_kuaibao_more, "MessageActivity"}, {R.id.tv_ivd, "LoginActivity"}};
        List<Intent> intents = new ArrayList<>();
        for (Object[] entry : entries) {
            main.findViewById((Integer) entry[0]).performClick();
            Intent intent = nextStarted(main);
            assertNotNull("nothing opened for " + entry[1], intent);
            assertEquals("com.mb.slideglass.activity." + entry[1], started(intent));
            intents.add(intent);
        }
        // The Intents keep entry order: index 15 is tv_my_exhibition with type "0", index 16 is
        // tv_search_metting with type "1", and index 0 is rl_search with "SeachType" "1".
        assertEquals("0", intents.get(15).getStringExtra("type"));
        assertEquals("1", intents.get(16).getStringExtra("type"));
        assertEquals("1", intents.get(0).getStringExtra("SeachType"));
        // 每个页面都真的打开了
        Set<String> opened = new HashSet<>();
        for (Intent intent : intents) {
            // Set.add returns false for a class already seen, so each distinct screen is launched
            // once, with the first Intent that targeted it.
            if (!opened.add(started(intent))) continue;
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(started(intent));
            Activity screen = launch(cls, intent);
            // A screen that finished right after launch would fail here, naming its class.
            assertFalse(started(intent) + " closed at once", screen.isFinishing());
        }
    }

    @Test
    public void savedLoginLogsInAtStartAndOpensMemberEntries() {
        // Stores a phone, the password as Md5Tools.encryption encodes it, and a user type before
        // launch, so the startup login has something to send.
        SPUtils.put(App.app, "手机号", "13800000001");
        SPUtils.put(App.app, "密码", Md5Tools.encryption("123456"));
        SPUtils.put(App.app, "usertype", "0");
        MainActivity main = home();
        assertTrue(backend.calls().contains("VIPUserInfoWebService/OnLogin"));
        assertTrue(App.isLogin);
        assertEquals("张明", App.getInstance().getUser_2().userName);
        // The default false passed to get means a true result was really written. Once logged in,
        // rl_online and tv_ivd lead to member screens instead of LoginActivity.
        assertEquals(true, SPUtils.get(main, "islogin", false));
        click(main, R.id.rl_online);
        assertEquals(WebActivity.class.getName(), started(nextStarted(main)));
        click(main, R.id.tv_ivd);
        assertEquals(IVDSynopsisActivity.class.getName(), started(nextStarted(main)));
    }

    @Test
    public void rejectedSavedLoginLeadsToLogin() {
        SPUtils.put(App.app, "手机号", "13800000001");
        // The same phone with another password is rejected. The default true in the get below
        // means false was really stored, and LoginActivity is started.
        SPUtils.put(App.app, "密码", Md5Tools.encryption("654321"));
        SPUtils.put(App.app, "usertype", "0");
        MainActivity main = home();
        assertFalse(App.isLogin);
        assertEquals(false, SPUtils.get(main, "islogin", true));
        assertEquals(LoginActivity.class.getName(), started(nextStarted(main)));
    }

    @Test
    public void noSavedLoginMakesNoLoginCall() {
        // With nothing saved, no login call is made at all.
        home();
        assertFalse(backend.calls().contains("VIPUserInfoWebService/OnLogin"));
        assertFalse(App.isLogin);
    }

    @Test
    public void anUpdateNotSignedAsTheAppIsNotInstalled() throws Exception {
        MainActivity main = home();
        // A new-version dialog appears at startup, and its confirm button starts the download.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick(); // 发现新版本
        // A file that is not signed as the app is placed where the update download lands.
        File apk = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "zaibopian/update.apk");
        apk.getParentFile().mkdirs();
        Files.write(apk.toPath(), "not signed as the app".getBytes());
        // Reads HomeFragment's private downloadId, so the completion broadcast carries the id the
        // fragment waits for.
        Field id = HomeFragment.class.getDeclaredField("downloadId");
        id.setAccessible(true);
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment) {
                main.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                        .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id.getLong(f)));
            }
        }
        // settle() lets the receiver check the file. A bad signature must start no install screen
        // and must toast error_text.
        settle();
        assertNull(nextStarted(main)); // 不打开安装界面
        assertEquals(main.getString(R.string.error_text), latestToast());
    }

    @Test
    public void pickingACityShowsItOnHome() {
        MainActivity main = home();
        TextView city = (TextView) main.findViewById(R.id.tv_city);
        assertEquals("上海市", city.getText().toString());
        click(main, R.id.tv_city);
        Intent open = nextStarted(main);
        assertEquals(CityActivity.class.getName(), started(open));
        // The current city is passed to the city list under "City".
        assertEquals("上海市", open.getStringExtra("City"));

        CityActivity pick = launch(CityActivity.class, open);
        assertTrue(shows(pick, "当前城市：上海市"));
        ListView cities = (ListView) pick.findViewById(R.id.lv_city);
        // Position 1 is the second city. Picking it finishes the list with that city under
        // "CityName".
        cities.performItemClick(null, 1, 1);
        assertTrue(pick.isFinishing());
        Intent result = shadowOf(pick).getResultIntent();
        assertEquals("北京市", result.getStringExtra("CityName"));

        // The result is handed back to the home screen, and settle() lets the city label update.
        shadowOf(main).receiveResult(open, Activity.RESULT_OK, result);
        settle();
        assertEquals("北京市", city.getText().toString());
    }

    @Test
    public void backFromTheCityListKeepsTheCity() {
        MainActivity main = home();
        click(main, R.id.tv_city);
        Intent open = nextStarted(main);
        CityActivity pick = launch(CityActivity.class, open);
        click(pick, R.id.back);
        assertTrue(pick.isFinishing());
        // Back gives RESULT_CANCELED with no data, and the city label must stay as it was.
        shadowOf(main).receiveResult(open, Activity.RESULT_CANCELED, null);
        assertEquals("上海市", ((TextView) main.findViewById(R.id.tv_city)).getText().toString());
    }

    @Test
    public void mapShowsTheLocationTheDeviceReports() {
        // Clears the static location and city, so the map screen must fill them from the reported
        // device location. App.lat then reads 34.5.
        App.lat = 0;
        App.lng = 0;
        App.cityName = "";
        MapLocationActivity map = launch(MapLocationActivity.class);
        String location = ((TextView) map.findViewById(R.id.tv_my_location)).getText().toString();
        assertTrue(location, location.contains("上海市"));
        // The coordinates are shown with six decimals, latitude first.
        assertTrue(location, location.contains("34.500000, 121.433333"));
        assertEquals(34.5, App.lat, 1e-9);
        assertTrue(shows(map, "上海新国际博览中心"));
        String distance = ((TextView) map.findViewById(R.id.tv_distance)).getText().toString();
        // The distance to the venue is shown with one decimal.
        assertTrue(distance, distance.matches("距展馆约 \\d+\\.\\d 公里"));
        click(map, R.id.tv_go);
        // Without the map app, the go button stays on this screen and only toasts.
        assertFalse(map.isFinishing());
        assertEquals("请先安装百度地图", latestToast()); // 本机没有百度地图
    }

    @Test
    public void switchingLanguageRestartsTheMainWindowInEnglish() {
        MainActivity main = home();
        // The language button shows the name of the other language. Clicking it stores lang 2 (the
        // default of 1 passed to get proves it was written), switches the locale to English, and
        // restarts MainActivity.
        assertEquals("英文", ((TextView) main.findViewById(R.id.tv_language)).getText().toString());
        click(main, R.id.tv_language);
        assertEquals(2, SPUtils.get(main, "lang", 1));
        assertEquals(Locale.ENGLISH, main.getResources().getConfiguration().locale);
        Intent restart = nextStarted(main);
        assertEquals(MainActivity.class.getName(), started(restart));
        // NEW_TASK together with CLEAR_TASK drops the screens below, so the whole app restarts in
        // the new language.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.getFlags());
        MainActivity again = launch(MainActivity.class, restart);
        // The relaunched window reads English texts, and its button now offers Chinese.
        assertEquals("中文", ((TextView) again.findViewById(R.id.tv_language)).getText().toString());
        assertEquals("Home", ((TextView) again.findViewById(R.id.rb_home)).getText().toString());
        assertEquals("Exhibitions", ((TextView) again.findViewById(R.id.tv_my_exhibition)).getText().toString());

        click(again, R.id.tv_language); // 再切回中文
        // Switching back stores lang 1, and the next restart shows Chinese texts again.
        assertEquals(1, SPUtils.get(again, "lang", 2));
        MainActivity chinese = launch(MainActivity.class, nextStarted(again));
        assertEquals("首页", ((TextView) chinese.findViewById(R.id.rb_home)).getText().toString());
        assertEquals("展会", ((TextView) chinese.findViewById(R.id.tv_my_exhibition)).getText().toString());
    }
}
