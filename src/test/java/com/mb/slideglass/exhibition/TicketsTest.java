/*
 * Checks AdmissionActivity's ticket tabs for two signed-in users. Each tab's list is reached
 * through its fragment, and its adapter is counted. tv_forum and tv_metting switch the visible
 * tab, and an exhibition ticket opens TicketDetailTwoActivity. The counts and contact names depend
 * on which user id is signed in.
 */
package com.mb.slideglass.exhibition;

import android.content.Intent;
import android.widget.ListView;

import com.mb.slideglass.R;
import com.mb.slideglass.activity.AdmissionActivity;
import com.mb.slideglass.activity.TicketDetailTwoActivity;
import com.mb.slideglass.fragment.ExhibitionTicketFragment;
import com.mb.slideglass.fragment.ForumTicketFragment;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Tickets: AdmissionActivity's three tabs show the user's tickets, a ticket opens its detail. */
public class TicketsTest extends ExhibitionAppTest {

    @Test
    public void theThreeTabsShowTheUsersTicketsAndOpenOne() {
        login("1");
        AdmissionActivity tickets = launch(AdmissionActivity.class);
        assertTrue(shows(tickets, "门票管理"));
        // Both ticket fragments already have views before their tabs are pressed, so their
        // adapters can be counted at once.
        ListView exhibitions = (ListView) fragment(tickets, ExhibitionTicketFragment.class).getView().findViewById(R.id.lv_list);
        assertEquals(1, exhibitions.getAdapter().getCount());
        ListView forums = (ListView) fragment(tickets, ForumTicketFragment.class).getView().findViewById(R.id.lv_list);
        assertEquals(1, forums.getAdapter().getCount());

        click(tickets, R.id.tv_forum);
        assertTrue(shows(tickets, "数字病理与载玻片标准化研讨会"));
        click(tickets, R.id.tv_metting);
        assertTrue(shows(tickets, "医用玻璃分会"));
        assertTrue(shows(tickets, "联系人：张明"));

        // This list has no pull header, so row 0 is the first exhibition ticket.
        clickRow(exhibitions, 0);
        Intent open = nextStarted(tickets);
        assertEquals(TicketDetailTwoActivity.class.getName(), open.getComponent().getClassName());
        TicketDetailTwoActivity detail = launch(TicketDetailTwoActivity.class, open);
        assertTrue(shows(detail, "您的编号：T202501050001"));
        assertTrue(shows(detail, "可进场2人"));
        assertTrue(shows(detail, "会展地点：重庆国际博览中心"));
    }

    @Test
    public void anotherUserSeesOnlyTheirOwnTickets() {
        login("3");
        AdmissionActivity tickets = launch(AdmissionActivity.class);
        ListView forums = (ListView) fragment(tickets, ForumTicketFragment.class).getView().findViewById(R.id.lv_list);
        // User "3" has no forum tickets. The meeting tab shows this user's contact name and not
        // user "1"'s.
        assertEquals(0, forums.getAdapter().getCount());
        assertTrue(shows(tickets, "联系人：李娟"));
        assertFalse(shows(tickets, "联系人：张明"));
    }
}
