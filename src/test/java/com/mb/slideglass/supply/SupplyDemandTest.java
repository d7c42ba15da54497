/*
 * Covers the supply-and-demand screen, whose two tab fragments each hold a pull-to-refresh list.
 * Tests check paging and item taps that open detail screens, and publishing a demand or a supply
 * with its required-field check. Publishing opens login when logged out. listOf and rows are
 * package-level helpers that ExchangeTest also uses. Stored results are read from the backend's
 * needs and supplies tables.
 */
package com.mb.slideglass.supply;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mb.slideglass.AppTest;
import com.mb.slideglass.R;
import com.mb.slideglass.activity.DemandDetailActivity;
import com.mb.slideglass.activity.InvestmentDetailActivity;
import com.mb.slideglass.activity.LoginActivity;
import com.mb.slideglass.activity.ReleaseInvestmentActivity;
import com.mb.slideglass.activity.ReleaseProductActivity;
import com.mb.slideglass.activity.SupplyAndDemandActivity;
import com.mb.slideglass.app.App;
import com.mb.slideglass.fragment.DemandFragment;
import com.mb.slideglass.fragment.InvestmentFragment;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Supply and demand: the two tabs' lists with paging and details, publishing a supply or a demand. */
public class SupplyDemandTest extends AppTest {

    @Before
    public void loggedOut() {
        App.isLogin = false;
    }

    /**
     * The view under id is a PullToRefreshListView; the helper returns the ListView inside it that
     * actually holds the adapter.
     */
    static ListView listOf(View root, int id) {
        return ((PullToRefreshListView) root.findViewById(id)).getRefreshableView();
    }

    /**
     * When the list has a header, its adapter is a HeaderViewListAdapter, so the wrapped adapter's
     * count is used. For example, a header and three posts give an outer count of 4, and rows
     * returns 3.
     */
    static int rows(ListView list) {
        ListAdapter a = list.getAdapter();
        return (a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a).getCount();
    }

