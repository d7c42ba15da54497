/*
 * Checks that each web-content screen loads what it should. The ticket title loads a configured
 * address, the banner and notice screens load HTML passed in extras, and the enterprise-service
 * title loads a configured page. Share sends the app link through a chooser. X5-based screens are
 * checked through the system WebView they wrap, whose shadow records the last URL or data loaded.
 */
package com.mb.slideglass.account;

import android.content.Intent;
import android.webkit.WebView;

import com.mb.slideglass.R;
import com.mb.slideglass.activity.NoticeActivity;
import com.mb.slideglass.activity.OtherBannerActivity;
import com.mb.slideglass.activity.ShareActivity;
import com.mb.slideglass.activity.WebViewActivity;
import com.mb.slideglass.activity.YiQiyingOrShiJiActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WebPagesTest extends AccountTest {

    /** The system WebView inside the X5 WebView (which falls back to it here). */
    private static WebView inner(com.tencent.smtt.sdk.WebView wv) {
        // The cast fails if the X5 view returns its own implementation rather than the system
        // WebView.
        return (WebView) wv.getView();
    }

    @Test
    public void webViewActivityOpensTheAddressConfiguredForItsTitle() {
        WebViewActivity a = launch(WebViewActivity.class, new Intent().putExtra("title", "申领门票"));
        assertTrue(shows(a, "申领门票"));
        WebView wv = inner((com.tencent.smtt.sdk.WebView) a.findViewById(R.id.wv));
        // The title extra alone selects the address, so a wrong title-to-address mapping shows up
        // as a different last URL.
        assertEquals("http://203.0.113.10/html/ticket.html", shadowOf(wv).getLastLoadedUrl());
    }

    @Test
    public void otherBannerShowsTheContentItIsGiven() {
        Intent intent = new Intent().putExtra("title", "会议通知").putExtra("Others", "<p>9月5日上午9点开幕式</p>");
        OtherBannerActivity a = launch(OtherBannerActivity.class, intent);
        assertTrue(shows(a, "会议通知"));
        WebView wv = inner((com.tencent.smtt.sdk.WebView) a.findViewById(R.id.wv));
        // The extra's HTML may be wrapped before loading, so only containment is checked.
        assertTrue(shadowOf(wv).getLastLoadDataWithBaseURL().data.contains("9月5日上午9点开幕式"));
    }

    @Test
    public void noticeShowsTheGuideOfItsType() {
        Intent intent = new Intent().putExtra("Type", "2").putExtra("list", "<p>布展时间：9月3日</p>");
        NoticeActivity a = launch(NoticeActivity.class, intent);
        assertTrue(shows(a, "参展指南"));
        // The notice screen uses a plain system WebView, and its HTML must be loaded unchanged.
        // The type "2" extra picks the guide heading.
        WebView wv = (WebView) a.findViewById(R.id.tv_content);
        assertEquals("<p>布展时间：9月3日</p>", shadowOf(wv).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void yiQiyingShowsTheConfiguredPage() {
        YiQiyingOrShiJiActivity a = launch(YiQiyingOrShiJiActivity.class, new Intent().putExtra("title", "易企赢"));
        WebView wv = (WebView) a.findViewById(R.id.wv);
        assertTrue(shadowOf(wv).getLastLoadDataWithBaseURL().data.contains("一站式服务"));
        // This page must load with file access turned off in its settings.
        assertFalse(wv.getSettings().getAllowFileAccess());
    }

    @Test
    public void sharingHandsTheAppLinkToTheShareChooser() {
        ShareActivity a = launch(ShareActivity.class);
        click(a, R.id.tv_weixin);
        // The chooser comes from the application's started-activity queue, and the actual SEND
        // intent sits inside it as EXTRA_INTENT.
        Intent chooser = shadowOf(a.getApplication()).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("载玻片 http://"));
    }
}
