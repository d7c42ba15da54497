/*
 * Exercises the cart tab of the main screen (fragment page 2) together with the goods detail and
 * order confirm screens. Goods are added from the detail with a count, and cart lines are read
 * through row and text. Cart counts, orders and ordered goods are checked in the backend with
 * cartCount, rows and row. The total label sums price times count over the selected lines; for
 * example, 260 for one unit plus 128 × 2 gives 516.00.
 */
package com.mb.slideglass.shop;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.mb.slideglass.R;
import com.mb.slideglass.activity.ConfirmOrderActivity;
import com.mb.slideglass.activity.GoodsDetailActivity;
import com.mb.slideglass.activity.MainActivity;
import com.mb.slideglass.activity.MyOrderActivity;

import org.json.JSONObject;
import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The cart tab: adding goods with a count, changing counts, deleting the selected ones, and ordering the cart. */
public class CartTest extends ShopAppTest {

    @Test
    public void addChangeCountsAndDeleteSelected() {
        login("1");
        GoodsDetailActivity detail = launch(GoodsDetailActivity.class, new Intent().putExtra("type", "1").putExtra("id", "1"));
        // Raising the count to 2 before adding stores count "2" for goods "1". The integral label
        // follows the count.
        click(detail, R.id.iv_add);
        assertEquals("24分", text(detail.getWindow().getDecorView(), R.id.tv_give_integral));
        click(detail, R.id.tv_add_car);
        assertEquals("已加入购物车", latestToast());
        assertEquals("2", cartCount("1", "1"));

        MainActivity main = launch(MainActivity.class, new Intent().putExtra("fragmentpage", 2));
        ListView list = (ListView) main.findViewById(R.id.lv_list);
        assertEquals(2, list.getAdapter().getCount()); // 原有的钢化玻璃和刚加入的浮法玻璃
        assertEquals("516.00", text(main.getWindow().getDecorView(), R.id.tv_totalmoney)); // 260 + 128 x 2

        View floatGlass = row(list, 1);
        assertEquals("5mm浮法玻璃原片", text(floatGlass, R.id.tv_goods_name));
        // One more unit in the float glass row gives 260 + 128 × 3 = 644.00, and the backend count
        // becomes "3" at once.
        clickIn(floatGlass, R.id.iv_add);
        assertEquals("644.00", text(main.getWindow().getDecorView(), R.id.tv_totalmoney));
        assertEquals("3", cartCount("1", "1"));
        clickIn(row(list, 0), R.id.iv_subtract); // 至少一件
        assertEquals("1", cartCount("1", "2"));

        click(main, R.id.tv_editing); // 编辑：出现选择框
        assertEquals(View.VISIBLE, main.findViewById(R.id.cb_select_all).getVisibility());
        // All lines start selected, so this click clears them and the total falls to 0.00. Ticking
        // only row 0 then gives 260.00.
        click(main, R.id.cb_select_all); // 全不选
        assertEquals("0.00", text(main.getWindow().getDecorView(), R.id.tv_totalmoney));
        clickIn(row(list, 0), R.id.cb_select); // 选中钢化玻璃
        assertEquals("260.00", text(main.getWindow().getDecorView(), R.id.tv_totalmoney));
        // Only the ticked line goes: goods "2" leaves the backend cart, and goods "1" stays as the
        // single row in both the list and the table.
        click(main, R.id.tv_editing); // 删除选中
        assertNull(cartCount("1", "2"));
        assertEquals(1, rows("cart", "UserId", "1").size());
        assertEquals(1, ((ListView) main.findViewById(R.id.lv_list)).getAdapter().getCount());
    }

