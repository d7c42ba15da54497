/*
 * Follows the forum and meeting screens from ForumActivity's pager down to a booked ticket. Lists
 * inside the pager's fragments are reached through the fragment's view, found either by class or
 * by the pager's fragment tag. Each click is checked by the Intent it started, and that Intent
 * then launches the next screen. The booking test reads the backend's tickets table and matches
 * the stored row with what TicketDetailActivity and AdmissionActivity show, so it depends on user
 * "3" and the backend's meetings.
 */
package com.mb.slideglass.exhibition;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mb.slideglass.R;
import com.mb.slideglass.activity.AdmissionActivity;
import com.mb.slideglass.activity.BookShowTicketActivity;
import com.mb.slideglass.activity.ForumActivity;
import com.mb.slideglass.activity.ForumDetailActivity;
import com.mb.slideglass.activity.ForumDetailActivity2;
import com.mb.slideglass.activity.LoginActivity;
import com.mb.slideglass.activity.SpeakerActivity;
import com.mb.slideglass.activity.TicketDetailActivity;
import com.mb.slideglass.activity.TradesCouncilActivity;
import com.mb.slideglass.activity.TradesCouncilTwoActivity;
import com.mb.slideglass.activity.VIPSpeakerActivity;
import com.mb.slideglass.fragment.ForumInfoFragment;

import org.json.JSONObject;
import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Forums and meetings: list, detail with schedule and speakers, child meetings, booking a ticket. */
public class ForumsTest extends ExhibitionAppTest {

    @Test
    public void aForumShowsItsScheduleAndSpeakers() {
        // Type "1" opens the forums page. Its list lives in ForumInfoFragment's view, not in the
        // activity layout, so it is looked up through the fragment.
        ForumActivity forum = launch(ForumActivity.class, new Intent().putExtra("type", "1"));
        ForumInfoFragment forums = fragment(forum, ForumInfoFragment.class);
        ListView list = listOf((PullToRefreshListView) forums.getView().findViewById(R.id.lv_search));
        // Row 1 is the first forum, and it must pass id "1".
        clickRow(list, 1);
        Intent detail = nextStarted(forum);
        assertEquals(ForumDetailActivity2.class.getName(), detail.getComponent().getClassName());
        assertEquals("1", detail.getStringExtra("ID"));

        ForumDetailActivity2 page = launch(ForumDetailActivity2.class, detail);
        assertTrue(shows(page, "2025医用玻璃产业发展高峰论坛"));
        // ll_introduction leads to the speakers grid.
        click(page, R.id.ll_introduction);
        Intent guests = nextStarted(page);
        assertEquals(SpeakerActivity.class.getName(), guests.getComponent().getClassName());
        SpeakerActivity speakers = launch(SpeakerActivity.class, guests);
        assertTrue(shows(speakers, "刘建国"));
        assertTrue(shows(speakers, "华玻集团 总工程师"));
        // A GridView has no pull header, so row 1 here is the second speaker.
        clickRow((GridView) speakers.findViewById(R.id.lv_list), 1);
        Intent guest = nextStarted(speakers);
        VIPSpeakerActivity one = launch(VIPSpeakerActivity.class, guest);
        assertTrue(shows(one, "周敏"));

        // The tabbed ForumDetailActivity for the same id shows the schedule tab and then the
        // speakers tab. The last check is a name that must not appear among forum 1's speakers.
        ForumDetailActivity tabs = launch(ForumDetailActivity.class, new Intent().putExtra("ID", "1"));
        click(tabs, R.id.tv_meet_schedule);
        assertTrue(shows(tabs, "载玻片自动化生产"));
        assertTrue(shows(tabs, "中国玻璃协会"));
        click(tabs, R.id.tv_speakers);
        assertTrue(shows(tabs, "刘建国"));
        assertFalse(shows(tabs, "陈晓燕"));
    }

    @Test
    public void theSearchKeyLooksInTheShownPage() {
        ForumActivity forum = launch(ForumActivity.class, new Intent().putExtra("type", "1"));
        // The search button passes the pager's current page index as "searchType": 1 on opening
        // with type "1", and 2 after the pager moves.
        click(forum, R.id.search);
        assertEquals("1", nextStarted(forum).getStringExtra("searchType"));
        ((ViewPager) forum.findViewById(R.id.vPager)).setCurrentItem(2); // 滑到行业会议
        // Only the pager position changed, with no tab click, so the search key reads the page at
        // the moment it is pressed.
        click(forum, R.id.search);
        assertEquals("2", nextStarted(forum).getStringExtra("searchType"));
    }

