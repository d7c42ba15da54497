/*
 * Drives the app's start path under Robolectric and checks where each step leads, plus the
 * feedback screen. The start tests set preference flags or tap the privacy dialog, then move the
 * main looper's clock forward with pause. They read the next started intent and launch that
 * activity themselves, so each hand-off is checked one screen at a time. They also check the
 * requests and rows the backend recorded along the way. The feedback tests type into the form,
 * submit, and check the stored row or the toast.
 */
package com.mb.slideglass.start;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.mb.slideglass.AppTest;
import com.mb.slideglass.R;
import com.mb.slideglass.activity.FeedBackActivity;
import com.mb.slideglass.activity.GuideActivity;
import com.mb.slideglass.activity.MainActivity;
import com.mb.slideglass.activity.SplashActivity;
import com.mb.slideglass.activity.StartActivity;
import com.mb.slideglass.util.ImageUtils;
import com.mb.slideglass.util.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start path (privacy dialog, guide, splash, main window) and feedback, the first job through the stand-in. */
public class StartTest extends AppTest {

    /** Also the README's start command: prints what each screen shows on the way to the main window. */
    @Test
    public void agreeingLeadsThroughTheGuideToTheMainWindow() {
        // Launching alone, before any tap, must already have registered the device and fetched the
        // home ads, leaving exactly one row in the devices table.
        StartActivity start = launch(StartActivity.class);
        Dialog privacy = ShadowDialog.getLatestDialog();
        print("StartActivity (privacy dialog)", privacy.getWindow().getDecorView());
        assertTrue(backend.calls().contains("VIPUserInfoWebService/RegisterDeviceActivity"));
        assertTrue(backend.calls().contains("ExhibitionWebService/GetHomePageAdList"));
        assertEquals(1, backend.table("devices").size());

        // The hand-off after agreeing is posted rather than run at once, so the clock is moved 600
        // ms before nextStarted is read.
        privacy.getWindow().findViewById(R.id.tv_agree).performClick();
        pause(600);
        Intent guide = nextStarted(start);
        assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());
        GuideActivity guideActivity = launch(GuideActivity.class, guide);
        print("GuideActivity", guideActivity.getWindow().getDecorView());
        ViewPager pages = (ViewPager) guideActivity.findViewById(R.id.vp_guide);
        assertEquals(View.GONE, guideActivity.findViewById(R.id.btn_enter).getVisibility());
        // The enter button stays GONE until the pager reaches its last index. For example, with
        // three pages the loop selects 1 and then 2.
        for (int i = 1; i < pages.getAdapter().getCount(); i++) pages.setCurrentItem(i); // 翻到最后一页
        assertEquals(View.VISIBLE, guideActivity.findViewById(R.id.btn_enter).getVisibility());
        click(guideActivity, R.id.btn_enter);
        Intent main = nextStarted(guideActivity);
        MainActivity mainActivity = launch(MainActivity.class, main);
        print("MainActivity", mainActivity.getWindow().getDecorView());
        assertTrue(shows(mainActivity, "首页"));
    }

    @Test
    public void laterStartsShowTheAdSplashThenTheMainWindow() {
        // These two flags take the start screen past the privacy dialog and the guide, so the
        // delayed hand-off goes to the splash. The 2100 ms wait must cover that delay, or
        // nextStarted finds nothing.
        SPUtils.put(app(), "isprivacyshow", false);
        SPUtils.put(app(), "isFirstRun", true);
        StartActivity start = launch(StartActivity.class);
        pause(2100);
        Intent splash = nextStarted(start);
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        // The splash receives its image address as the ImageUrl extra taken from the backend's
        // home ad.
        assertEquals("http://203.0.113.10/img/splash.png", splash.getStringExtra("ImageUrl"));
        SplashActivity splashActivity = launch(SplashActivity.class, splash);
        // 4100 ms is long enough for the splash countdown to finish and start the main window.
        pause(4100);
        assertEquals(MainActivity.class.getName(), nextStarted(splashActivity).getComponent().getClassName());
    }

    @Test
    public void anAdImageThatFailsToDownloadLeavesNoFileBehind() throws Exception {
        SPUtils.put(app(), "isprivacyshow", false);
        SPUtils.put(app(), "isFirstRun", true);
        // The cache name is "splash_img" plus the first home ad's ValidityTime. Deleting it first
        // keeps a file left by another test from failing the check.
        File cached = new File(ImageUtils.getImagePath("splash_img" + backend.table("homeads").get(0).optString("ValidityTime")));
        cached.delete();
        launch(StartActivity.class); // the ad's image is not on the server
        // Wall-clock sleeps between looper idles give work on other threads real time to finish
        // and post back, which idleFor's simulated time alone would not.
        long end = System.currentTimeMillis() + 2000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertFalse(cached.exists());
    }

    @Test
    public void theSplashCountsDownOnlyWhileItIsShown() {
        Intent splash = new Intent().putExtra("ImageUrl", "http://203.0.113.10/img/splash.png");
        // A controller is used so the lifecycle can be paused and resumed by hand. While paused,
        // 4100 ms must start nothing; after resuming, the same wait must start the main window
        // exactly once.
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class, splash).setup();
        controller.pause();
        pause(4100);
        assertNull(nextStarted(controller.get()));
        controller.resume();
        pause(4100);
        assertEquals(MainActivity.class.getName(), nextStarted(controller.get()).getComponent().getClassName());
        assertNull(nextStarted(controller.get()));
    }

    @Test
    public void disagreeingClosesTheApp() {
        StartActivity start = launch(StartActivity.class);
        // Declining must finish the start screen without starting any other activity.
        ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.tv_cancel).performClick();
        assertTrue(start.isFinishing());
        assertEquals(null, nextStarted(start));
    }

    @Test
    public void feedbackIsStoredAndTheScreenCloses() {
        FeedBackActivity feedback = launch(FeedBackActivity.class);
        type(feedback, R.id.et_message, "展馆导航很好用");
        click(feedback, R.id.bt_submit);
        assertEquals("展馆导航很好用", backend.table("feedbacks").get(0).optString("Content"));
        assertEquals("提交成功，感谢您的反馈", latestToast());
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void anEmptyFeedbackSendsNothing() {
        FeedBackActivity feedback = launch(FeedBackActivity.class);
        click(feedback, R.id.bt_submit);
        assertEquals("请输入您的意见", latestToast());
        assertTrue(backend.table("feedbacks").isEmpty());
    }

    /**
     * Runs every main-looper task that falls due within millis of simulated time, then calls
     * settle to let the screen's follow-up work finish.
     */
    private void pause(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        settle();
    }

    private static android.content.Context app() {
        return org.robolectric.RuntimeEnvironment.getApplication();
    }

    /**
     * Writes each text found under root to standard output, headed by the screen's name, so a run
     * shows what every screen displayed.
     */
    private void print(String screen, android.view.View root) {
        System.out.println("== " + screen);
        for (String t : texts(root)) System.out.println("   " + t);
    }
}
