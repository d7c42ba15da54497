/*
 * Checks My orders and the order detail screens against the backend's orders, cart and evaluations
 * tables. Page 0 of the order pager holds two lists, to be paid and to be received; page 1 holds
 * completed orders, page 2 canceled ones and page 3 booth orders. Each row's buttons start the
 * detail screen that fits its state. Actions on the detail screens move an order's
 * CurrentOrderStatus, which the tests read back: canceling gives 3, confirming receipt gives 2,
 * and an unfinished payment leaves 0. Some tests edit a seeded row before launching a screen, to
 * reach an edge case.
 */
package com.mb.slideglass.shop;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.mb.slideglass.R;
import com.mb.slideglass.activity.CanceledDetailActivity;
import com.mb.slideglass.activity.ConfirmOrderActivity;
import com.mb.slideglass.activity.EvaluateGoodsActivity;
import com.mb.slideglass.activity.GoodsDetailActivity;
import com.mb.slideglass.activity.IntegralFinishActivity;
import com.mb.slideglass.activity.MyOrderActivity;
import com.mb.slideglass.activity.OrdersFinishActivity;
import com.mb.slideglass.activity.ReceinvingDetailActivity;
import com.mb.slideglass.activity.UnfinishDetailActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** My orders: each tab lists the user's orders of its state, their details, paying, receipt, buying again and evaluating. */
public class OrdersTest extends ShopAppTest {

    @Test
    public void eachTabListsItsOrdersAndOpensTheirDetail() {
        login("1");
        MyOrderActivity orders = launch(MyOrderActivity.class);
        ListView toBePaid = (ListView) page(orders, 0).findViewById(R.id.lv_list);
        // Both lists live on page 0, under different ids.
        ListView toBeReceived = (ListView) page(orders, 0).findViewById(R.id.lv_list2);
        assertEquals(1, toBePaid.getAdapter().getCount());
        assertEquals("202503050930000001", text(row(toBePaid, 0), R.id.tv_ordernum));
        assertEquals("¥256.00", text(row(toBePaid, 0), R.id.tv_goods_total));
        assertEquals(1, toBeReceived.getAdapter().getCount());
        assertEquals("¥430.00", text(row(toBeReceived, 0), R.id.tv_goods_total));
        ListView completed = (ListView) page(orders, 1).findViewById(R.id.lv_list);
        assertEquals(2, completed.getAdapter().getCount());
        // The second completed order is an integral order, so its total shows points rather than a
        // price.
        assertEquals("300积分", text(row(completed, 1), R.id.tv_goods_total));

        // The pay button of a to-be-paid row opens that order's unfinished detail.
        clickIn(row(toBePaid, 0), R.id.tv_go_pay);
        Intent detailIntent = nextStarted(orders);
        assertEquals(UnfinishDetailActivity.class.getName(), detailIntent.getComponent().getClassName());
        UnfinishDetailActivity detail = launch(UnfinishDetailActivity.class, detailIntent);
        assertTrue(shows(detail, "订单号202503050930000001"));
        assertEquals("5mm浮法玻璃原片", text(row((ListView) detail.findViewById(R.id.lv_list), 0), R.id.tv_goods_name));
        assertTrue(shows(detail, "请尽快发货"));
        click(detail, R.id.bt_go_pay);
        assertEquals("支付未完成，订单仍在待付款中", latestToast()); // 支付是计费系统：未支付
        // The status stays 0, to be paid, because the payment never completed.
        assertEquals("0", row("orders", "Id", "1").optString("CurrentOrderStatus"));

        clickIn(row(completed, 1), R.id.tv_look_order);
        // An integral order's view button opens the integral order detail, not the cash order
        // detail.
        assertEquals(IntegralFinishActivity.class.getName(), nextStarted(orders).getComponent().getClassName());

        CanceledDetailActivity canceled = launch(CanceledDetailActivity.class, new Intent().putExtra("oid", "5"));
        assertTrue(shows(canceled, "已取消"));
        // A canceled order shows no pay button.
        assertEquals(View.GONE, canceled.findViewById(R.id.bt_go_pay).getVisibility());
        // Each tab is selected before its page's list is read; the canceled and booth pages hold
        // one order each.
        click(orders, R.id.tv_canceled);
        ListView canceledList = (ListView) page(orders, 2).findViewById(R.id.lv_list);
        assertEquals(1, canceledList.getAdapter().getCount());
        click(orders, R.id.tv_booth_order);
        ListView booths = (ListView) page(orders, 3).findViewById(R.id.lv_list);
        assertEquals(1, booths.getAdapter().getCount()); // 展位订单
    }

    @Test
    public void cancelingAnOrderMovesItToCanceled() {
        login("1");
        UnfinishDetailActivity detail = launch(UnfinishDetailActivity.class, new Intent().putExtra("oid", "1").putExtra("type", "0"));
        click(detail, R.id.bt_cancel);
        assertEquals("订单已取消", latestToast());
        // Canceling sets status 3, the state the canceled tab lists.
        assertEquals("3", row("orders", "Id", "1").optString("CurrentOrderStatus"));
    }

