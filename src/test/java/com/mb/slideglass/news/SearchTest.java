/*
 * Checks the search flow. SearchActivity takes a word, adds it to the history and starts
 * SearchDetailActivity with a search type and the word. The detail screen lists the matching
 * companies or products from the backend tables. Tests cover the type mapping, the publish prompt
 * on no results, paging that keeps the scroll position, an HTML reply instead of results, the
 * empty-word check and searching again from the history. rows counts data rows only, by unwrapping
 * the HeaderViewListAdapter.
 */
package com.mb.slideglass.news;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mb.slideglass.AppTest;
import com.mb.slideglass.R;
import com.mb.slideglass.activity.SearchActivity;
import com.mb.slideglass.activity.SearchDetailActivity;

import org.json.JSONObject;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Search: a word finds the companies or products that match; the word joins the history. */
public class SearchTest extends AppTest {

    private static int rows(SearchDetailActivity activity) {
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.lv_search)).getRefreshableView();
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    @Test
    public void aWordFindsMatchingCompaniesAndJoinsTheHistory() {
        // SeachType 1 passes through as search_type 1, which searches companies, and the searched
        // word shows up in the history.
        SearchActivity search = launch(SearchActivity.class, new Intent().putExtra("SeachType", "1"));
        type(search, R.id.et_search, "载玻片");
        click(search, R.id.tv_search);
        Intent result = nextStarted(search);
        assertEquals(SearchDetailActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("1", result.getStringExtra("search_type"));
        assertEquals("载玻片", result.getStringExtra("searchText"));
        assertTrue(shows(search, "载玻片"));

        SearchDetailActivity detail = launch(SearchDetailActivity.class, result);
        assertTrue(shows(detail, "搜索结果"));
        assertTrue(shows(detail, "华玻集团有限公司"));
        assertTrue(shows(detail, "江苏晶透玻璃有限公司"));
        // A company whose name lacks the word is left out.
        assertFalse(shows(detail, "成都蜀玻科技"));
    }

    @Test
    public void productsAreSearchedForOtherTypesAndNoMatchOffersToPublish() {
        // SeachType 3 becomes search_type 0, which searches products.
        SearchActivity search = launch(SearchActivity.class, new Intent().putExtra("SeachType", "3"));
        type(search, R.id.et_search, "盖玻片");
        click(search, R.id.tv_search);
        Intent result = nextStarted(search);
        assertEquals("0", result.getStringExtra("search_type"));
        SearchDetailActivity detail = launch(SearchDetailActivity.class, result);
        assertTrue(rows(detail) > 0);
        assertTrue(shows(detail, "24×50mm盖玻片"));
        // The publish prompt stays hidden while results exist and shows when the word matches
        // nothing.
        assertEquals(View.GONE, detail.findViewById(R.id.ll_release).getVisibility());

        // Copying the intent keeps search_type 0 and only replaces the word.
        Intent none = new Intent(result).putExtra("searchText", "钢化玻璃门");
        SearchDetailActivity empty = launch(SearchDetailActivity.class, none);
        assertEquals(View.VISIBLE, empty.findViewById(R.id.ll_release).getVisibility());
    }

    @Test
    public void pullingUpAddsTheNextPageWhereTheUserIs() throws Exception {
        for (int i = 0; i < 25; i++) {
            // Each copy is a new JSONObject parsed from the first product's text, so renaming it
            // leaves the original untouched. 25 matching names push the results past one page.
            backend.table("products").add(new JSONObject(backend.table("products").get(0).toString()).put("ProductName", "盖玻片" + i));
        }
        SearchDetailActivity detail = launch(SearchDetailActivity.class,
                new Intent().putExtra("search_type", "0").putExtra("searchText", "盖玻片"));
        ListView list = ((PullToRefreshListView) detail.findViewById(R.id.lv_search)).getRefreshableView();
        // The list scrolls to position 10 and the looper runs 100 ms so the list settles.
        // Appending the next page must keep the first visible position at 10, not jump back to the
        // top.
        list.setSelection(10);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        detail.onPullUpToRefresh(null);
        settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(rows(detail) > 20);
        assertEquals(10, list.getFirstVisiblePosition());
    }

    @Test
    public void anErrorPageInsteadOfResultsLeavesTheScreenOpen() throws Exception {
        // A local server on a free port answers every path with an HTML error page and status 200.
        HttpServer page = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        page.createContext("/", ex -> {
            byte[] body = "<html><body>Server Error</body></html>".getBytes("UTF-8");
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        page.start();
        String port = System.getProperty("http.proxyPort");
        // Requests that go through the configured proxy reach this server while the port is
        // swapped. The finally block puts the old value back and stops the server.
        System.setProperty("http.proxyPort", String.valueOf(page.getAddress().getPort()));
        try {
            SearchDetailActivity detail = launch(SearchDetailActivity.class,
                    new Intent().putExtra("search_type", "1").putExtra("searchText", "华玻"));
            // The reply cannot be read as results, yet the screen stays open and shows no rows.
            assertFalse(detail.isFinishing());
            assertEquals(0, rows(detail));
        } finally {
            System.setProperty("http.proxyPort", port);
            page.stop(0);
        }
    }

    @Test
    public void anEmptyWordShowsTheHintAndSearchesNothing() {
        SearchActivity search = launch(SearchActivity.class, new Intent().putExtra("SeachType", "2"));
        // Searching with no word typed is refused before any request, so the backend records no
        // calls.
        click(search, R.id.tv_search);
        assertEquals("请输入搜索内容", latestToast());
        assertNull(nextStarted(search));
        assertTrue(backend.calls().isEmpty());
    }

    @Test
    public void aHistoryItemSearchesAgain() {
        // Two searches leave two words in the history, the newer one first.
        SearchActivity first = launch(SearchActivity.class, new Intent().putExtra("SeachType", "1"));
        type(first, R.id.et_search, "华玻");
        click(first, R.id.tv_search);
        type(first, R.id.et_search, "晶透");
        click(first, R.id.tv_search);
        first.finish();

        // A new SearchActivity shows the history the first one saved.
        SearchActivity again = launch(SearchActivity.class, new Intent().putExtra("SeachType", "1"));
        ListView history = (ListView) again.findViewById(R.id.lv_history);
        assertEquals(2, history.getAdapter().getCount());
        assertEquals("晶透", history.getAdapter().getItem(0));
        // Clicking the older word searches it again and moves it to the top of the history.
        history.performItemClick(null, 1, 1);
        Intent result = nextStarted(again);
        assertEquals("华玻", result.getStringExtra("searchText"));
        assertEquals("华玻", history.getAdapter().getItem(0));

        // Clearing empties the history list.
        click(again, R.id.tv_clear);
        assertEquals(0, history.getAdapter().getCount());
    }
}
