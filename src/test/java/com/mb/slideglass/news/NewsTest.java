/*
 * Checks the news screen. There is one tab per news type, and each tab is a paged pull-to-refresh
 * list whose row count is compared with the backend news table. A row click opens HtmlActivity.
 * Helpers find a tab's fragment by its title argument, count data rows only, and count the backend
 * news of a type.
 */
package com.mb.slideglass.news;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mb.slideglass.AppTest;
import com.mb.slideglass.R;
import com.mb.slideglass.activity.HtmlActivity;
import com.mb.slideglass.activity.InformationActivity;
import com.mb.slideglass.fragment.InformationListFragment;

import org.json.JSONObject;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** News: the news types as tabs, each tab's list with paging, an item opens in HtmlActivity. */
public class NewsTest extends AppTest {

    private static ListView listOf(Fragment f) {
        return ((PullToRefreshListView) f.getView().findViewById(R.id.lv_search)).getRefreshableView();
    }

    private static int rows(ListView list) {
        // Unwrapping the HeaderViewListAdapter counts data rows only, leaving out the
        // pull-to-refresh header and footer views.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    private InformationListFragment tab(InformationActivity activity, String title) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Matches the title argument each tab fragment was created with. A missing tab fails
            // the test.
            if (f instanceof InformationListFragment && title.equals(f.getArguments().getString("title"))) {
                return (InformationListFragment) f;
            }
        }
        throw new AssertionError("no tab " + title);
    }

    private int newsOfType(String type) {
        int n = 0;
        for (JSONObject row : backend.table("news")) {
            if (type.equals(row.optString("ZxType"))) n++;
        }
        return n;
    }

    @Test
    public void typesAreTabsAndEachTabListsPagesAndOpensItsNews() throws Exception {
        // 21 more recommended items push that type past one 20-row page, so the first load shows
        // 20 and a pull-up brings in the rest.
        for (int i = 0; i < 21; i++) {
            backend.table("news").add(new JSONObject().put("Id", String.valueOf(100 + i)).put("Title", "往期资讯" + i)
                    .put("ZxType", "推荐资讯").put("AddTime", "2026-01-01 00:00:" + (10 + i)).put("AddTimeStr", "2026-01-01"));
        }
        InformationActivity activity = launch(InformationActivity.class);
        assertTrue(shows(activity, "展会资讯"));
        for (String type : new String[]{"推荐资讯", "行业动态", "展会新闻", "技术前沿"}) {
            assertTrue(type, shows(activity, type));
        }

        InformationListFragment first = tab(activity, "推荐资讯");
        ListView list = listOf(first);
        int total = newsOfType("推荐资讯");
        assertTrue(total > 20);
        assertEquals(20, rows(list));
        assertTrue(shows(activity, "2026中国国际玻璃工业技术展览会开幕"));
        first.onPullUpToRefresh(null);
        settle();
        // After one pull-up the list holds every item of the type, the 21 added plus the seeded
        // ones.
        assertEquals(total, rows(list));

        // The started intent carries the tab's name as title and the item's page as OtherUrl.
        list.performItemClick(null, 1, 0);
        Intent html = nextStarted(activity);
        assertEquals(HtmlActivity.class.getName(), html.getComponent().getClassName());
        assertEquals("推荐资讯", html.getStringExtra("title"));
        assertEquals("http://203.0.113.10/html/news/1.html", html.getStringExtra("OtherUrl"));

        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(1);
        settle();
        InformationListFragment second = tab(activity, "行业动态");
        assertEquals(newsOfType("行业动态"), rows(listOf(second)));
        assertTrue(shows(activity, "医用玻璃市场规模持续增长"));
    }
}
