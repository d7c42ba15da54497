/*
 * Exercises the shipping address screens with the ShopAppTest helpers: the list opened from
 * settings, the add form's checks, making an address the default, deleting one, and picking one
 * for a caller. After each action the "addresses" rows are found by column value with row and
 * rows. The integral confirm screen is launched to check it displays the current default address.
 */
package com.mb.slideglass.shop;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;

import com.mb.slideglass.R;
import com.mb.slideglass.activity.AddAddressActivity;
import com.mb.slideglass.activity.IntegralConfirmActivity;
import com.mb.slideglass.activity.ShippingAddressActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shipping addresses: the list, adding one, the default one (used by the integral confirm screen), deleting, picking. */
public class AddressesTest extends ShopAppTest {

    /**
     * With "setting" set to "1" the list opens as a settings page; without it, as the second test
     * shows, a row click returns the address to the caller.
     */
    private ShippingAddressActivity fromSettings() {
        return launch(ShippingAddressActivity.class, new Intent().putExtra("setting", "1"));
    }

    @Test
    public void listAddSetDefaultAndDelete() {
        login("1");
        ShippingAddressActivity addresses = fromSettings();
        ListView list = (ListView) addresses.findViewById(R.id.lv_my_collect);
        assertEquals(2, list.getAdapter().getCount());
        // User "1" has two addresses, and the first is checked as default.
        assertTrue(((CheckBox) row(list, 0).findViewById(R.id.cb_address)).isChecked());
        assertEquals("上海市闵行区申富路88号", text(row(list, 1), R.id.tv_address));

        click(addresses, R.id.tv_addadress);
        Intent add = nextStarted(addresses);
        assertEquals(AddAddressActivity.class.getName(), add.getComponent().getClassName());
        AddAddressActivity form = launch(AddAddressActivity.class, add);
        // Empty required fields are reported one at a time, in the order name, phone, detailed
        // address. No row is written until all three are given, so the user still has two.
        click(form, R.id.bt_save);
        assertEquals("请输入收货人姓名", latestToast());
        type(form, R.id.et_name, "王芳");
        click(form, R.id.bt_save);
        assertEquals("请输入联系电话", latestToast());
        type(form, R.id.et_phone, "13912345678");
        click(form, R.id.bt_save);
        assertEquals("请输入详细地址", latestToast());
        assertEquals(2, rows("addresses", "UserId", "1").size());
        type(form, R.id.et_address, "江苏省苏州市工业园区星湖街328号");
        click(form, R.id.bt_save);
        assertEquals("添加成功", latestToast());
        assertTrue(form.isFinishing());
        assertEquals("王芳", row("addresses", "DetailAddress", "江苏省苏州市工业园区星湖街328号").optString("ContactsName"));

        addresses = fromSettings();
        list = (ListView) addresses.findViewById(R.id.lv_my_collect);
        assertEquals(3, list.getAdapter().getCount());
        // Ticking row 1 makes address "2" default and sets "1" to "0" in the backend; the confirm
        // screen then shows the new default.
        clickIn(row(list, 1), R.id.cb_address);
        assertEquals("已设为默认地址", latestToast());
        assertEquals("1", row("addresses", "Id", "2").optString("IsDefault"));
        assertEquals("0", row("addresses", "Id", "1").optString("IsDefault"));
        IntegralConfirmActivity confirm = launch(IntegralConfirmActivity.class, new Intent().putExtra("id", "8")
                .putExtra("goodsName", "高硼硅玻璃杯套装").putExtra("price", "59.00").putExtra("integral", "300积分")
                .putExtra("iamge", "").putExtra("count", "1").putExtra("type", "0"));
        assertTrue(shows(confirm, "上海市闵行区申富路88号"));

        // The list is not relaunched after the default change, so row 0 is still address "1".
        // Deleting it removes that row, and the adapter shrinks from three rows to two.
        clickIn(row(list, 0), R.id.tv_delete);
        assertEquals("删除成功", latestToast());
        assertNull(row("addresses", "Id", "1"));
        assertEquals(2, list.getAdapter().getCount());
    }

    @Test
    public void theFirstAddressIsTheDefaultAndOneIsPickedForAnOrder() {
        // User "4" has no addresses, so the first one saved is stored with IsDefault "1" even
        // though the default box is unchecked.
        login("4");
        AddAddressActivity form = launch(AddAddressActivity.class);
        type(form, R.id.et_name, "王强");
        type(form, R.id.et_phone, "13700000004");
        type(form, R.id.et_address, "广东省深圳市龙岗区信义路1号");
        assertFalse(((CheckBox) form.findViewById(R.id.cb_default)).isChecked());
        click(form, R.id.bt_save);
        assertEquals("1", row("addresses", "UserId", "4").optString("IsDefault"));

        // Opened without "setting", a row click finishes with RESULT_OK and the address Id under
        // "addId".
        ShippingAddressActivity pick = launch(ShippingAddressActivity.class); // 从确认订单打开
        clickRow((ListView) pick.findViewById(R.id.lv_my_collect), 0);
        assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
        assertEquals(row("addresses", "UserId", "4").optString("Id"), shadowOf(pick).getResultIntent().getStringExtra("addId"));
    }
}
