/*
 * Exercises the company screens against the backend tables. These are the letter-indexed finder
 * with its new-companies list, and the tabbed company detail, whose product, news and hiring pages
 * each hold a pull-to-refresh list. It also covers the business list, collecting companies and
 * products, and opening a chat. Tests seed or edit table rows, launch a screen, and call frame or
 * settle to let loading finish. They then read adapter rows or the intent the screen started.
 * Paging tests copy stored rows under fresh ids so that a later page exists, and switch offline so
 * that one request fails.
 */
package com.mb.slideglass.company;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mb.slideglass.IM.activity.ChatActivity;
import com.mb.slideglass.R;
import com.mb.slideglass.activity.BusinessListActivity;
import com.mb.slideglass.activity.CompanyDynamicDetailActivity;
import com.mb.slideglass.activity.EnterpriseinformationActivity2;
import com.mb.slideglass.activity.ExhibitionActivity;
import com.mb.slideglass.activity.LoginActivity;
import com.mb.slideglass.activity.ProductDeailActivity2;
import com.mb.slideglass.activity.TalentsDetailActivity;
import com.mb.slideglass.adapter.MyFragmentPagerAdapter;
import com.mb.slideglass.recruit.ScreenTest;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.List;

import cn.jpush.im.android.api.JMessageClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Companies: the letter-sorted and new-company lists, a company's tabs, the business list, collecting, contact. */
public class CompaniesTest extends ScreenTest {

    private static String started(Intent intent) {
        // Works only for intents with an explicit component; a null component throws here.
        return intent.getComponent().getClassName();
    }

    /** The pull-to-refresh list of page n of the company detail. */
    private ListView tabList(EnterpriseinformationActivity2 detail, int page) {
        ViewPager pager = (ViewPager) detail.findViewById(R.id.vPager);
        // Pages are taken from the adapter by index: 1 products, 2 news, 3 hirings. Callers show
        // the tab and run a frame first, since the fragment has no view before it is created.
        View root = ((MyFragmentPagerAdapter) pager.getAdapter()).getItem(page).getView();
        return ((PullToRefreshListView) root.findViewById(R.id.lv_search)).getRefreshableView();
    }

    /** 李娟's collection of that company or product, or null. */
    private JSONObject collection(String kind, String objectId) {
        // User id "3" is the account the collecting test logs in with, so only that user's rows of
        // the given kind and object match.
        for (JSONObject row : backend.table("collections")) {
            if (row.optString("UserId").equals("3") && row.optString("Kind").equals(kind)
                    && row.optString("ObjectId").equals(objectId)) return row;
        }
        return null;
    }

    @Test
    public void companiesAreSortedByLetterWithTheNewOnesOnTop() {
        ExhibitionActivity screen = launch(ExhibitionActivity.class, new Intent().putExtra("type", "企业查找"));
        frame();
        ListView sorted = (ListView) screen.findViewById(R.id.lv);
        // Only the first five rows are compared. Row 0 must also show its catalog letter "A" as a
        // section header.
        assertEquals(Arrays.asList("安徽凤阳石英玻璃有限公司", "北京华清光学玻璃厂", "成都蜀玻科技",
                "广州康迪医疗器械公司", "广州康华医疗器械有限公司"), column(sorted, R.id.tv_name).subList(0, 5));
        assertEquals("A", ((TextView) row(sorted, 0).findViewById(R.id.tv_catalog)).getText().toString());
        ListView newOnes = (ListView) screen.findViewById(R.id.lv_new);
        assertEquals(Arrays.asList("安徽凤阳石英玻璃有限公司", "北京华清光学玻璃厂"), column(newOnes, R.id.tv_name));

        // Positions given to performItemClick count header views, so the header count is added to
        // reach the fifth company, which must be id 803.
        sorted.performItemClick(null, sorted.getHeaderViewsCount() + 4, 4);
        Intent toDetail = nextStarted(screen);
        assertEquals(EnterpriseinformationActivity2.class.getName(), started(toDetail));
        assertEquals("803", toDetail.getStringExtra("Enterprise_Id"));
        // Position 1 of the new-companies list is used as given and must open company 804.
        newOnes.performItemClick(null, 1, 1);
        assertEquals("804", nextStarted(screen).getStringExtra("Enterprise_Id"));
    }

