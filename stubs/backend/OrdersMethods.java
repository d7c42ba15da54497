/*
 * Stand-in logic of the orders / integral mall / addresses area (13-orders-integral.json): orders (table "orders",
 * CurrentOrderStatus 0 to be paid, 1 to be received, 2 completed, 3 canceled; their goods in "ordergoods" rows
 * {OrderId, Id = goods id, name, price, count, image}) made from the user's cart, paying (billing: a stand-in that
 * answers unpaid, so the order stays to be paid), buying again (the order's goods go back into the cart), the
 * user's integral, exchanging integral goods (the user's Integral must cover it and goes down; the order is paid
 * with points and waits to be received), and shipping addresses with one default per user.
 */
package backend;

import org.json.JSONObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import static backend.ShopMethods.count;
import static backend.ShopMethods.empty;
import static backend.ShopMethods.find;
import static backend.ShopMethods.money;
import static backend.ShopMethods.nextId;
import static backend.ShopMethods.now;

public class OrdersMethods {

    private static JSONObject address(Backend b, String uid, String id) {
        JSONObject a = find(b.table("addresses"), "Id", id);
        return a != null && a.optString("UserId").equals(uid) ? a : null;
    }

    /** A new order of the user at the address; its goods are added by the caller. */
    private static JSONObject newOrder(Backend b, String uid, JSONObject address, String payment, String paymentStr) throws Exception {
        JSONObject order = new JSONObject();
        String id = nextId(b.table("orders"));
        order.put("Id", id);
        order.put("UserId", uid);
        order.put("OrderNumber", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", Integer.parseInt(id)));
        order.put("PaymentMethod", payment);
        order.put("PaymentMethodStr", paymentStr);
        order.put("AddressId", address.optString("Id"));
        order.put("ContactsName", address.optString("ContactsName"));
        order.put("ContactsPhone", address.optString("ContactsPhone"));
        order.put("Address", address.optString("DetailAddress"));
        order.put("Freight", "0.00");
        order.put("HeaderType", "1");
        order.put("HeaderName", "个人发票");
        order.put("HeaderTypeStr", "");
        order.put("InvoiceId", "");
        order.put("Message", "");
        order.put("AddTime", now());
        order.put("AddDate", now().substring(0, 10));
        b.table("orders").add(order);
        return order;
    }

    private static void addGoods(Backend b, JSONObject order, JSONObject goods, int count) throws Exception {
        JSONObject g = new JSONObject();
        g.put("OrderId", order.optString("Id"));
        g.put("Id", goods.optString("Id"));
        g.put("CommodityName", goods.optString("CommodityName"));
        g.put("Price", goods.optString("Price"));
        g.put("ListPrice", goods.optString("ListPrice"));
        g.put("Count", String.valueOf(count));
        g.put("ImageURL", goods.optString("ImageURL"));
        b.table("ordergoods").add(g);
        goods.put("Stock", String.valueOf(count(goods.optString("Stock")) - count));
        goods.put("SalesVolume", String.valueOf(count(goods.optString("SalesVolume")) + count));
    }

    /**
     * ShoopingWebService/AddOrderInfo: uid, addrid, paymentMethod (1 支付宝, 2 微信), headerType (1 个人, 2 公司),
     * headerName (company title), message, sids (the cart rows ordered, separated by commas; all when absent).
     * Those cart rows become an order to be paid and leave the cart.
     */
    public static JSONObject addOrder(Backend b, Map<String, String> p) throws Exception {
        String uid = p.get("uid");
        if (empty(uid)) return Backend.answer(1, "请先登录", null);
        JSONObject address = address(b, uid, p.get("addrid"));
        if (address == null) return Backend.answer(1, "请选择收货地址", null);
        List<JSONObject> cart = new java.util.ArrayList<>();
        List<String> sids = empty(p.get("sids")) ? null : Arrays.asList(p.get("sids").split(","));
        for (JSONObject row : b.table("cart")) {
            boolean picked = sids == null || sids.contains(row.optString("Id"));
            if (row.optString("UserId").equals(uid) && picked) cart.add(row);
        }
        if (cart.isEmpty()) return Backend.answer(1, "购物车中没有商品", null);
        for (JSONObject row : cart) {
            JSONObject goods = find(b.table("goods"), "Id", row.optString("GoodsId"));
            if (goods == null || count(row.optString("Count")) > count(goods.optString("Stock"))) {
                return Backend.answer(1, (goods == null ? "商品" : goods.optString("CommodityName")) + "库存不足", null);
            }
        }
        boolean wechat = "2".equals(p.get("paymentMethod"));
        JSONObject order = newOrder(b, uid, address, wechat ? "2" : "1", wechat ? "微信支付" : "支付宝支付");
        BigDecimal total = BigDecimal.ZERO;
        for (JSONObject row : cart) {
            JSONObject goods = find(b.table("goods"), "Id", row.optString("GoodsId"));
            addGoods(b, order, goods, count(row.optString("Count")));
            total = total.add(new BigDecimal(goods.optString("Price")).multiply(new BigDecimal(row.optString("Count"))));
        }
        b.table("cart").removeAll(cart);
        boolean company = "2".equals(p.get("headerType"));
        order.put("HeaderType", company ? "2" : "1");
        order.put("HeaderName", company ? "公司发票" : "个人发票");
        order.put("HeaderTypeStr", company ? String.valueOf(p.get("headerName")) : "");
        order.put("Message", p.get("message") == null ? "" : p.get("message"));
        order.put("PaidPrice", money(total));
        order.put("CurrentOrderStatus", "0");
        order.put("OrderStatusStr", "待付款");
        order.put("CommodityType", "0");
        JSONObject data = new JSONObject();
        data.put("Id", order.optString("Id"));
        data.put("OrderNumber", order.optString("OrderNumber"));
        data.put("PaidPrice", order.optString("PaidPrice"));
        return Backend.answer(0, "订单提交成功", data);
    }

    /** ShoopingWebService/PayOrder: oid. Billing stand-in: no payment goes through, the order stays to be paid. */
    public static JSONObject payOrder(Backend b, Map<String, String> p) throws Exception {
        JSONObject order = find(b.table("orders"), "Id", p.get("oid"));
        if (order == null) return Backend.answer(1, "订单不存在", null);
        if (!"0".equals(order.optString("CurrentOrderStatus"))) return Backend.answer(1, "该订单不是待付款订单", null);
        return Backend.answer(1, "支付未完成，订单仍在待付款中", null);
    }

    /**
     * ShoopingWebService/BuyAgain: oid. A money order's goods go back into its user's cart; answers the cart, the
     * order's address and payment method. An integral order is exchanged again on its own screen: answered as is.
     */
    public static JSONObject buyAgain(Backend b, Map<String, String> p) throws Exception {
        JSONObject order = find(b.table("orders"), "Id", p.get("oid"));
        if (order == null) return Backend.answer(1, "订单不存在", null);
        String uid = order.optString("UserId");
        JSONObject data = new JSONObject();
        data.put("PaymentMethod", order.optString("PaymentMethod"));
        if (!"3".equals(order.optString("PaymentMethod"))) {
            for (JSONObject g : b.table("ordergoods")) {
                if (!g.optString("OrderId").equals(order.optString("Id"))) continue;
                String fail = ShopMethods.addToCart(b, uid, g.optString("Id"), count(g.optString("Count")));
                if (fail != null) return Backend.answer(1, g.optString("CommodityName") + fail, null);
            }
            data.put("ShoppingtrolleyList", ShopMethods.cart(b, uid));
        }
        JSONObject address = new JSONObject();
        address.put("Id", order.optString("AddressId"));
        address.put("ContactsName", order.optString("ContactsName"));
        address.put("ContactsPhone", order.optString("ContactsPhone"));
        address.put("DetailAddress", order.optString("Address"));
        data.put("AddressInfo", address);
        return Backend.answer(0, "成功", data);
    }

    /** VIPUserInfoWebService/GetUserIntegralInfo: u_Id. The user's integral. */
    public static JSONObject userIntegral(Backend b, Map<String, String> p) throws Exception {
        JSONObject user = find(b.table("users"), "Id", p.get("u_Id"));
        if (user == null) return Backend.answer(1, "用户不存在", null);
        return Backend.answer(0, "成功", user.optString("Integral", "0"));
    }

    /**
     * ShoopingWebService/ExchangeCommodity: uid, gid (integral goods), addrid, count. The user's Integral must cover
     * price x count; it goes down, an integral record is written and an order paid with points waits to be received.
     */
    public static JSONObject exchange(Backend b, Map<String, String> p) throws Exception {
        String uid = p.get("uid");
        JSONObject user = find(b.table("users"), "Id", uid);
        if (empty(uid) || user == null) return Backend.answer(1, "请先登录", null);
        JSONObject goods = find(b.table("goods"), "Id", p.get("gid"));
        if (goods == null || !"1".equals(goods.optString("Type"))) return Backend.answer(1, "该商品不能兑换", null);
        int n = count(String.valueOf(p.get("count")));
        if (n < 1) return Backend.answer(1, "请输入兑换数量", null);
        JSONObject address = address(b, uid, p.get("addrid"));
        if (address == null) return Backend.answer(1, "请选择收货地址", null);
        if (n > count(goods.optString("Stock"))) return Backend.answer(1, "库存不足", null);
        long need = new BigDecimal(goods.optString("Price")).longValue() * n;
        long have = new BigDecimal(user.optString("Integral", "0")).longValue();
        if (have < need) return Backend.answer(1, "积分不足，兑换需要" + need + "积分，您现有" + have + "积分", null);
        user.put("Integral", String.valueOf(have - need));
        JSONObject record = new JSONObject();
        record.put("Id", nextId(b.table("integral_records")));
        record.put("UId", uid);
        record.put("Integral", String.valueOf(need));
        record.put("ChangeFlag", "1");
        record.put("Remark", "兑换" + goods.optString("CommodityName"));
        record.put("AddTime", now());
        b.table("integral_records").add(record);
        JSONObject order = newOrder(b, uid, address, "3", "积分兑换");
        addGoods(b, order, goods, n);
        order.put("PaidPrice", String.valueOf(need));
        order.put("CurrentOrderStatus", "1");
        order.put("OrderStatusStr", "待收货");
        order.put("CommodityType", "1");
        JSONObject data = new JSONObject();
        data.put("Id", order.optString("Id"));
        data.put("OrderNumber", order.optString("OrderNumber"));
        return Backend.answer(0, "兑换成功", data);
    }

    /** ShoopingWebService/GetDefaultAddressInfo: uid. The default address; data empty when the user has none. */
    public static JSONObject defaultAddress(Backend b, Map<String, String> p) throws Exception {
        for (JSONObject a : b.table("addresses")) {
            if (a.optString("UserId").equals(p.get("uid")) && "1".equals(a.optString("IsDefault"))) {
                return Backend.answer(0, "成功", a);
            }
        }
        return Backend.answer(0, "没有默认地址", null);
    }

    private static void makeDefault(Backend b, JSONObject address) throws Exception {
        for (JSONObject a : b.table("addresses")) {
            if (a.optString("UserId").equals(address.optString("UserId"))) a.put("IsDefault", "0");
        }
        address.put("IsDefault", "1");
    }

    /** ShoopingWebService/SetDefaultAddressById: id. That address becomes its user's only default. */
    public static JSONObject setDefault(Backend b, Map<String, String> p) throws Exception {
        JSONObject address = find(b.table("addresses"), "Id", p.get("id"));
        if (address == null) return Backend.answer(1, "地址不存在", null);
        makeDefault(b, address);
        return Backend.answer(0, "已设为默认地址", null);
    }

    /** ShoopingWebService/AddAddressInfo: uid, name, phone, address, isDefault. The first address is the default. */
    public static JSONObject addAddress(Backend b, Map<String, String> p) throws Exception {
        String uid = p.get("uid");
        if (empty(uid)) return Backend.answer(1, "请先登录", null);
        if (empty(p.get("name")) || empty(p.get("phone")) || empty(p.get("address"))) {
            return Backend.answer(1, "请填写完整的收货信息", null);
        }
        boolean first = true;
        for (JSONObject a : b.table("addresses")) first &= !a.optString("UserId").equals(uid);
        JSONObject row = new JSONObject();
        row.put("Id", nextId(b.table("addresses")));
        row.put("UserId", uid);
        row.put("ContactsName", p.get("name").trim());
        row.put("ContactsPhone", p.get("phone").trim());
        row.put("DetailAddress", p.get("address").trim());
        row.put("IsDefault", "0");
        b.table("addresses").add(row);
        if (first || "1".equals(p.get("isDefault"))) makeDefault(b, row);
        JSONObject data = new JSONObject();
        data.put("Id", row.getString("Id"));
        return Backend.answer(0, "添加成功", data);
    }
}
