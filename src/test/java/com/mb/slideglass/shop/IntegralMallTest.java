/*
 * Checks the integral mall end to end: the mall grid, the goods detail opened with type 2, the
 * confirm screen, and the exchange that spends user 1's integral and records an order in the
 * backend. confirmFor walks from a detail's exchange button to the confirm screen and launches
 * that screen from the captured intent, because nextStarted only returns what a screen asked to
 * start. Tests edit backend rows directly, or go offline around a launch, so that the screen's own
 * checks and the server's refusals each show up. The seeded user 1 holds 500 integral, which the
 * arithmetic starts from.
 */
package com.mb.slideglass.shop;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import com.mb.slideglass.R;
import com.mb.slideglass.activity.GoodsDetailActivity;
import com.mb.slideglass.activity.IntegralConfirmActivity;
import com.mb.slideglass.activity.IntegralFinishActivity;
import com.mb.slideglass.activity.IntegralMallActivity;
import com.mb.slideglass.activity.IntegralPayActivity;
import com.mb.slideglass.activity.MainActivity;

import org.json.JSONObject;
import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The integral mall: its goods, a goods' detail, and exchanging it with the user's integral at the stand-in. */
public class IntegralMallTest extends ShopAppTest {

    /**
     * Fails the test at once if the exchange button starts anything other than the confirm screen.
     */
    private IntegralConfirmActivity confirmFor(String gid) {
        GoodsDetailActivity detail = launch(GoodsDetailActivity.class, new Intent().putExtra("type", "2").putExtra("id", gid));
        click(detail, R.id.tv_go_change);
        Intent confirm = nextStarted(detail);
        assertEquals(IntegralConfirmActivity.class.getName(), confirm.getComponent().getClassName());
        return launch(IntegralConfirmActivity.class, confirm);
    }

    @Test
    public void goodsDetailAndExchangeSpendsTheIntegral() {
        login("1");
        IntegralMallActivity mall = launch(IntegralMallActivity.class);
        assertEquals(2, ((ViewGroup) ((ViewGroup) mall.findViewById(R.id.icv_view)).getChildAt(1)).getChildCount());
        GridView goods = (GridView) mall.findViewById(R.id.mgv1);
        // The mall lists 4 goods; the fourth, at index 3, is goods 8, priced at 300.
        assertEquals(4, goods.getAdapter().getCount());
        assertEquals("高硼硅玻璃杯套装", text(row(goods, 3), R.id.tv_goods_name));
        assertEquals("300积分", text(row(goods, 3), R.id.tv_integral));
        clickRow(goods, 3);
        Intent detail = nextStarted(mall);
        // Type 2 marks an integral goods detail, where shop goods use type 1.
        assertEquals("2", detail.getStringExtra("type"));
        assertEquals("8", detail.getStringExtra("id"));

        IntegralConfirmActivity confirm = confirmFor("8");
        assertTrue(shows(confirm, "上海市浦东新区世纪大道100号"));
        assertEquals("500", text(confirm.getWindow().getDecorView(), R.id.tv_order_pay)); // 我的积分
        assertTrue(shows(confirm, "所需积分:300积分"));
        click(confirm, R.id.tv_exchange);
        confirmDialog();
        assertEquals("兑换成功", latestToast());
        Intent paid = nextStarted(confirm);
        assertEquals(IntegralPayActivity.class.getName(), paid.getComponent().getClassName());

        // 500 held minus 300 spent leaves 200.
        assertEquals("200", row("users", "Id", "1").optString("Integral"));
        List<JSONObject> orders = rows("orders", "UserId", "1");
        // The newest order is the last match, since rows keeps table order and the exchange
        // appends its order.
        JSONObject order = orders.get(orders.size() - 1);
        assertEquals(order.optString("OrderNumber"), paid.getStringExtra("OrderNumber"));
        assertEquals("3", order.optString("PaymentMethod"));
        assertEquals("1", order.optString("CurrentOrderStatus")); // 待收货
        assertEquals("300", order.optString("PaidPrice"));
        assertEquals("29", row("goods", "Id", "8").optString("Stock"));
    }

