/*
 * Exercises the exchange center: the post list, a post's detail with its comments, adding a
 * comment, and publishing a post. Each test starts logged out, and only those that need a user
 * call login("1"). List rows are counted with SupplyDemandTest's listOf and rows helpers, which
 * skip the pull-to-refresh header. The outcome is checked both on screen and in the backend's
 * posts and post_comments tables.
 */
package com.mb.slideglass.supply;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.mb.slideglass.AppTest;
import com.mb.slideglass.R;
import com.mb.slideglass.activity.ExchangeCenterActivity;
import com.mb.slideglass.activity.ExchangeDetailActivity;
import com.mb.slideglass.activity.LoginActivity;
import com.mb.slideglass.activity.PublishExchangeActivity;
import com.mb.slideglass.app.App;
import com.mb.slideglass.bean.ExchangeBean;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The exchange center: posts, a post's comments, commenting and publishing. */
public class ExchangeTest extends AppTest {

    /**
     * App.isLogin is static and so would carry over from an earlier test; resetting it makes every
     * test start logged out.
     */
    @Before
    public void loggedOut() {
        App.isLogin = false;
    }

    /**
     * Builds a fresh row view for the first post and taps its comment button. It checks that this
     * starts the detail screen, then launches that screen from the intent.
     */
    private ExchangeDetailActivity openFirstPost(ExchangeCenterActivity center) {
        ListView posts = SupplyDemandTest.listOf(center.getWindow().getDecorView(), R.id.lv_list);
        // the first post row (position 0 is the pull-to-refresh header)
        posts.getAdapter().getView(1, null, posts).findViewById(R.id.tv_comment).performClick();
        Intent detail = nextStarted(center);
        assertEquals(ExchangeDetailActivity.class.getName(), detail.getComponent().getClassName());
        return launch(ExchangeDetailActivity.class, detail);
    }

    @Test
    public void postsOpenWithTheirCommentsAndACommentIsAdded() {
        ExchangeCenterActivity center = launch(ExchangeCenterActivity.class);
        assertTrue(shows(center, "交流中心"));
        // The seeded posts give three rows; rows counts only the wrapped adapter, so the header is
        // not included.
        assertEquals(3, SupplyDemandTest.rows(SupplyDemandTest.listOf(center.getWindow().getDecorView(), R.id.lv_list)));
        assertTrue(shows(center, "华玻集团新一代防脱载玻片已上市，欢迎同行交流。"));
        assertTrue(shows(center, "评论(2)"));

        ExchangeDetailActivity detail = openFirstPost(center);
        assertTrue(shows(detail, "今年玻璃展的超白玻璃展区人气很高，大家有没有去看？"));
        assertTrue(shows(detail, "去了，展位设计也很有特色。"));
        assertTrue(shows(detail, "华玻集团"));

        // Logging in only after the detail has opened still lets the send go through, so login is
        // checked when sending.
        login("1");
        type(detail, R.id.et_send, "下午三点在1号馆门口集合");
        click(detail, R.id.bt_sends);
        assertEquals("评论成功", latestToast());
        assertTrue(shows(detail, "下午三点在1号馆门口集合"));
        // The first post showed "评论(2)"; one new comment must raise both the screen's counter and
        // the stored CommentsCount to 3.
        assertEquals("3", ((android.widget.TextView) detail.findViewById(R.id.tv_comment)).getText().toString());
        List<JSONObject> comments = backend.table("post_comments");
        assertEquals("1", comments.get(comments.size() - 1).optString("UID"));
        assertEquals("3", backend.table("posts").get(0).optString("CommentsCount"));
    }

    @Test
    public void anEmptyCommentIsNotSent() {
        login("1");
        // The detail is opened from a hand-built bean rather than the list, with zero comments and
        // an empty image, so only the empty-input check is exercised.
        ExchangeBean post = new ExchangeBean();
        post.setId("3");
        post.setName("张明");
        post.setContent("请教一下");
        post.setComment("0");
        post.setImage("");
        Intent intent = new Intent().putExtra("ExchangeDetail", post);
        ExchangeDetailActivity detail = launch(ExchangeDetailActivity.class, intent);
        click(detail, R.id.bt_sends);
        assertEquals("请输入回复内容", latestToast());
        // An empty reply must be stopped before any request, so the backend records no AddComments
        // call.
        assertFalse(backend.calls().contains("CommunicationWebService/AddComments"));
    }

    @Test
    public void aPublishedPostIsStoredAndListed() {
        login("1");
        ExchangeCenterActivity center = launch(ExchangeCenterActivity.class);
        click(center, R.id.iv_camera);
        Intent publish = nextStarted(center);
        assertEquals(PublishExchangeActivity.class.getName(), publish.getComponent().getClassName());
        PublishExchangeActivity activity = launch(PublishExchangeActivity.class, publish);
        type(activity, R.id.et_content, "有没有人一起去看新品发布会？");
        click(activity, R.id.tv_publish);
        assertEquals("发布成功", latestToast());
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        List<JSONObject> posts = backend.table("posts");
        assertEquals("有没有人一起去看新品发布会？", posts.get(posts.size() - 1).optString("PostContent"));

        // The publish screen's OK result is handed back to the center by hand. That makes the
        // center reload its list, which now has four rows with the new post.
        shadowOf(center).receiveResult(publish, Activity.RESULT_OK, shadowOf(activity).getResultIntent());
        settle();
        assertEquals(4, SupplyDemandTest.rows(SupplyDemandTest.listOf(center.getWindow().getDecorView(), R.id.lv_list)));
        assertTrue(shows(center, "有没有人一起去看新品发布会？"));
    }

    @Test
    public void publishingWhenLoggedOutOpensLogin() {
        ExchangeCenterActivity center = launch(ExchangeCenterActivity.class);
        click(center, R.id.iv_camera);
        assertEquals(LoginActivity.class.getName(), nextStarted(center).getComponent().getClassName());
    }
}