    /**
     * Returns the first attached fragment of the given class, and fails the test with an
     * AssertionError if there is none.
     */
    private <T extends Fragment> T fragment(SupplyAndDemandActivity activity, Class<T> cls) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) return cls.cast(f);
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }

    @Test
    public void bothTabsListPageAndOpenTheirDetails() throws Exception {
        // Adds twenty more needs, with ids 100 to 119, so the total goes past the first page. The
        // first load shows 20 rows, and one pull-up must load the rest.
        for (int i = 0; i < 20; i++) {
            backend.table("needs").add(new JSONObject().put("Id", String.valueOf(100 + i)).put("PudName", "旧需求" + i)
                    .put("AddTime", "2026-01-01 00:00:" + (10 + i)).put("AddTimeStr", "2026-01-01"));
        }
        SupplyAndDemandActivity activity = launch(SupplyAndDemandActivity.class);
        assertTrue(shows(activity, "供需列表"));
        InvestmentFragment supplies = fragment(activity, InvestmentFragment.class);
        DemandFragment needs = fragment(activity, DemandFragment.class);
        ListView supplyList = listOf(supplies.getView(), R.id.lv_list);
        ListView needList = listOf(needs.getView(), R.id.lv_list);
        int total = backend.table("needs").size();
        assertEquals(backend.table("supplies").size(), rows(supplyList));
        assertEquals(20, rows(needList));

        needs.onPullUpToRefresh(null);
        settle();
        assertEquals(total, rows(needList));

        // Position 1 is the first demand, because position 0 is the list header; its detail is
        // opened with id "1".
        needList.performItemClick(null, 1, 0);
        Intent detail = nextStarted(activity);
        assertEquals(DemandDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1", detail.getStringExtra("id"));
        DemandDetailActivity demand = launch(DemandDetailActivity.class, detail);
        assertTrue(shows(demand, "求购磨砂载玻片"));
        assertTrue(shows(demand, "联系人：张明"));
        assertTrue(shows(demand, "微信：zhangming_sh"));

        // Position 2 is the second supply row; tapping its phone field must start a dial intent.
        supplyList.performItemClick(null, 2, 0);
        Intent supply = nextStarted(activity);
        assertEquals(InvestmentDetailActivity.class.getName(), supply.getComponent().getClassName());
        InvestmentDetailActivity investment = launch(InvestmentDetailActivity.class, supply);
        assertTrue(shows(investment, "防脱载玻片新品加盟"));
        assertTrue(shows(investment, "品牌：晶透"));
        assertTrue(shows(investment, "江苏晶透玻璃有限公司"));
        click(investment, R.id.tv_phone);
        assertEquals(Intent.ACTION_DIAL, nextStarted(investment).getAction());
    }

    @Test
    public void comingBackWhileTheSuppliesCannotReloadLeavesNoStaleRows() {
        // The screen is built with a controller so it can be stopped and restarted. It goes
        // offline before restarting, so the reload on return fails; that failure must show its
        // toast and clear the rows shown earlier.
        ActivityController<SupplyAndDemandActivity> screen = Robolectric.buildActivity(SupplyAndDemandActivity.class).setup();
        settle();
        ListView supplyList = listOf(fragment(screen.get(), InvestmentFragment.class).getView(), R.id.lv_list);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(texts(supplyList).contains("防脱载玻片新品加盟"));
        screen.pause().stop();
        offline();
        screen.restart().resume();
        settle();
        // The connection is back on before the remaining 100 ms of looper time runs, yet the rows
        // from before must still be gone.
        online();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("网络连接失败，请稍后重试", latestToast());
        assertFalse(texts(supplyList).contains("防脱载玻片新品加盟"));
    }

    @Test
    public void publishedDemandIsStoredAndListed() {
        login("1");
        ReleaseProductActivity release = launch(ReleaseProductActivity.class);
        type(release, R.id.et_name, "求购载玻片染色架");
        type(release, R.id.et_area, "南京市");
        type(release, R.id.et_contact, "张明");
        type(release, R.id.et_phone, "13800000001");
        type(release, R.id.et_remark, "需要不锈钢染色架20个");
        click(release, R.id.bt_release);
        assertEquals("发布成功", latestToast());
        assertTrue(release.isFinishing());
        List<JSONObject> needs = backend.table("needs");
        JSONObject stored = needs.get(needs.size() - 1);
        assertEquals("求购载玻片染色架", stored.optString("PudName"));
        // The stored demand carries the UID of the user logged in with login("1").
        assertEquals("1", stored.optString("UID"));

        SupplyAndDemandActivity list = launch(SupplyAndDemandActivity.class);
        assertTrue(shows(list, "求购载玻片染色架"));
    }

    @Test
    public void publishedSupplyIsStoredAndListed() {
        login("1");
        ReleaseInvestmentActivity release = launch(ReleaseInvestmentActivity.class);
        type(release, R.id.et_name, "载玻片自动化生产线招商");
        type(release, R.id.et_brand, "明玻");
        type(release, R.id.et_contact, "张明");
        type(release, R.id.et_phone, "13800000001");
        click(release, R.id.bt_release);
        assertTrue(release.isFinishing());
        List<JSONObject> supplies = backend.table("supplies");
        assertEquals("明玻", supplies.get(supplies.size() - 1).optString("Brand"));

        SupplyAndDemandActivity list = launch(SupplyAndDemandActivity.class);
        assertTrue(shows(list, "载玻片自动化生产线招商"));
    }

    @Test
    public void anEmptyRequiredFieldShowsItsToastAndStoresNothing() {
        login("1");
        ReleaseProductActivity release = launch(ReleaseProductActivity.class);
        // The contact is left empty, so submitting must show the contact toast. The table stays at
        // its three seeded needs, with no AddNeedsInfo call recorded.
        type(release, R.id.et_name, "求购盖玻片");
        type(release, R.id.et_phone, "13800000001");
        click(release, R.id.bt_release);
        assertEquals("请输入联系人", latestToast());
        assertFalse(release.isFinishing());
        assertEquals(3, backend.table("needs").size());
        assertFalse(backend.calls().contains("ExhibitionWebService/AddNeedsInfo"));
    }

    @Test
    public void publishingWhenLoggedOutOpensLogin() throws Exception {
        SupplyAndDemandActivity activity = launch(SupplyAndDemandActivity.class);
        click(activity, R.id.iv_add);
        // The popup's content is not part of the activity's own view tree, so it is reached by
        // reading the private popupWindow field through reflection.
        Field f = SupplyAndDemandActivity.class.getDeclaredField("popupWindow");
        f.setAccessible(true);
        View popup = ((PopupWindow) f.get(activity)).getContentView();
        popup.findViewById(R.id.ll_release_prod).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted(activity).getComponent().getClassName());

        // After logging in, the same popup's ll_release_need entry starts
        // ReleaseInvestmentActivity instead of login.
        login("1");
        popup.findViewById(R.id.ll_release_need).performClick();
        assertEquals(ReleaseInvestmentActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
    }
}
