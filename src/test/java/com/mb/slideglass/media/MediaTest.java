/*
 * Robolectric tests for the video list and player, the IVD voting grid, and badge scanning into
 * visiting cards, all run against the backend inherited from AppTest. Rows are read by rendering
 * them through the list's own adapter and joining their texts, and backend table rows are looked
 * up by field to check what a screen wrote. Counts subtract header and footer views, so only data
 * rows are counted. Work done on other threads is awaited by polling the backend's call log or the
 * latest toast under a 10 s limit.
 */
package com.mb.slideglass.media;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mb.slideglass.AppTest;
import com.mb.slideglass.R;
import com.mb.slideglass.activity.CaptureActivity;
import com.mb.slideglass.activity.IVDActivity;
import com.mb.slideglass.activity.IVDDetailActivity;
import com.mb.slideglass.activity.IVDSynopsisActivity;
import com.mb.slideglass.activity.VideoActivity;
import com.mb.slideglass.activity.VideoHtmlActivity;
import com.mb.slideglass.activity.VideoPlayerActivity;
import com.mb.slideglass.activity.VisitingCardActivity;
import com.mb.slideglass.activity.VisitingCardDetailActivity;
import com.mb.slideglass.adapter.IVDadapter;
import com.mb.slideglass.app.App;
import com.mb.slideglass.bean.IVDBean;
import com.mb.slideglass.bean.User;
import com.xiao.nicevideoplayer.NiceVideoPlayer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Videos, IVD voting and visiting cards through the stand-in. */
public class MediaTest extends AppTest {

    private void login(String id, String name) {
        // Sets the app's user and the static login flag together. Only the id and display name
        // vary, and the other constructor arguments are fixed.
        App.app.setUser(new User(id, name, "13800000001", "", "0", "", "男", "上海市", "500"));
        App.isLogin = true;
    }

    private JSONObject row(String table, String field, String value) {
        // Linear scan for the first row whose field, as a string, equals the value. optString
        // gives an empty string for a missing field, so a row without the field never matches a
        // non-empty value. Returns null when nothing matches.
        for (JSONObject row : backend.table(table)) {
            if (row.optString(field).equals(value)) return row;
        }
        return null;
    }

    /** The texts of one list row, made by the list's adapter as the list would. */
    private String item(ListAdapter adapter, int position, ListView parent) {
        StringBuilder out = new StringBuilder();
        // Passing a null convertView makes the adapter inflate a fresh row. Each text is followed
        // by a pipe, so a row holding a name then a phone reads as name|phone|, which is why tests
        // search for two fields joined by a pipe.
        collect(adapter.getView(position, null, parent), out);
        return out.toString();
    }

