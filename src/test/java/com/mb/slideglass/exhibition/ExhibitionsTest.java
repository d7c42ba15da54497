/*
 * Drives the exhibition screens by launching an activity, acting on its views, checking the Intent
 * it started, and then launching that Intent's target to follow the flow. Booth applications are
 * checked twice: once in the UI, and once by querying the backend's order list and tables
 * directly. So the tests depend on the backend's data for exhibition 1 and on user ids "4" and
 * "1". The search test switches offline and back online in the middle, so later searches rely on
 * that order of calls.
 */
package com.mb.slideglass.exhibition;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mb.slideglass.R;
import com.mb.slideglass.activity.ApplyShowActivity;
import com.mb.slideglass.activity.BoothMapActivity;
import com.mb.slideglass.activity.ForumActivity;
import com.mb.slideglass.activity.HtmlActivity;
import com.mb.slideglass.activity.LoginActivity;
import com.mb.slideglass.activity.OtherBannerActivity;
import com.mb.slideglass.activity.ShowDetailActivity;
import com.mb.slideglass.activity.ShowDetailActivity2;
import com.mb.slideglass.activity.ShowSearchActivity;
import com.mb.slideglass.activity.YetEnterActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Exhibitions: the list and the detail with its links, applying for a booth, the booth map, the exhibits search. */
public class ExhibitionsTest extends ExhibitionAppTest {

    /**
     * Detail screens read the exhibition id from the string extra "ID", so both ShowDetailActivity
     * tests build their launch Intent here.
     */
    private Intent withId(String id) {
        return new Intent().putExtra("ID", id);
    }

    @Test
    public void theListOpensAnExhibitionWithItsLinks() {
        // The "type" extra picks which list ForumActivity opens on. "0" gives the exhibition rows
        // read here, while ForumsTest passes "1" for forums.
        ForumActivity forum = launch(ForumActivity.class, new Intent().putExtra("type", "0"));
        assertTrue(shows(forum, "第十六届国际检验医学暨输血仪器试剂博览会"));
        assertTrue(shows(forum, "上海新国际博览中心"));

        ListView list = listOf((PullToRefreshListView) forum.findViewById(R.id.lv_search));
        // Row 1 is the first exhibition. It is expected to start ShowDetailActivity2 with the
        // row's id "1" as a string extra.
        clickRow(list, 1);
        Intent detail = nextStarted(forum);
        assertEquals(ShowDetailActivity2.class.getName(), detail.getComponent().getClassName());
        assertEquals("1", detail.getStringExtra("ID"));

        ShowDetailActivity2 show = launch(ShowDetailActivity2.class, detail);
        assertTrue(shows(show, "2025-03-22 至 2025-03-24"));
        assertTrue(shows(show, "重庆国际博览中心"));
        // The hotel link opens the generic OtherBannerActivity with a title and an HTML body
        // passed as extras, not a URL.
        click(show, R.id.ll_show_hotel);
        Intent hotel = nextStarted(show);
        assertEquals(OtherBannerActivity.class.getName(), hotel.getComponent().getClassName());
        assertEquals("酒店信息", hotel.getStringExtra("title"));
        assertEquals("<p>悦来温德姆酒店，距展馆步行5分钟。</p>", hotel.getStringExtra("Others"));
        click(show, R.id.ll_show_search);
        assertEquals(ShowSearchActivity.class.getName(), nextStarted(show).getComponent().getClassName());
    }

    @Test
    public void anExhibitionWithItsOwnSiteOpensThePage() {
        ForumActivity forum = launch(ForumActivity.class, new Intent().putExtra("type", "0"));
        // Row 4 is an exhibition that has its own web page. Its click starts HtmlActivity with
        // that page under "OtherUrl" instead of the detail screen.
        clickRow(listOf((PullToRefreshListView) forum.findViewById(R.id.lv_search)), 4);
        Intent page = nextStarted(forum);
        assertEquals(HtmlActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://203.0.113.10/expo/west2025.html", page.getStringExtra("OtherUrl"));
    }

    @Test
    public void applyingForABoothIsStoredAndShowsInTheBoothOrders() throws Exception {
        // User "4" is allowed to apply; compare user "1" in the next test, who is refused.
        login("4");
        ShowDetailActivity show = launch(ShowDetailActivity.class, withId("1"));
        click(show, R.id.tv_apply_show);
        assertTrue(shows(show, "华玻集团有限公司"));
        // The available-booths tab lists only some booths: A115 is shown, C021 is not.
        click(show, R.id.tv_can_apply);
        assertTrue(shows(show, "展位号：A115"));
        assertFalse(shows(show, "展位号：C021"));

        // lv_list here is a plain ListView without a pull header, so row 0 is the first booth. Its
        // Intent carries the booth entry id "13" under "EID".
        clickRow((ListView) show.findViewById(R.id.lv_list), 0);
        Intent apply = nextStarted(show);
        assertEquals(ApplyShowActivity.class.getName(), apply.getComponent().getClassName());
        assertEquals("13", apply.getStringExtra("EID"));
        ApplyShowActivity form = launch(ApplyShowActivity.class, apply);
        assertTrue(shows(form, "A115"));
        assertTrue(shows(form, "信义玻璃"));
        // Submitting must toast and finish the form; the stored order is then read back from the
        // backend rather than from a screen.
        click(form, R.id.tv_apply_show);

        assertEquals("申请成功，请等待审核", latestToast());
        assertTrue(form.isFinishing());
        Map<String, String> p = new HashMap<>();
        p.put("uid", "4");
        // The order list for uid 4 holds the earlier order plus the new one. Index 0 must be the
        // new A115 order, so the list puts it first.
        JSONArray orders = backend.call("ShoopingWebService/GetMyExhibitionList", p).getJSONArray("data");
        assertEquals(2, orders.length());
        JSONObject order = orders.getJSONObject(0);
        assertEquals("A115", order.getString("LocationNo"));
        assertEquals("第十六届国际检验医学暨输血仪器试剂博览会", order.getString("ExhibitionName"));

        // A fresh detail screen for the same exhibition no longer lists A115, so a booth that has
        // been applied for leaves the available tab.
        ShowDetailActivity again = launch(ShowDetailActivity.class, withId("1"));
        click(again, R.id.tv_apply_show);
        click(again, R.id.tv_can_apply);
        assertFalse(shows(again, "展位号：A115"));
    }

    @Test
    public void onlyCompaniesMayApplyAndStrangersMustSignIn() {
        // Without a login, the apply button starts LoginActivity before any booth list is reached.
        ShowDetailActivity show = launch(ShowDetailActivity.class, withId("1"));
        click(show, R.id.tv_apply_show);
        assertEquals(LoginActivity.class.getName(), nextStarted(show).getComponent().getClassName());

        // The same activity is reused after login as user "1". The row click then starts nothing,
        // and the refusal appears in a dialog whose text texts() collects from its decor view.
        login("1");
        click(show, R.id.tv_apply_show);
        click(show, R.id.tv_can_apply);
        clickRow((ListView) show.findViewById(R.id.lv_list), 0);
        assertNull(nextStarted(show));
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("只有企业用户可以申请展位哟！"));
    }

