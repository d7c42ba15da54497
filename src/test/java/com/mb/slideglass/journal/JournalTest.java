/*
 * Robolectric tests that drive the journal and book screens against the backend inherited from
 * AppTest, whose calls() log and named tables the assertions read. Each navigation step clicks a
 * view or list row, takes the next intent the screen started, and launches the target activity
 * with that intent, so every hop is checked on its own. Setup forces the logged-out state and
 * deletes downloaded files, and teardown unregisters the screens that joined the default EventBus.
 * Purchases are seeded by writing rows into the purchases table, never through the pay screen.
 */
package com.mb.slideglass.journal;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mb.slideglass.AppTest;
import com.mb.slideglass.R;
import com.mb.slideglass.activity.CatalogDetailActivity;
import com.mb.slideglass.activity.ElectronicJournalActivity;
import com.mb.slideglass.activity.ElectronicJournalActivity2;
import com.mb.slideglass.activity.ExhibitionShopActivity;
import com.mb.slideglass.activity.ExhibitionShopDetailActivity2;
import com.mb.slideglass.activity.ExhibitionSurveyActivity;
import com.mb.slideglass.activity.JournalCatalogActivity;
import com.mb.slideglass.activity.JournalDetailActivity;
import com.mb.slideglass.activity.JournalSynopsisActivity;
import com.mb.slideglass.activity.LoginActivity;
import com.mb.slideglass.activity.NewElcetronicJournalActivity;
import com.mb.slideglass.activity.PDFActivity;
import com.mb.slideglass.activity.PayJournalActivity;
import com.mb.slideglass.activity.PublicityDetailActivity;
import com.mb.slideglass.activity.PublicityListActivity;
import com.mb.slideglass.activity.SubstanceDetailActivity;
import com.mb.slideglass.activity.TrialRead;
import com.mb.slideglass.activity.TrialRead2;
import com.mb.slideglass.app.App;
import com.mb.slideglass.bean.ElectronicBookBean;
import com.mb.slideglass.fragment.ElectronicBookFragment;
import com.mb.slideglass.fragment.SubstanceFragment;
import com.mb.slideglass.util.Constants;
import com.mb.slideglass.views.DownLoadDialog;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Journals and books: the two tabs, a journal's detail pages, trial and full reading, and buying. */
public class JournalTest extends AppTest {

    /** Screens that subscribe to the purchase event (they stay registered unless destroyed). */
    private final List<Object> subscribers = new ArrayList<>();

    /**
     * Runs before each test. App.isLogin is static and outlives a test in the same JVM, so it is
     * reset here. The two files named for id 13, the journal boughtJournal buys, are deleted so
     * each test starts with nothing downloaded.
     */
    @Before
    public void loggedOutWithNothingDownloaded() {
        App.isLogin = false;
        new File(Constants.URL.BOOK_PATH, "13").delete();
        new File(Constants.URL.BOOK_PATH, "DBN_13").delete();
    }

    /**
     * EventBus.getDefault() is a process-wide singleton, so a registered activity left behind
     * would stay referenced and still receive events posted by later tests.
     */
    @After
    public void unsubscribe() {
        for (Object s : subscribers) {
            // The isRegistered check skips screens that have already unregistered themselves.
            if (EventBus.getDefault().isRegistered(s)) EventBus.getDefault().unregister(s);
        }
    }

    /**
     * Records the activity for teardown and returns the same instance, so a launch(...) call can
     * be wrapped inline.
     */
    private <T extends Activity> T subscribed(T activity) {
        subscribers.add(activity);
        return activity;
    }

    /**
     * Writes a purchase row straight into the backend's purchases table for user id 1, the id the
     * tests log in with, and the given meeting id. Screens that query the backend then see the
     * item as bought without any payment step. The logistics fields are fixed values.
     */
    private void purchase(String emid) throws Exception {
        JSONObject row = new JSONObject();
        row.put("Id", "1");
        row.put("UserId", "1");
        row.put("EMeetingId", emid);
        row.put("LogisticsName", "shunfeng");
        row.put("LogisticNumber", "SF1234567890");
        backend.table("purchases").add(row);
    }

    /**
     * Reads the class name from the intent's explicit component. getComponent() is null for
     * implicit intents such as ACTION_DIAL, so those are checked through getAction() instead.
     */
    private static String started(Intent intent) {
        return intent.getComponent().getClassName();
    }