    private static void collect(View v, StringBuilder out) {
        // Depth-first, so texts appear in layout order. TextView subclasses such as buttons are
        // included too.
        if (v instanceof TextView) out.append(((TextView) v).getText()).append('|');
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) collect(((android.view.ViewGroup) v).getChildAt(i), out);
        }
    }

    @Test
    public void videosByCategoryOpenThePlayerWithDescriptionAndCommentsOrTheHtmlPage() {
        VideoActivity videos = launch(VideoActivity.class);
        ListView list = ((PullToRefreshListView) videos.findViewById(R.id.gridview)).getRefreshableView();
        // Header and footer views are subtracted so only the 4 video rows are counted.
        assertEquals(4, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());

        click(videos, R.id.search);
        // The category chooser is a PopupWindow, so it is reached through the application shadow's
        // latest popup instead of the activity's views.
        PopupWindow category = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        category.getContentView().findViewById(R.id.tv_learning).performClick();
        settle();
        assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        // Position 1 is the first data row, since the header takes position 0.
        assertTrue(item(list.getAdapter(), 1, list).contains("钢化玻璃生产工艺讲解"));

        list.performItemClick(null, 1, 0);
        Intent play = nextStarted(videos);
        assertEquals(VideoPlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("http://203.0.113.10/video/temper.mp4", play.getStringExtra("url"));
        VideoPlayerActivity player = launch(VideoPlayerActivity.class, play);
        assertTrue(shows(player, "钢化玻璃生产工艺讲解"));
        assertTrue(shows(player, "一步步讲清钢化玻璃的制作"));
        assertTrue(shows(player, "讲得很清楚，收藏了。"));
        NiceVideoPlayer video = (NiceVideoPlayer) player.findViewById(R.id.nice_video_player);
        // Clicking the player's first child starts playback.
        video.getChildAt(0).performClick();
        assertTrue(video.isPlaying());

        // the panorama video has only a web page
        click(videos, R.id.search);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_exhibition).performClick();
        settle();
        assertTrue(item(list.getAdapter(), 2, list).contains("展馆全景导览"));
        // This video has only a web page, so its row opens VideoHtmlActivity with the page address
        // in the OtherUrl extra instead of starting the player.
        list.performItemClick(null, 2, 0);
        Intent html = nextStarted(videos);
        assertEquals(VideoHtmlActivity.class.getName(), html.getComponent().getClassName());
        assertEquals("http://203.0.113.10/video/tour.html", html.getStringExtra("OtherUrl"));
        VideoHtmlActivity page = launch(VideoHtmlActivity.class, html);
        assertEquals("视频详情", ((TextView) page.findViewById(R.id.title)).getText().toString());

        // a category that fails to load leaves none of the old rows on the emptied list
        offline();
        click(videos, R.id.search);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_form).performClick();
        settle();
        online();
        assertEquals("网络连接失败，请稍后重试", latestToast());
        assertFalse(shows(videos, "展馆全景导览"));
    }

    @Test
    public void typingAKeywordSearchesTheVideos() {
        VideoActivity videos = launch(VideoActivity.class);
        type(videos, R.id.searchkey, "论坛");
        settle();
        ListView list = ((PullToRefreshListView) videos.findViewById(R.id.gridview)).getRefreshableView();
        assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        assertTrue(item(list.getAdapter(), 1, list).contains("节能玻璃高峰论坛"));

        // typed quickly: only the last keyword's videos, not those of each key on the way
        EditText key = (EditText) videos.findViewById(R.id.searchkey);
        // setText and append cause two text changes before anything runs, so only the final
        // two-character keyword's results should reach the list.
        key.setText("展");
        key.append("馆");
        settle();
        assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        assertTrue(item(list.getAdapter(), 1, list).contains("展馆全景导览"));
    }

    @Test
    public void aUserVotesOnceForACandidateAndOpensTheDetail() {
        login("1", "张明");
        IVDSynopsisActivity synopsis = launch(IVDSynopsisActivity.class);
        assertTrue(shows(synopsis, "2024年度玻璃行业风云人物评选"));
        click(synopsis, R.id.iv_vote);
        Intent open = nextStarted(synopsis);
        assertEquals("http://203.0.113.10/img/vote2.png", open.getStringExtra("imageUrl"));

        IVDActivity vote = launch(IVDActivity.class, open);
        GridView grid = (GridView) vote.findViewById(R.id.lv_list);
        assertEquals(4, grid.getAdapter().getCount());
        // Renders row 0 outside the grid to reach its vote button. The click changes backend data,
        // and the grid is looked up again before rendering the updated count.
        View first = grid.getAdapter().getView(0, null, grid);
        assertTrue(((TextView) first.findViewById(R.id.tv_name)).getText().toString().equals("王建国"));
        first.findViewById(R.id.tv_go_vote).performClick();
        settle();
        assertEquals("投票成功", latestToast());
        // The first candidate's count goes from 128 to 129, both in the vote_infos table and in a
        // freshly rendered row.
        assertEquals("129", row("vote_infos", "Id", "1").optString("VoteCount"));
        grid = (GridView) vote.findViewById(R.id.lv_list);
        assertEquals("129", ((TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.tv_count)).getText().toString());

        // a second vote in the same activity is refused and not counted
        grid.getAdapter().getView(1, null, grid).findViewById(R.id.tv_go_vote).performClick();
        settle();
        assertEquals("您已经投过票了，每人限投一票", latestToast());
        assertEquals("96", row("vote_infos", "Id", "2").optString("VoteCount"));

        grid.performItemClick(null, 0, 0);
        Intent detail = nextStarted(vote);
        assertEquals(IVDDetailActivity.class.getName(), detail.getComponent().getClassName());
        IVDDetailActivity page = launch(IVDDetailActivity.class, detail);
        assertTrue(shows(page, "2024年度玻璃行业风云人物评选"));
        // The detail text is loaded into a WebView as data, so the shadow's last
        // loadDataWithBaseURL call is inspected.
        assertTrue(shadowOf((android.webkit.WebView) page.findViewById(R.id.wv)).getLastLoadDataWithBaseURL()
                .data.contains("深耕浮法玻璃三十年"));
    }

    @Test
    public void aRankRowReusedFurtherDownTheListLosesItsRank() {
        List<IVDBean> players = new ArrayList<>();
        // Seven empty beans are enough to reach a position outside the top ranks.
        for (int i = 0; i < 7; i++) players.add(new IVDBean());
        ListView list = new ListView(RuntimeEnvironment.getApplication());
        IVDadapter adapter = new IVDadapter(RuntimeEnvironment.getApplication(), players, R.layout.item_ivd, null);
        View first = adapter.getView(0, null, list);
        // Row 6 reuses row 0's view as convertView, as a scrolling list would. Its crown must be
        // hidden and its progress reset to 0 rather than keeping row 0's values.
        View seventh = adapter.getView(6, first, list);
        assertEquals(View.INVISIBLE, seventh.findViewById(R.id.iv_king).getVisibility());
        assertEquals(0, ((ProgressBar) seventh.findViewById(R.id.progressBar)).getProgress());
    }

    @Test
    public void votingNeedsAChoiceAndALogin() {
        // An empty User is set, so the vote request is not sent.
        App.app.setUser(new User());
        IVDActivity vote = launch(IVDActivity.class, new Intent().putExtra("imageUrl", ""));
        // the bar under the list (the list's rows have vote buttons of the same id)
        android.view.ViewGroup screen = (android.view.ViewGroup) ((android.view.ViewGroup) vote.findViewById(android.R.id.content)).getChildAt(0);
        // The content root's last child is the bottom vote bar. It is reached by position because
        // its id matches the vote buttons inside the rows. With no candidate chosen, it only shows
        // a toast.
        screen.getChildAt(screen.getChildCount() - 1).performClick();
        assertEquals("请先选择要投票的选手", latestToast());
        GridView grid = (GridView) vote.findViewById(R.id.lv_list);
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.tv_go_vote).performClick();
        settle();
        assertEquals("请先登录", latestToast());
        // The refused vote leaves the first candidate's count at 128.
        assertEquals("128", row("vote_infos", "Id", "1").optString("VoteCount"));
    }

    /** Runs the main looper until the stand-in has been called for the method (the badge lookup runs on its own thread). */
    private void waitFor(String method) {
        // Settles until the backend has logged the method or 10 s pass. The extra settle
        // afterwards lets callbacks posted after that call run.
        long end = System.currentTimeMillis() + 10000;
        while (!backend.calls().contains(method) && System.currentTimeMillis() < end) settle();
        settle();
    }

    private VisitingCardActivity scan(String number) {
        // Position 1 is the first data row after the header, and it opens the capture screen.
        VisitingCardActivity cards = launch(VisitingCardActivity.class);
        ListView list = ((PullToRefreshListView) cards.findViewById(R.id.listview)).getRefreshableView();
        list.performItemClick(null, 1, 0);
        Intent open = nextStarted(cards);
        assertEquals(CaptureActivity.class.getName(), open.getComponent().getClassName());
        CaptureActivity capture = launch(CaptureActivity.class, open);
        type(capture, R.id.et_number, number);
        click(capture, R.id.bt_submit);
        assertTrue(capture.isFinishing());
        // Submitting a number finishes the capture screen with a result intent. That intent is fed
        // back to the card list as RESULT_OK, the same path onActivityResult takes after a real
        // scan.
        Intent result = shadowOf(capture).getResultIntent();
        assertEquals(number, result.getStringExtra("scan_result"));
        shadowOf(cards).receiveResult(open, Activity.RESULT_OK, result);
        return cards;
    }

    @Test
    public void scanningABadgeAddsTheAttendeesCardWhichOpensItsDetail() {
        login("1", "张明");
        VisitingCardActivity cards = scan("GL2024003");
        waitFor("ExhibitionWebService/UploadBusinessCard");
        assertEquals("名片添加成功", latestToast());
        // The upload adds a row for the logged-in user, filled with the attendee's details found
        // for that badge.
        JSONObject card = row("business_cards", "Number", "GL2024003");
        assertEquals("1", card.optString("UId"));
        assertEquals("郑浩", card.optString("Name"));
        assertEquals("南玻科技", card.optString("Workplace"));

        ListView list = ((PullToRefreshListView) cards.findViewById(R.id.listview)).getRefreshableView();
        // The list now has 3 data rows. Position 2 after the header holds the new card.
        assertEquals(3, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        assertTrue(item(list.getAdapter(), 2, list).contains("郑浩|13733334444"));
        list.performItemClick(null, 2, 0);
        Intent open = nextStarted(cards);
        assertEquals(VisitingCardDetailActivity.class.getName(), open.getComponent().getClassName());
        VisitingCardDetailActivity detail = launch(VisitingCardDetailActivity.class, open);
        assertTrue(shows(detail, "郑浩"));
        assertTrue(shows(detail, "技术部"));
        assertTrue(shows(detail, "zhenghao@example.com"));
    }

    @Test
    public void anUnknownBadgeOrOneAlreadyListedAddsNothing() {
        login("1", "张明");
        scan("GL9999999");
        // The lookup of an unknown badge runs off the main thread, so this polls for the not-found
        // toast. The upload is never called.
        long end = System.currentTimeMillis() + 10000;
        while (!"未搜索到该胸卡信息".equals(latestToast()) && System.currentTimeMillis() < end) settle();
        assertEquals("未搜索到该胸卡信息", latestToast());
        assertFalse(backend.calls().contains("ExhibitionWebService/UploadBusinessCard"));

        scan("GL2024001");
        // An already listed badge still reaches the upload call, but the screen reports a
        // duplicate and the table keeps its 2 rows.
        waitFor("ExhibitionWebService/UploadBusinessCard");
        assertEquals("该名片已在列表中", latestToast());
        assertEquals(2, backend.table("business_cards").size());
    }

    @Test
    public void anEmptyBadgeNumberIsNotReturned() {
        CaptureActivity capture = launch(CaptureActivity.class);
        // With the number field left empty, submitting shows a toast. The screen stays open and no
        // result intent is set.
        click(capture, R.id.bt_submit);
        assertEquals("请输入胸卡编号", latestToast());
        assertFalse(capture.isFinishing());
        assertNull(shadowOf(capture).getResultIntent());
    }
}
