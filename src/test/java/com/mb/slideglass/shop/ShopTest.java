/*
 * Checks the online shop: the home screen with banners, type entries and a goods grid, and the
 * classify screen whose sub-type tabs are pager pages, each with its own grid. It also covers the
 * goods detail and the image-text screen with its evaluation list. Other tests cover adding to the
 * cart from the main screen, the login and stock checks, loads that fail offline and are retried
 * by a pull, and screens that close while a request is still pending. Screens are launched from
 * the intents earlier screens asked to start, except where a test opens a detail with its own
 * extras.
 */
package com.mb.slideglass.shop;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mb.slideglass.R;
import com.mb.slideglass.activity.GoodsClassifyActivity;
import com.mb.slideglass.activity.GoodsDetailActivity;
import com.mb.slideglass.activity.ImageTextActivity;
import com.mb.slideglass.activity.LoginActivity;
import com.mb.slideglass.activity.MainActivity;
import com.mb.slideglass.activity.ShoppingActivity;
import com.mb.slideglass.adapter.MyFragmentPagerAdapter;
import com.mb.slideglass.bean.ShoppingBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The online shop: banners and types, a type's sub-type tabs with their goods, a goods' detail with evaluations and image-text. */
public class ShopTest extends ShopAppTest {

    @Test
    public void bannersTypesClassifyTabsGoodsAndDetail() {
        ShoppingActivity shop = launch(ShoppingActivity.class);
        assertEquals(3, ((ViewGroup) ((ViewGroup) shop.findViewById(R.id.icv_view)).getChildAt(1)).getChildCount());
        assertEquals("玻璃设备", text(shop.getWindow().getDecorView(), R.id.tv_3));
        GridView goods = (GridView) shop.findViewById(R.id.mgv1);
        assertEquals(7, goods.getAdapter().getCount()); // 积分商品不在商城中
        assertTrue(text(row(goods, 0), R.id.tv_name).length() > 0);

        click(shop, R.id.tv_2);
        Intent classify = nextStarted(shop);
        assertEquals(GoodsClassifyActivity.class.getName(), classify.getComponent().getClassName());
        GoodsClassifyActivity tabs = launch(GoodsClassifyActivity.class, classify);
        assertEquals("钢化玻璃", text(tabs.getWindow().getDecorView(), R.id.tv_classify1));
        assertEquals("中空玻璃", text(tabs.getWindow().getDecorView(), R.id.tv_classify2));
        // Page 1 is the second sub-type tab, which holds only the Low-E goods.
        GridView lowE = (GridView) page(tabs, 1).findViewById(R.id.mgv1);
        assertEquals(1, lowE.getAdapter().getCount());
        assertEquals("Low-E中空玻璃", ((ShoppingBean) lowE.getAdapter().getItem(0)).getShop_name());

        clickRow(lowE, 0);
        Intent detailIntent = nextStarted(tabs);
        // Tapping the row hands its goods id 3 to the detail; the detail checks that follow use
        // goods 1, launched with its own extras.
        assertEquals("3", detailIntent.getStringExtra("id"));
        GoodsDetailActivity detail = launch(GoodsDetailActivity.class, new Intent().putExtra("type", "1").putExtra("id", "1"));
        assertTrue(shows(detail, "5mm浮法玻璃原片"));
        assertTrue(shows(detail, "￥128.00"));
        // Goods 1 has two evaluations; the detail shows the newest one and the 12 points given at
        // the default count.
        assertTrue(shows(detail, "(2)"));
        assertTrue(shows(detail, "发货快，包装结实。")); // 最新的一条评价
        assertTrue(shows(detail, "12分"));

        click(detail, R.id.rl_evaluate);
        Intent imageText = nextStarted(detail);
        assertEquals(ImageTextActivity.class.getName(), imageText.getComponent().getClassName());
        ImageTextActivity info = launch(ImageTextActivity.class, imageText);
        View images = page(info, 0);
        // Page 0 of the image-text screen holds the description and its two images; page 1 holds
        // the evaluations, where row 2 is a five-point one.
        assertTrue(text(images, R.id.tv_text).contains("一级浮法玻璃原片"));
        assertEquals(2, ((GridView) images.findViewById(R.id.gv_image)).getAdapter().getCount());
        ListView evaluations = ((PullToRefreshListView) page(info, 1).findViewById(R.id.lv_list)).getRefreshableView();
        assertEquals("华玻集团发表于", text(row(evaluations, 2), R.id.tv_username));
        assertEquals("评分：5分", text(row(evaluations, 2), R.id.tv_reputation));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void leavingAClassifyTabWhileItsNextPageLoads() {
        ShoppingActivity shop = launch(ShoppingActivity.class);
        click(shop, R.id.tv_2);
        Intent classify = nextStarted(shop);
        // Tab i of these four ids selects pager item i, and the same fragment i is then told to
        // refresh.
        int[] tabs = {R.id.tv_classify1, R.id.tv_classify2, R.id.tv_classify3, R.id.tv_classify4};
        for (int i = 0; i < tabs.length; i++) {
            // Built with a controller rather than launch, so the loop can pause, stop and destroy
            // the screen itself.
            ActivityController<GoodsClassifyActivity> screen = Robolectric.buildActivity(GoodsClassifyActivity.class, classify).setup();
            settle();
            click(screen.get(), tabs[i]);
            ViewPager pager = (ViewPager) screen.get().findViewById(R.id.vPager);
            // 上拉加载下一页，未等结果就返回
            ((PullToRefreshBase.OnRefreshListener<ScrollView>) ((MyFragmentPagerAdapter) pager.getAdapter()).getItem(i)).onRefresh(null);
            screen.pause().stop().destroy();
            settle(); // 迟到的结果不使已关闭的页面崩溃
        }
    }

    @Test
    public void goodsFromHomesShopEntryGoIntoTheCartTab() {
        // User 3 adds the first home goods, which must become the last row of the cart tab on the
        // same main screen.
        login("3");
        MainActivity main = launch(MainActivity.class);
        click(main, R.id.tv_shop);
        ShoppingActivity shop = launch(ShoppingActivity.class, nextStarted(main));
        GridView goods = (GridView) shop.findViewById(R.id.mgv1);
        clickRow(goods, 0);
        String name = ((ShoppingBean) goods.getAdapter().getItem(0)).getShop_name();
        GoodsDetailActivity detail = launch(GoodsDetailActivity.class, nextStarted(shop));
        click(detail, R.id.tv_add_car);
        assertEquals("已加入购物车", latestToast());

        main.findViewById(R.id.rb_car).performClick();
        settle();
        ListView cart = (ListView) main.findViewById(R.id.lv_list);
        assertEquals(name, text(row(cart, cart.getAdapter().getCount() - 1), R.id.tv_goods_name));
    }

    @Test
    public void addingToTheCartNeedsLoginAndStock() {
        // Goods 5 has no stock; while signed out, adding it opens the login screen first.
        GoodsDetailActivity detail = launch(GoodsDetailActivity.class, new Intent().putExtra("type", "1").putExtra("id", "5"));
        click(detail, R.id.tv_add_car);
        assertEquals(LoginActivity.class.getName(), nextStarted(detail).getComponent().getClassName());

        login("1");
        detail = launch(GoodsDetailActivity.class, new Intent().putExtra("type", "1").putExtra("id", "5"));
        assertEquals("0", text(detail.getWindow().getDecorView(), R.id.et_count)); // 无库存
        type(detail, R.id.et_count, "1");
        click(detail, R.id.tv_add_car);
        // Even with 1 typed into the count, adding is refused for stock and no cart row appears.
        assertEquals("库存不足", latestToast());
        assertNull(row("cart", "GoodsId", "5"));
    }

    @Test
    public void aFailedShopLoadIsTakenAgainByThePull() {
        offline();
        ShoppingActivity shop = launch(ShoppingActivity.class);
        // Offline, the types never loaded, so a type entry starts nothing.
        click(shop, R.id.tv_1); // 类别还没有
        assertNull(nextStarted(shop));
        online();
        PullToRefreshScrollView scroll = (PullToRefreshScrollView) shop.findViewById(R.id.scroll);
        GridView goods = (GridView) shop.findViewById(R.id.mgv1);
        pullUp(scroll);
        assertEquals(7, goods.getAdapter().getCount()); // 没加载到的第一页
        offline();
        pullUp(scroll);
        // A pull that fails offline must still leave the refreshing state.
        assertFalse(scroll.isRefreshing());

        online();
        Robolectric.buildActivity(ShoppingActivity.class).create().destroy(); // 商品还没到就离开
        settle();
    }

    @Test
    public void aClearedCountStepsBackToOne() {
        GoodsDetailActivity detail = launch(GoodsDetailActivity.class, new Intent().putExtra("type", "1").putExtra("id", "1"));
        // A cleared count goes back to 1 with either the minus or the plus button, and the points
        // shown return to the 12 seen at launch.
        type(detail, R.id.et_count, "");
        click(detail, R.id.iv_subtract);
        assertEquals("1", text(detail.getWindow().getDecorView(), R.id.et_count));
        type(detail, R.id.et_count, "");
        click(detail, R.id.iv_add);
        assertEquals("1", text(detail.getWindow().getDecorView(), R.id.et_count));
        assertEquals("12分", text(detail.getWindow().getDecorView(), R.id.tv_give_integral));
    }
}