    @Test
    public void companiesUnderTheSameSignKeepTheirOrder() throws Exception {
        // Two names that start with digits are filed under "#". They must appear last, in the
        // order they were added, which is also their CreateTime order.
        backend.table("companies").add(new JSONObject().put("Id", "891").put("CompanyName", "3M玻璃材料有限公司")
                .put("FirstLetter", "#").put("IsNew", "0").put("CreateTime", "2019-01-01 08:00:00"));
        backend.table("companies").add(new JSONObject().put("Id", "892").put("CompanyName", "5G光电玻璃有限公司")
                .put("FirstLetter", "#").put("IsNew", "0").put("CreateTime", "2019-02-01 08:00:00"));
        ExhibitionActivity screen = launch(ExhibitionActivity.class, new Intent().putExtra("type", "企业查找"));
        frame();
        List<String> names = column((ListView) screen.findViewById(R.id.lv), R.id.tv_name);
        assertEquals(Arrays.asList("3M玻璃材料有限公司", "5G光电玻璃有限公司"), names.subList(names.size() - 2, names.size()));
    }

    @Test
    public void aCompanyShowsItsDetailsProductsNewsAndHirings() {
        EnterpriseinformationActivity2 detail = launch(EnterpriseinformationActivity2.class,
                new Intent().putExtra("Enterprise_Id", "801"));
        frame();
        assertTrue(shows(detail, "上海明玻医疗玻璃有限公司"));
        assertTrue(shows(detail, "最近展会：第十届中国玻璃博览会"));
        assertTrue(shows(detail, "展位号：A08"));
        assertTrue(shows(detail, "电话：021-59990801"));
        assertTrue(shows(detail, "盖玻片"));

        click(detail, R.id.tv_product_list);
        frame();
        // The product tab must list the company's three products in this order once its page has
        // been shown.
        assertEquals(Arrays.asList("彩色磨砂载玻片", "普通载玻片7101", "24×50mm方形盖玻片"), column(tabList(detail, 1), R.id.tv_goods_name));

        click(detail, R.id.tv_company_dynamic);
        frame();
        ListView news = tabList(detail, 2);
        assertEquals(Arrays.asList("明玻医疗亮相中国玻璃博览会", "明玻医疗新厂房投产"), column(news, R.id.tv_title));
        // Position 1 of the news list must open a news page whose HTML mentions the booth.
        news.performItemClick(null, 1, 1);
        CompanyDynamicDetailActivity item = launch(CompanyDynamicDetailActivity.class, nextStarted(detail));
        WebView page = (WebView) item.findViewById(R.id.wv);
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("A08展位"));