    @Test
    public void confirmingReceiptCompletesTheOrder() {
        login("1");
        ReceinvingDetailActivity detail = launch(ReceinvingDetailActivity.class, new Intent().putExtra("oid", "2"));
        assertEquals("Low-E中空玻璃", text(row((ListView) detail.findViewById(R.id.lv_list), 0), R.id.tv_goods_name));
        assertTrue(shows(detail, "10.00元")); // 运费
        click(detail, R.id.bt_go_pay);
        assertEquals("已确认收货", latestToast());
        // Confirming receipt moves order 2 to status 2 and goes back to My orders with affirm set
        // to 1.
        assertEquals("2", row("orders", "Id", "2").optString("CurrentOrderStatus"));
        Intent next = nextStarted(detail);
        assertEquals(MyOrderActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("affirm"));

        detail = launch(ReceinvingDetailActivity.class, new Intent().putExtra("oid", "2"));
        click(detail, R.id.bt_go_pay); // 已收货的不能再确认
        assertEquals("该订单不是待收货订单", latestToast());
    }

    @Test
    public void buyingAgainPutsTheGoodsInTheCartAndConfirms() {
        login("1");
        OrdersFinishActivity finished = launch(OrdersFinishActivity.class, new Intent().putExtra("oid", "3"));
        assertEquals("中性硅酮结构胶", text(row((ListView) finished.findViewById(R.id.lv_list), 1), R.id.tv_goods_name));
        click(finished, R.id.tv_editing); // 再次购买
        Intent again = nextStarted(finished);
        assertEquals(ConfirmOrderActivity.class.getName(), again.getComponent().getClassName());
        assertEquals("1", again.getStringExtra("BuyType"));
        assertEquals("2", again.getStringExtra("addressId"));
        assertEquals("610.00", again.getStringExtra("totalPrice")); // 原有钢化玻璃 260 + 再买 260 + 45 x 2
        // The rebuy merges into the cart: goods 2 was already there once, so it ends at 2, and
        // goods 6 comes in with the order's count of 2.
        assertEquals("2", cartCount("1", "2"));
        assertEquals("2", cartCount("1", "6"));

        ConfirmOrderActivity confirm = launch(ConfirmOrderActivity.class, again);
        assertTrue(shows(confirm, "上海市闵行区申富路88号"));
        click(confirm, R.id.tv_submit);
        // The new order's paid price is the same 610 total the confirm screen received.
        assertEquals("610.00", rows("orders", "UserId", "1").get(rows("orders", "UserId", "1").size() - 1).optString("PaidPrice"));
        // Submitting empties user 1's whole cart, including the item that was there before the
        // rebuy.
        assertEquals(0, rows("cart", "UserId", "1").size());
    }

    @Test
    public void evaluatingACompletedOrdersGoodsStoresIt() {
        login("1");
        OrdersFinishActivity finished = launch(OrdersFinishActivity.class, new Intent().putExtra("oid", "3"));
        ListView goods = (ListView) finished.findViewById(R.id.lv_list);
        clickIn(row(goods, 1), R.id.tv_goevaluate);
        Intent evaluate = nextStarted(finished);
        assertEquals(EvaluateGoodsActivity.class.getName(), evaluate.getComponent().getClassName());
        // The evaluate intent carries row 1's goods id, 6, in its oid extra, and that id becomes
        // the GoodsId of the stored evaluation.
        assertEquals("6", evaluate.getStringExtra("oid"));

        EvaluateGoodsActivity screen = launch(EvaluateGoodsActivity.class, evaluate);
        click(screen, R.id.bt_submit);
        // An empty text is refused before anything is stored.
        assertEquals("请输入评价内容", latestToast());
        type(screen, R.id.et_content, "粘得很牢，没有气泡。");
        click(screen, R.id.bt_submit);
        assertEquals("评价成功", latestToast());
        assertEquals("粘得很牢，没有气泡。", row("evaluations", "GoodsId", "6").optString("Content"));
        // The stored user name comes from the signed-in user, since the screen has no field for
        // it.
        assertEquals("张明", row("evaluations", "GoodsId", "6").optString("UserName"));

        GoodsDetailActivity detail = launch(GoodsDetailActivity.class, new Intent().putExtra("type", "1").putExtra("id", "6"));
        // The goods detail now counts one evaluation and shows its text.
        assertTrue(shows(detail, "(1)"));
        assertTrue(shows(detail, "粘得很牢，没有气泡。"));
    }

    @Test
    public void onlyGoodsOfACompletedOrderCanBeEvaluated() {
        login("1");
        // Here oid carries goods 3, which belongs to order 2, still to be received, so the
        // exchange of text is refused and nothing is stored.
        EvaluateGoodsActivity screen = launch(EvaluateGoodsActivity.class, new Intent().putExtra("oid", "3")
                .putExtra("goodsName", "Low-E中空玻璃").putExtra("price", "420.00").putExtra("pic", ""));
        type(screen, R.id.et_content, "还没收到");
        click(screen, R.id.bt_submit);
        assertEquals("只能评价已完成订单中的商品", latestToast());
        assertEquals(0, rows("evaluations", "GoodsId", "3").size());
    }

    @Test
    public void aCashOrderWithoutFreightShowsItsTotals() {
        login("1");
        // With the Freight field removed, nothing is added for freight: the goods total and the
        // order total both read 430.00, where the full row shows 10.00 freight.
        row("orders", "Id", "2").remove("Freight");
        ReceinvingDetailActivity detail = launch(ReceinvingDetailActivity.class, new Intent().putExtra("oid", "2"));
        assertEquals("430.00元", text(detail.getWindow().getDecorView(), R.id.tv_goods_total));
        assertEquals("430.00元", text(detail.getWindow().getDecorView(), R.id.tv_total));
    }
}