    @Test
    public void aBoothFormWithoutContactIsRefused() {
        login("4");
        // Launches the form with the extras a booth row would pass, so the contact check is tested
        // on its own.
        ApplyShowActivity form = launch(ApplyShowActivity.class, new Intent().putExtra("EID", "14")
                .putExtra("BoothNumber", "C020").putExtra("Price", "6800").putExtra("CompanyName", "信义玻璃"));
        // Equal row counts before and after the refused submit prove the form wrote nothing to
        // boothorders.
        int before = backend.table("boothorders").size();
        type(form, R.id.et_name, "");
        click(form, R.id.tv_apply_show);
        assertEquals("请输入联系人", latestToast());
        assertEquals(before, backend.table("boothorders").size());
    }

    @Test
    public void settledExhibitorsAndTheBoothMapOpen() {
        login("4");
        ShowDetailActivity show = launch(ShowDetailActivity.class, withId("1"));
        click(show, R.id.tv_apply_show);
        // Before tv_can_apply is pressed, the list shows settled exhibitors. Row 0 passes its
        // description to YetEnterActivity under "descript".
        clickRow((ListView) show.findViewById(R.id.lv_list), 0);
        Intent exhibitor = nextStarted(show);
        assertEquals(YetEnterActivity.class.getName(), exhibitor.getComponent().getClassName());
        assertTrue(exhibitor.getStringExtra("descript").contains("超白载玻片"));

        click(show, R.id.tv_map);
        Intent map = nextStarted(show);
        assertEquals(BoothMapActivity.class.getName(), map.getComponent().getClassName());
        BoothMapActivity booths = launch(BoothMapActivity.class, map);
        // With the map URL from the detail Intent, the image is visible and the empty-state text
        // is absent. An empty "URL" extra below gives the empty-state text instead.
        assertEquals(View.VISIBLE, booths.findViewById(R.id.iv_image).getVisibility());
        assertFalse(shows(booths, "暂无展位图"));

        BoothMapActivity none = launch(BoothMapActivity.class, new Intent().putExtra("URL", ""));
        assertTrue(shows(none, "暂无展位图"));
    }

    @Test
    public void theExhibitsSearchFindsProductsAndCompanies() {
        ShowSearchActivity search = launch(ShowSearchActivity.class);
        // A product keyword shows only matching products, with their booth numbers.
        type(search, R.id.ed_where, "载玻片");
        click(search, R.id.iv_search);
        assertTrue(shows(search, "产品名称：超白单端磨砂载玻片"));
        assertTrue(shows(search, "展位号：B203"));
        assertFalse(shows(search, "塑料切片盒"));
        assertFalse(shows(search, "没有找到相关展品"));

        // The pull-up handler is called directly with a null view. A next page that brings nothing
        // must keep the current rows instead of showing the empty text.
        search.onPullUpToRefresh(null); // 没有第二页
        settle();
        assertFalse(shows(search, "没有找到相关展品"));

        // This keyword matches a company, so its product replaces the earlier results.
        type(search, R.id.ed_where, "康迪");
        click(search, R.id.iv_search);
        assertTrue(shows(search, "产品名称：塑料切片盒"));
        assertFalse(shows(search, "超白单端磨砂载玻片"));
        // While offline, the search leaves zero data rows, counting the list without its header
        // and footer. So the earlier results are cleared, not kept.
        offline();
        click(search, R.id.iv_search);
        ListView rows = listOf((PullToRefreshListView) search.findViewById(R.id.lv_search));
        assertEquals(0, rows.getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount());
        // Back online, so that the last search reaches the backend and yields a real empty answer.
        online();

        type(search, R.id.ed_where, "钢化玻璃门");
        click(search, R.id.iv_search);
        assertTrue(shows(search, "没有找到相关展品"));
    }
}