    @Test
    public void aTradeMeetingLeadsToItsChildMeetingAndABookedTicket() {
        login("3");
        ForumActivity forum = launch(ForumActivity.class, new Intent().putExtra("type", "1"));
        // tv_trade_council moves the pager to page 2, the trade meetings.
        click(forum, R.id.tv_trade_council);
        assertEquals(2, ((ViewPager) forum.findViewById(R.id.vPager)).getCurrentItem());
        // FragmentPagerAdapter tags each page fragment "android:switcher:" plus the pager id and
        // the position, which is how page 2's fragment is found.
        View page = forum.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vPager + ":2").getView();
        ListView meetings = listOf((PullToRefreshListView) page.findViewById(R.id.lv_search));
        // Exactly one top-level meeting: the adapter count minus the header and footer rows.
        assertEquals(1, meetings.getAdapter().getCount() - meetings.getHeaderViewsCount() - meetings.getFooterViewsCount());
        clickRow(meetings, 1);
        Intent open = nextStarted(forum);
        // Meetings pass their id as "mid", not "ID".
        assertEquals("1", open.getStringExtra("mid"));

        // The child screen lists the two child meetings and leaves the parent meeting out.
        TradesCouncilTwoActivity children = launch(TradesCouncilTwoActivity.class, open);
        assertTrue(shows(children, "医用玻璃分会"));
        assertTrue(shows(children, "光学玻璃分会"));
        assertFalse(shows(children, "2025玻璃行业年会"));
        // Row 2, after the header, is the second child meeting, with mid "3".
        clickRow(listOf((PullToRefreshListView) children.findViewById(R.id.lv_search)), 2);
        Intent meeting = nextStarted(children);
        assertEquals(TradesCouncilActivity.class.getName(), meeting.getComponent().getClassName());
        assertEquals("3", meeting.getStringExtra("mid"));
        TradesCouncilActivity detail = launch(TradesCouncilActivity.class, meeting);
        assertTrue(shows(detail, "成都蜀玻科技"));
        assertTrue(shows(detail, "光学玻璃深加工"));

        click(detail, R.id.tv_book_tickets);
        Intent book = nextStarted(detail);
        assertEquals(BookShowTicketActivity.class.getName(), book.getComponent().getClassName());
        BookShowTicketActivity form = launch(BookShowTicketActivity.class, book);
        // The form is prefilled with the signed-in user's name, and this meeting is not free.
        assertTrue(shows(form, "李娟"));
        assertFalse(shows(form, "免费")); // ¥100 的会议
        type(form, R.id.et_count, "2");
        click(form, R.id.tv_book_tickets);

        // The last row of the tickets table is the one just booked. Here EType is "2", while the
        // forum booking below sends e_type "1".
        List<JSONObject> tickets = backend.table("tickets");
        JSONObject ticket = tickets.get(tickets.size() - 1);
        assertEquals("3", ticket.optString("UID"));
        assertEquals("2", ticket.optString("EType"));
        assertEquals("光学玻璃分会", ticket.optString("Name"));
        assertEquals("2", ticket.optString("Count"));
        Intent done = nextStarted(form);
        assertEquals(TicketDetailActivity.class.getName(), done.getComponent().getClassName());
        TicketDetailActivity ticketDetail = launch(TicketDetailActivity.class, done);
        // The order number shown must equal the stored row's SeqNo, and the admit count must equal
        // the typed count of 2.
        assertTrue(shows(ticketDetail, "您的订单号：" + ticket.optString("SeqNo")));
        assertTrue(shows(ticketDetail, "可进场2人"));
        assertTrue(form.isFinishing());

        // The meeting tab of AdmissionActivity now lists the booked child meeting.
        AdmissionActivity mine = launch(AdmissionActivity.class);
        click(mine, R.id.tv_metting);
        assertTrue(shows(mine, "光学玻璃分会"));
    }

    @Test
    public void bookingNeedsASignInAndAPhone() {
        // Forum "2" is opened while logged out, so booking first starts LoginActivity.
        ForumDetailActivity forum = launch(ForumDetailActivity.class, new Intent().putExtra("ID", "2"));
        click(forum, R.id.tv_book_tickets);
        assertEquals(LoginActivity.class.getName(), nextStarted(forum).getComponent().getClassName());

        login("1");
        // After login, the same screen starts the booking form with the forum id as "EID" and
        // e_type "1".
        click(forum, R.id.tv_book_tickets);
        Intent book = nextStarted(forum);
        assertEquals("2", book.getStringExtra("EID"));
        assertEquals("1", book.getStringExtra("e_type"));
        BookShowTicketActivity form = launch(BookShowTicketActivity.class, book);
        assertTrue(shows(form, "免费"));
        // A five-digit phone is refused with a toast, and the unchanged tickets count proves
        // nothing was stored.
        int before = backend.table("tickets").size();
        type(form, R.id.et_phone, "12345");
        click(form, R.id.tv_book_tickets);
        assertEquals("请输入正确的手机号", latestToast());
        assertEquals(before, backend.table("tickets").size());
    }
}