        click(detail, R.id.tv_recruit);
        frame();
        ListView hirings = tabList(detail, 3);
        assertEquals(Arrays.asList("载玻片销售经理", "玻璃深加工技术员"), column(hirings, R.id.tv_workname));
        // Position 2 of the hiring list must open hiring 702.
        hirings.performItemClick(null, 2, 2);
        Intent toHiring = nextStarted(detail);
        assertEquals(TalentsDetailActivity.class.getName(), started(toHiring));
        assertEquals("702", toHiring.getStringExtra("Hid"));
    }

    @Test
    public void theLetterBarWaitsForTheCompanyList() {
        // Going offline only for the launch leaves the company list unloaded. Back online, a touch
        // on the letter bar must report the connection failure by toast.
        offline();
        ExhibitionActivity screen = launch(ExhibitionActivity.class, new Intent().putExtra("type", "企业查找"));
        frame();
        online();
        View bar = screen.findViewById(R.id.sidebar);
        // The touch lands halfway down the bar, on some letter, while no company list exists.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, bar.getHeight() / 2f, 0));
        assertEquals("网络连接失败，请稍后重试", latestToast());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void comingBackToACompanyTabLoadsOnWithoutRepeatingPages() throws Exception {
        // For each tab, ten copies of one stored row are added under ids such as 8110 to 8119, so
        // the company has more rows than fit in a first page.
        String[][] copies = {{"products", "811"}, {"company_news", "851"}, {"hirings", "701"}};
        for (String[] c : copies) {
            for (int i = 0; i < 10; i++) backend.table(c[0]).add(new JSONObject(stored(c[0], c[1]).toString()).put("Id", c[1] + i));
        }
        // The controller is kept so the activity can later be run through pause, stop, restart and
        // resume.
        ActivityController<EnterpriseinformationActivity2> screen = Robolectric.buildActivity(EnterpriseinformationActivity2.class,
                new Intent().putExtra("Enterprise_Id", "801")).setup();
        EnterpriseinformationActivity2 detail = screen.get();
        frame();
        int[] tabs = {R.id.tv_product_list, R.id.tv_company_dynamic, R.id.tv_recruit};
        // Expected counts after one pull-up are the company's own rows plus the ten copies: 3+10
        // products, 2+10 news items and 2+10 hirings.
        int[] total = {13, 12, 12};
        for (int i = 0; i < tabs.length; i++) {
            click(detail, tabs[i]);
            frame();
            ViewPager pager = (ViewPager) detail.findViewById(R.id.vPager);
            PullToRefreshBase.OnRefreshListener2<ListView> tab = (PullToRefreshBase.OnRefreshListener2<ListView>)
                    ((MyFragmentPagerAdapter) pager.getAdapter()).getItem(i + 1);
            tab.onPullUpToRefresh(null);
            settle();
            assertEquals(total[i], data(tabList(detail, i + 1)).getCount());
            screen.pause().stop().restart().resume(); // 打开一条详情再返回
            // A second pull after the screen returns must not fetch a page already shown, so the
            // count stays as it was after the first pull.
            tab.onPullUpToRefresh(null);
            settle();
            assertEquals(total[i], data(tabList(detail, i + 1)).getCount());
        }
    }

    @Test
    public void theBusinessListOpensACompany() {
        BusinessListActivity business = launch(BusinessListActivity.class);
        ListView list = ((PullToRefreshListView) business.findViewById(R.id.lv_list)).getRefreshableView();
        // The first row must be this company, and a later row must still contain the other one.
        assertEquals("安徽凤阳石英玻璃有限公司", column(list, R.id.title).get(0));
        assertTrue(column(list, R.id.title).contains("上海明玻医疗玻璃有限公司"));
        assertEquals("企业规模：50-99人", column(list, R.id.textView2).get(0));
        list.performItemClick(null, 1, 1);
        Intent toDetail = nextStarted(business);
        assertEquals(EnterpriseinformationActivity2.class.getName(), started(toDetail));
        assertEquals("805", toDetail.getStringExtra("Enterprise_Id"));
    }

    @Test
    public void aFailedPageOfTheBusinessListLoadsOnTheNextPull() throws Exception {
        for (int i = 0; i < 20; i++) {
            // Twenty copies of the first company are added under ids 900 to 9019. The screen shows
            // 20 rows at first, leaving the rest for later pages.
            backend.table("companies").add(new JSONObject(backend.table("companies").get(0).toString()).put("Id", "90" + i));
        }
        BusinessListActivity business = launch(BusinessListActivity.class);
        ListView list = ((PullToRefreshListView) business.findViewById(R.id.lv_list)).getRefreshableView();
        assertEquals(20, data(list).getCount());
        offline();
        // The offline pull fails. The next pull online must request that same page again, so the
        // list ends up with every company row and none skipped.
        business.onPullUpToRefresh(null);
        settle();
        online();
        business.onPullUpToRefresh(null);
        settle();
        assertEquals(backend.table("companies").size(), data(list).getCount());
    }

    @Test
    public void collectingACompanyOrAProductTogglesAndIsStored() {
        // Logging in as user "3" ties stored collections to that id, which the collection helper
        // looks up.
        logIn("3", "李娟", "13900000003", "0");
        EnterpriseinformationActivity2 company = launch(EnterpriseinformationActivity2.class,
                new Intent().putExtra("Enterprise_Id", "801"));
        TextView collect = (TextView) company.findViewById(R.id.tv_collect);
        assertEquals("收藏", collect.getText().toString());
        click(company, R.id.tv_collect);
        assertEquals("已收藏", collect.getText().toString());
        assertTrue(collection("Company", "801") != null);
        // A fresh launch for the same company must read the collected state back from the backend.
        assertEquals("已收藏", ((TextView) launch(EnterpriseinformationActivity2.class,
                new Intent().putExtra("Enterprise_Id", "801")).findViewById(R.id.tv_collect)).getText().toString());
        click(company, R.id.tv_collect);
        assertEquals("收藏", collect.getText().toString());
        assertNull(collection("Company", "801"));

        ProductDeailActivity2 product = launch(ProductDeailActivity2.class, new Intent().putExtra("groduct_Id", "811"));
        ImageView icon = (ImageView) product.findViewById(R.id.iv_collect);
        click(product, R.id.ll_collect);
        // The icon state is identified by the drawable resource its background was created from.
        assertEquals(R.drawable.prod_shoucang2, shadowOf(icon.getBackground()).getCreatedFromResId());
        assertTrue(collection("Product", "811") != null);
        // Collecting a product also raises its stored CollectionCount, which must read 16
        // afterwards.
        assertEquals("16", stored("products", "811").optString("CollectionCount"));
        click(product, R.id.ll_collect);
        assertEquals(R.drawable.prod_shoucang1, shadowOf(icon.getBackground()).getCreatedFromResId());
        assertNull(collection("Product", "811"));
    }

    @Test
    public void collectingNeedsASignedInUser() {
        int collections = backend.table("collections").size();
        EnterpriseinformationActivity2 company = launch(EnterpriseinformationActivity2.class,
                new Intent().putExtra("Enterprise_Id", "801"));
        click(company, R.id.tv_collect);
        // Without a signed-in user, each collect click starts LoginActivity instead of storing
        // anything. The table size checked at the end confirms this.
        assertEquals(LoginActivity.class.getName(), started(nextStarted(company)));
        ProductDeailActivity2 product = launch(ProductDeailActivity2.class, new Intent().putExtra("groduct_Id", "811"));
        click(product, R.id.ll_collect);
        assertEquals(LoginActivity.class.getName(), started(nextStarted(product)));
        assertEquals(collections, backend.table("collections").size());
    }

    @Test
    public void theMessageButtonOpensTheChatWithTheCompany() {
        logIn("1", "张明", "13800000001", "0");
        // The chat client is logged in with this phone and a fixed password digest, so the message
        // button has a session to open a chat with.
        JMessageClient.login("13800000001", "e14fcd72fc01736928c70c08a0328de5", null);
        ProductDeailActivity2 product = launch(ProductDeailActivity2.class, new Intent().putExtra("groduct_Id", "811"));
        click(product, R.id.ll_message);
        Intent chat = nextStarted(product);
        assertEquals(ChatActivity.class.getName(), started(chat));
        // The chat target must be the phone of the product's company account.
        assertEquals("13800000002", chat.getStringExtra("targetId"));

        ProductDeailActivity2 noAccount = launch(ProductDeailActivity2.class, new Intent().putExtra("groduct_Id", "816"));
        click(noAccount, R.id.ll_message);
        // Product 816's company has no account, so the button only shows a toast and starts
        // nothing.
        assertEquals("对方暂未注册账号", latestToast());
        assertNull(nextStarted(noAccount));
    }
}