    /**
     * Returns the first fragment of the class that the support FragmentManager holds. It fails the
     * test with the class name instead of returning null, so a missing tab shows up as a clear
     * assertion error.
     */
    private static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> cls) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) return cls.cast(f);
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }

    /** The electronic books tab: a pull-to-refresh list whose first row is its header. */
    private static ListView bookList(ElectronicBookFragment books) {
        // getRefreshableView() unwraps the inner ListView. Its header sits at position 0, so data
        // rows start at position 1.
        return ((PullToRefreshListView) books.getView().findViewById(R.id.lv_list)).getRefreshableView();
    }

    /** Clicks the book of that title in the electronic books tab. */
    private void clickBook(ElectronicJournalActivity2 tabs, String title) {
        // Walks every adapter position, the header included. Header items are not
        // ElectronicBookBean and are skipped, and the first row with an equal title is clicked,
        // using its position as both position and id. settle() then runs the work the click
        // queued.
        ListView list = bookList(fragment(tabs, ElectronicBookFragment.class));
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof ElectronicBookBean && title.equals(((ElectronicBookBean) item).getTitle())) {
                list.performItemClick(null, i, i);
                settle();
                return;
            }
        }
        throw new AssertionError("no book " + title);
    }

    @Test
    public void aFailedRefreshOfTheBooksLeavesNoStaleRows() {
        ElectronicJournalActivity2 tabs = launch(ElectronicJournalActivity2.class);
        ElectronicBookFragment books = fragment(tabs, ElectronicBookFragment.class);
        ListView list = bookList(books);
        // Advances the main looper's clock by 100 ms so delayed posts run and the list is filled
        // before the first check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(texts(list).contains("2025玻璃产业论坛会议文件"));
        offline();
        // Triggers the refresh listener directly with a null view instead of a drag gesture, while
        // the network is off.
        books.onPullDownToRefresh(null);
        settle();
        online();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("网络连接失败，请稍后重试", latestToast());
        // The failed refresh must empty the list: the title seen before the refresh is gone and
        // the network error toast is shown.
        assertFalse(texts(list).contains("2025玻璃产业论坛会议文件"));
    }

    @Test
    public void journalsTabsLeadToAJournalsDetailPages() {
        login("1");
        ElectronicJournalActivity2 tabs = launch(ElectronicJournalActivity2.class);
        assertEquals("资料库", ((TextView) tabs.findViewById(R.id.title)).getText().toString());
        ListView books = bookList(fragment(tabs, ElectronicBookFragment.class));
        // Counts only book beans, so the header row does not add to the expected 5.
        int count = 0;
        for (int i = 0; i < books.getAdapter().getCount(); i++) {
            if (books.getAdapter().getItem(i) instanceof ElectronicBookBean) count++;
        }
        assertEquals(5, count);
        ListView paper = (ListView) fragment(tabs, SubstanceFragment.class).getView().findViewById(R.id.gv_product);
        // This list has no header, so the adapter count equals the 3 rows.
        assertEquals(3, paper.getAdapter().getCount());

        // 免费会刊：进入会刊详情
        clickBook(tabs, "2024中国国际玻璃工业展会刊");
        // nextStarted consumes the intent, so each later call returns the intent of the following
        // start.
        Intent toDetail = nextStarted(tabs);
        assertEquals(JournalDetailActivity.class.getName(), started(toDetail));
        assertEquals("11", toDetail.getStringExtra("id"));
        // The detail activity stays alive for the rest of the test, and each later click on it
        // starts one more intent, which is read in turn.
        JournalDetailActivity detail = launch(JournalDetailActivity.class, toDetail);
        assertTrue(shows(detail, "2024中国国际玻璃工业展会刊"));
        assertTrue(backend.calls().contains("ExhibitionWebService/GetEMeetingAdBannerList"));
        assertTrue(backend.calls().contains("ExhibitionWebService/GetEMeetingAdSupport"));

        // 目录 → 目录详情
        click(detail, R.id.rl_catalog);
        JournalCatalogActivity catalog = launch(JournalCatalogActivity.class, nextStarted(detail));
        ListView entries = (ListView) catalog.findViewById(R.id.lv_list);
        assertEquals(3, entries.getAdapter().getCount());
        // This catalog ListView has no header, so position 1 is the second entry.
        entries.performItemClick(null, 1, 1);
        Intent toEntry = nextStarted(catalog);
        assertEquals(CatalogDetailActivity.class.getName(), started(toEntry));
        assertTrue(shows(launch(CatalogDetailActivity.class, toEntry), "展会日程"));

        // 会刊介绍
        click(detail, R.id.tv_more);
        launch(JournalSynopsisActivity.class, nextStarted(detail));
        assertTrue(backend.calls().contains("ExhibitionWebService/GetEMeetingDescript"));

        // 广告公示 → 公示详情
        click(detail, R.id.rl_publicity_page);
        PublicityListActivity publicity = launch(PublicityListActivity.class, nextStarted(detail));
        assertTrue(shows(publicity, "江苏晶透玻璃有限公司"));
        ListView ads = ((PullToRefreshListView) publicity.findViewById(R.id.lv_list)).getRefreshableView();
        // Position 1 of a pull-to-refresh list is its first data row, because the header takes
        // position 0.
        ads.performItemClick(null, 1, 1);
        Intent toAd = nextStarted(publicity);
        assertEquals(PublicityDetailActivity.class.getName(), started(toAd));
        assertEquals("<p>华玻集团：医用玻璃二十年。</p>", toAd.getStringExtra("descript"));
        launch(PublicityDetailActivity.class, toAd);

        // 展商名录：展馆和展位
        click(detail, R.id.rl_exhibition_shop);
        ExhibitionShopActivity shops = launch(ExhibitionShopActivity.class, nextStarted(detail));
        assertTrue(shows(shops, "二号馆"));
        assertTrue(shows(shops, "Huabo Group Co., Ltd."));
        ListView spaces = ((PullToRefreshListView) shops.findViewById(R.id.lv_list)).getRefreshableView();
        // Position 2 is the second data row after the header. Its intent carries that exhibitor's
        // name and booth number as extras.
        spaces.performItemClick(null, 2, 2);
        Intent toShop = nextStarted(shops);
        assertEquals(ExhibitionShopDetailActivity2.class.getName(), started(toShop));
        assertEquals("成都蜀玻科技", toShop.getStringExtra("name"));
        assertEquals("A120", toShop.getStringExtra("LocationNo"));

        // 分展概况
        click(detail, R.id.rl_survey);
        launch(ExhibitionSurveyActivity.class, nextStarted(detail));
        assertTrue(backend.calls().contains("ExhibitionWebService/GetEMeetingSubExhibi"));
    }

    @Test
    public void aBookNeedsLogin() {
        // No login(), so the @Before logged-out state applies and the book click leads to
        // LoginActivity instead of reading.
        ElectronicJournalActivity2 tabs = launch(ElectronicJournalActivity2.class);
        clickBook(tabs, "医用玻璃技术电子书（第一期）");
        assertEquals(LoginActivity.class.getName(), started(nextStarted(tabs)));
    }

    @Test
    public void trialReadShowsThePagesAndFullReadingNeedsAPurchase() {
        login("1");
        ElectronicJournalActivity2 tabs = launch(ElectronicJournalActivity2.class);
        clickBook(tabs, "医用玻璃技术电子书（第一期）");
        Intent toTrial = nextStarted(tabs);
        assertEquals(TrialRead.class.getName(), started(toTrial));
        // Registered for teardown because the trial screen subscribes to the purchase event.
        TrialRead trial = subscribed(launch(TrialRead.class, toTrial));
        ViewPager pages = (ViewPager) trial.findViewById(R.id.vp_ads);
        assertEquals(3, pages.getAdapter().getCount());
        assertEquals(View.VISIBLE, trial.findViewById(R.id.ll_read).getVisibility());

        // 未购买：阅读全文进入购买，支付替身回答未支付
        click(trial, R.id.ll_read);
        // With no purchase row for this book, reading the full text routes to PayJournalActivity.
        Intent toPay = nextStarted(trial);
        assertEquals(PayJournalActivity.class.getName(), started(toPay));
        PayJournalActivity pay = launch(PayJournalActivity.class, toPay);
        assertTrue(shows(pay, "¥20.0"));
        // Payment does not complete here: the failure toast is shown, no purchase row is written,
        // and the pay screen stays open.
        click(pay, R.id.bt_pay);
        assertEquals("支付未完成，请稍后重试", latestToast());
        assertEquals(0, backend.table("purchases").size());
        assertTrue(!pay.isFinishing());
    }

    @Test
    public void aFreeBookOpensItsChaptersForReading() {
        login("1");
        ElectronicJournalActivity2 tabs = launch(ElectronicJournalActivity2.class);
        // This book is free, so the read button leads to the chapter list instead of the pay
        // screen.
        clickBook(tabs, "玻片技术文摘 2025年第2期");
        TrialRead trial = subscribed(launch(TrialRead.class, nextStarted(tabs)));
        click(trial, R.id.ll_read);
        Intent toChapters = nextStarted(trial);
        assertEquals(NewElcetronicJournalActivity.class.getName(), started(toChapters));
        NewElcetronicJournalActivity chapters = launch(NewElcetronicJournalActivity.class, toChapters);
        ListView list = (ListView) chapters.findViewById(R.id.listview);
        assertEquals(2, list.getAdapter().getCount());
        assertTrue(shows(chapters, "行业动态"));
        // Position 0 is the first chapter, since this list has no header. It opens TrialRead2 with
        // two pages.
        list.performItemClick(null, 0, 0);
        Intent toPages = nextStarted(chapters);
        assertEquals(TrialRead2.class.getName(), started(toPages));
        TrialRead2 pages = launch(TrialRead2.class, toPages);
        assertEquals(2, ((ViewPager) pages.findViewById(R.id.vp_ads)).getAdapter().getCount());
    }

    /** The trial screen of a journal the user has bought, with storage to download it to. */
    private TrialRead boughtJournal() throws Exception {
        // Order matters. The purchase row and the mounted external storage must both exist before
        // the trial screen is launched, so its checks see an owned journal with somewhere to save
        // it.
        login("1");
        purchase("13");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ElectronicJournalActivity2 tabs = launch(ElectronicJournalActivity2.class);
        clickBook(tabs, "医用玻璃技术电子书（第一期）");
        TrialRead trial = subscribed(launch(TrialRead.class, nextStarted(tabs)));
        return trial;
    }

    @Test
    public void withAPurchaseThePdfScreenOpensTheJournal() throws Exception {
        TrialRead trial = boughtJournal();
        click(trial, R.id.ll_read);
        // The download runs on its own thread, so this polls for up to 10 s instead of calling
        // nextStarted once. A null result fails with the message below.
        Intent toPdf = waitForStarted(trial, 10000);
        assertNotNull("the PDF was not downloaded and opened", toPdf);
        assertEquals(PDFActivity.class.getName(), started(toPdf));
        assertTrue(backend.calls().contains("ExhibitionWebService/GetEncryptFile"));
        PDFActivity pdf = launch(PDFActivity.class, toPdf);
        assertEquals("医用玻璃技术电子书（第一期）", ((TextView) pdf.findViewById(R.id.tv_name)).getText().toString());
        // The page counter starts at 1 of 2, and the right arrow moves it to 2 of 2.
        assertEquals("1/2", ((TextView) pdf.findViewById(R.id.tv_count)).getText().toString());
        click(pdf, R.id.iv_right);
        assertEquals("2/2", ((TextView) pdf.findViewById(R.id.tv_count)).getText().toString());
    }

    @Test
    public void aDownloadThatFailsClosesItsDialogAndSaysSo() throws Exception {
        TrialRead trial = boughtJournal();
        // Going offline before the click makes the download request fail.
        offline();
        click(trial, R.id.ll_read);
        Dialog download = null;
        // Keeps the last DownLoadDialog among the shown dialogs.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof DownLoadDialog) download = d;
        long end = System.currentTimeMillis() + 10000;
        // Polls for up to 10 s, idling the main looper between short sleeps so callbacks posted by
        // the download thread can close the dialog.
        while (download.isShowing() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        online();
        assertFalse(download.isShowing());
        // The failure is reported in an alert dialog, not a toast, so the latest AlertDialog's
        // message is read.
        assertEquals("网络连接失败，请稍后重试", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void theDownloadDialogKeepsALayoutSetBeforeItShows() {
        ElectronicJournalActivity2 tabs = launch(ElectronicJournalActivity2.class);
        DownLoadDialog dialog = new DownLoadDialog(tabs, "正在下载");
        // The layout is set before show(). The asserts check that showing keeps that layout with
        // its progress view and the title given to the constructor.
        dialog.setContentView(View.inflate(tabs, R.layout.download_dialog, null));
        dialog.show();
        assertNotNull(dialog.findViewById(R.id.update_progress));
        assertEquals("正在下载", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void anUnboughtPaidJournalAsksToBuyIt() {
        login("1");
        // Uses the older single-list journal screen, whose plain ListView has no header.
        ElectronicJournalActivity journals = launch(ElectronicJournalActivity.class);
        ListView list = (ListView) journals.findViewById(R.id.lv_list);
        assertEquals(2, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0); // 2025会刊，30元，未购买
        settle();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        // Confirming the purchase dialog opens the pay screen. Id and price arrive as string
        // extras, 12 and 30.
        ask.findViewById(R.id.tv_confirm).performClick();
        Intent toPay = nextStarted(journals);
        assertEquals(PayJournalActivity.class.getName(), started(toPay));
        assertEquals("12", toPay.getStringExtra("id"));
        assertEquals("30", toPay.getStringExtra("price"));
    }

    @Test
    public void booksListLeadsToDetailAndBuyingFollowsTheSameRule() throws Exception {
        login("1");
        ElectronicJournalActivity2 tabs = launch(ElectronicJournalActivity2.class);
        ListView paper = (ListView) fragment(tabs, SubstanceFragment.class).getView().findViewById(R.id.gv_product);
        paper.performItemClick(null, 0, 0);
        Intent toBook = nextStarted(tabs);
        assertEquals(SubstanceDetailActivity.class.getName(), started(toBook));
        // Registered for teardown because the detail screen subscribes to the purchase event. The
        // "bought" marker starts hidden.
        SubstanceDetailActivity book = subscribed(launch(SubstanceDetailActivity.class, toBook));
        assertEquals("医用玻璃制品手册", ((TextView) book.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.GONE, book.findViewById(R.id.tv_yigou).getVisibility());

        click(book, R.id.ll_buy);
        Intent toPay = nextStarted(book);
        assertEquals(PayJournalActivity.class.getName(), started(toPay));
        // The "substance" flag marks a book purchase, as opposed to a journal one, on the shared
        // pay screen.
        assertTrue(toPay.getBooleanExtra("substance", false));
        PayJournalActivity pay = launch(PayJournalActivity.class, toPay);
        click(pay, R.id.bt_pay);
        assertEquals("支付未完成，请稍后重试", latestToast());
        assertEquals(0, backend.table("purchases").size());

        // 购买由测试写入后：详情显示已购，支付页确认后通知详情页
        purchase("21");
        SubstanceDetailActivity bought = subscribed(launch(SubstanceDetailActivity.class, toBook));
        assertEquals(View.VISIBLE, bought.findViewById(R.id.tv_yigou).getVisibility());
        PayJournalActivity payAgain = launch(PayJournalActivity.class, toPay);
        click(payAgain, R.id.bt_pay);
        assertTrue(payAgain.isFinishing());
        assertEquals("购买成功", latestToast());
    }

    @Test
    public void thePhoneButtonDialsUntilCallingIsAllowed() {
        // Launched directly with only the Id extra, with no login.
        SubstanceDetailActivity book = subscribed(launch(SubstanceDetailActivity.class, new Intent().putExtra("Id", "21")));
        click(book, R.id.ll_phone);
        // Without the CALL_PHONE permission the button opens the dialer. After the permission is
        // granted, the same button places the call directly with ACTION_CALL.
        Intent dial = nextStarted(book);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:021-55552121", dial.getDataString());
        shadowOf(book.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        click(book, R.id.ll_phone);
        assertEquals(Intent.ACTION_CALL, nextStarted(book).getAction());
    }

    /** Runs the looper until the activity starts another one (a download runs on its own thread). */
    private Intent waitForStarted(Activity activity, long millis) throws InterruptedException {
        // Polls until the deadline, idling the main looper each round. Returns null on timeout so
        // the caller's assertNotNull reports it. The 20 ms sleep gives the background thread time
        // to post its result.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = nextStarted(activity);
            if (next != null) return next;
            Thread.sleep(20);
        }
        return null;
    }
}