    @Test
    public void confirmingTheTickedLinesMakesAnOrderToBePaid() {
        login("1");
        GoodsDetailActivity detail = launch(GoodsDetailActivity.class, new Intent().putExtra("type", "1").putExtra("id", "1"));
        // Adding without touching the count stores one unit of goods "1". In edit mode, unticking
        // row 1 leaves only goods "2" at 260.00, which is passed on as totalPrice.
        click(detail, R.id.tv_add_car);
        MainActivity main = launch(MainActivity.class, new Intent().putExtra("fragmentpage", 2));
        ListView list = (ListView) main.findViewById(R.id.lv_list);
        click(main, R.id.tv_editing);
        clickIn(row(list, 1), R.id.cb_select); // 不买浮法玻璃
        assertEquals("260.00", text(main.getWindow().getDecorView(), R.id.tv_totalmoney));
        click(main, R.id.tv_now_pay);
        Intent confirm = nextStarted(main);
        assertEquals(ConfirmOrderActivity.class.getName(), confirm.getComponent().getClassName());
        assertEquals("260.00", confirm.getStringExtra("totalPrice"));

        ConfirmOrderActivity order = launch(ConfirmOrderActivity.class, confirm);
        assertTrue(shows(order, "上海市浦东新区世纪大道100号")); // 默认地址
        assertTrue(shows(order, "¥260.00"));
        assertTrue(shows(order, "8mm钢化玻璃"));
        assertFalse(shows(order, "5mm浮法玻璃原片"));
        type(order, R.id.et_message, "周末送货");
        // Payment does not complete, so the order is stored as status "0" and the order list
        // opens. Only the ticked goods move into the order; the unticked line stays in the cart.
        click(order, R.id.tv_submit);
        assertEquals("支付未完成，订单仍在待付款中", latestToast());
        assertEquals(MyOrderActivity.class.getName(), nextStarted(order).getComponent().getClassName());

        List<JSONObject> toBePaid = rows("orders", "UserId", "1");
        // The order just made is taken as the last of user "1"'s rows, which relies on rows
        // returning them in insertion order.
        JSONObject made = toBePaid.get(toBePaid.size() - 1);
        assertEquals("0", made.optString("CurrentOrderStatus"));
        assertEquals("260.00", made.optString("PaidPrice"));
        assertEquals("周末送货", made.optString("Message"));
        assertEquals(1, rows("ordergoods", "OrderId", made.optString("Id")).size());
        assertEquals("8mm钢化玻璃", row("ordergoods", "OrderId", made.optString("Id")).optString("CommodityName"));
        assertNull(cartCount("1", "2")); // 已离开购物车
        assertEquals("1", cartCount("1", "1")); // 未选中的留在购物车
    }

    @Test
    public void aRowsDeleteRemovesItFromTheCart() {
        login("1");
        MainActivity main = launch(MainActivity.class, new Intent().putExtra("fragmentpage", 2));
        ListView list = (ListView) main.findViewById(R.id.lv_list);
        // Tapping the row's ll_menu deletes that line, emptying both the backend cart and the
        // list.
        clickIn(row(list, 0), R.id.ll_menu);
        assertEquals("删除成功", latestToast());
        assertEquals(0, rows("cart", "UserId", "1").size());
        assertEquals(0, ((ListView) main.findViewById(R.id.lv_list)).getAdapter().getCount());
    }

    @Test
    public void anOrderNeedsAnAddressAndGoods() {
        login("4"); // 没有地址也没有购物车
        // User "4" has neither an address nor a cart. The address header invites adding one, and
        // submit is refused without creating an order.
        ConfirmOrderActivity order = launch(ConfirmOrderActivity.class, new Intent().putExtra("totalPrice", "0.00").putExtra("BuyType", "0"));
        assertEquals("添加地址", text(order.getWindow().getDecorView(), R.id.add_address));
        click(order, R.id.tv_submit);
        assertEquals("请选择收货地址", latestToast());
        assertEquals(0, rows("orders", "UserId", "4").size());
    }

    @Test
    public void theCartsButtonsWaitForTheCart() {
        login("1");
        // Offline the cart never loads, so edit and pay start no screen, and nextStarted returns
        // null.
        offline();
        MainActivity main = launch(MainActivity.class, new Intent().putExtra("fragmentpage", 2));
        click(main, R.id.tv_editing);
        click(main, R.id.tv_now_pay);
        assertNull(nextStarted(main));
    }
}