    @Test
    public void tooFewPointsAreRefused() throws Exception {
        login("1");
        // Goods 10 costs 800 against the 500 the screen loaded, so the screen refuses with its own
        // short message.
        IntegralConfirmActivity confirm = confirmFor("10"); // 800积分
        click(confirm, R.id.tv_exchange);
        confirmDialog();
        assertEquals("您的积分不够", latestToast());

        confirm = confirmFor("9"); // 500积分，刚好够
        // Goods 9 costs exactly 500, so the screen's check passes with the 500 it loaded. Lowering
        // the stored integral to 100 after loading leaves the refusal to the server, whose message
        // quotes both numbers.
        row("users", "Id", "1").put("Integral", "100"); // 此间在别处花掉了积分
        int before = rows("orders", "UserId", "1").size();
        click(confirm, R.id.tv_exchange);
        confirmDialog();
        assertEquals("积分不足，兑换需要500积分，您现有100积分", latestToast());
        assertEquals("100", row("users", "Id", "1").optString("Integral"));
        // A refused exchange changes neither the integral nor the number of orders.
        assertEquals(before, rows("orders", "UserId", "1").size());
    }

    @Test
    public void anIntegralOrderIsExchangedAgainFromItsDetail() {
        login("1");
        IntegralFinishActivity order = launch(IntegralFinishActivity.class, new Intent().putExtra("oid", "4"));
        assertTrue(shows(order, "高硼硅玻璃杯套装"));
        assertTrue(shows(order, "订单金额：300积分"));
        click(order, R.id.tv_editing); // 再次购买：积分商品不进购物车
        assertEquals(null, cartCount("1", "8"));
        // Instead of touching the cart, the rebuy goes straight to the confirm screen, and that
        // exchange again leaves 500 − 300 = 200.
        Intent again = nextStarted(order);
        assertEquals(IntegralConfirmActivity.class.getName(), again.getComponent().getClassName());
        IntegralConfirmActivity confirm = launch(IntegralConfirmActivity.class, again);
        click(confirm, R.id.tv_exchange);
        confirmDialog();
        assertEquals("兑换成功", latestToast());
        assertEquals("200", row("users", "Id", "1").optString("Integral"));
    }

    @Test
    public void theIntegralMallIsATabOfTheMainScreen() {
        // The extra fragmentpage 1 opens the main screen on its mall tab, which shows the same
        // four goods.
        MainActivity main = launch(MainActivity.class, new Intent().putExtra("fragmentpage", 1));
        assertTrue(shows(main, "积分商城"));
        assertEquals(4, ((GridView) main.findViewById(R.id.mgv1)).getAdapter().getCount());
    }

    @Test
    public void exchangingWaitsForTheDetailAndACount() {
        login("1");
        offline();
        // Launched offline, the detail never loads, so the exchange button must start nothing even
        // after the network is back.
        GoodsDetailActivity detail = launch(GoodsDetailActivity.class, new Intent().putExtra("type", "2").putExtra("id", "8"));
        online();
        click(detail, R.id.tv_go_change); // 详情没有加载到
        assertNull(nextStarted(detail));
        detail = launch(GoodsDetailActivity.class, new Intent().putExtra("type", "2").putExtra("id", "8"));
        // An empty count also keeps the exchange button from starting anything.
        type(detail, R.id.et_count, "");
        click(detail, R.id.tv_go_change);
        assertNull(nextStarted(detail));
    }

    @Test
    public void pointsWithDecimalsOrNotLoadedAreLeftToTheServer() throws Exception {
        login("1");
        // A stored integral with decimals is not refused by the screen; the exchange goes through
        // and 500.00 − 300 still leaves 200.
        row("users", "Id", "1").put("Integral", "500.00");
        IntegralConfirmActivity confirm = confirmFor("8");
        click(confirm, R.id.tv_exchange);
        confirmDialog();
        assertEquals("兑换成功", latestToast());
        assertEquals("200", row("users", "Id", "1").optString("Integral"));

        GoodsDetailActivity detail = launch(GoodsDetailActivity.class, new Intent().putExtra("type", "2").putExtra("id", "8"));
        click(detail, R.id.tv_go_change);
        Intent next = nextStarted(detail);
        // The confirm screen is launched offline from an intent captured online; the exchange is
        // stopped by the missing address, not by the unloaded integral.
        offline();
        confirm = launch(IntegralConfirmActivity.class, next); // 积分和地址都没有加载到
        online();
        click(confirm, R.id.tv_exchange);
        confirmDialog();
        assertEquals("请选择收货地址", latestToast());
    }

    @Test
    public void aFailedMallLoadIsTakenAgainByThePull() {
        offline();
        MainActivity main = launch(MainActivity.class, new Intent().putExtra("fragmentpage", 1));
        online();
        // Launched offline, the mall tab stays empty; one pull after going online loads all four
        // goods.
        pullUp((PullToRefreshScrollView) main.findViewById(R.id.scroll));
        assertEquals(4, ((GridView) main.findViewById(R.id.mgv1)).getAdapter().getCount());
    }
}
