/*
 * Stand-in logic of the shop area (12-shop.json) that one generic op can't do: a goods' detail with the user's
 * CollectionId (null when not collected), the cart (rows {Id, UserId, GoodsId, Count} of table "cart", listed with
 * their goods and the total; adding the same goods again adds to its count; never more than the stock), collecting
 * goods (rows {Id, UserId, Kind "Goods", ObjectId} of the shared "collections" table), the user's collections per
 * kind, and a buyer's evaluation of goods of a completed order.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class ShopMethods {

    static JSONObject find(List<JSONObject> rows, String field, String value) {
        for (JSONObject row : rows) {
            if (row.optString(field).equals(value)) return row;
        }
        return null;
    }

    static String nextId(List<JSONObject> rows) {
        long max = 0;
        for (JSONObject row : rows) max = Math.max(max, row.optLong("Id"));
        return String.valueOf(max + 1);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    static int count(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    static String money(BigDecimal v) {
        return v.setScale(2, BigDecimal.ROUND_HALF_UP).toString();
    }

    private static JSONObject collection(Backend b, String uid, String gid) {
        if (empty(uid)) return null;
        for (JSONObject row : b.table("collections")) {
            if ("Goods".equals(row.optString("Kind")) && uid.equals(row.optString("UserId"))
                    && gid.equals(row.optString("ObjectId"))) return row;
        }
        return null;
    }

    /** ShoopingWebService/GetGoodsInfo: gid, uid. The goods with its evaluation count and uid's CollectionId. */
    public static JSONObject goodsInfo(Backend b, Map<String, String> p) throws Exception {
        JSONObject goods = find(b.table("goods"), "Id", p.get("gid"));
        if (goods == null) return Backend.answer(1, "该商品不存在", null);
        JSONObject data = new JSONObject(goods.toString());
        int evaluations = 0;
        for (JSONObject row : b.table("evaluations")) {
            if (row.optString("GoodsId").equals(goods.optString("Id"))) evaluations++;
        }
        data.put("EvaluationCount", String.valueOf(evaluations));
        JSONObject collection = collection(b, p.get("uid"), goods.optString("Id"));
        data.put("CollectionId", collection == null ? JSONObject.NULL : collection.getString("Id"));
        return Backend.answer(0, "成功", data);
    }

    /** ShoopingWebService/CollectionGoods: gid, uid. The user collects the goods once; answers its CollectionId. */
    public static JSONObject collectGoods(Backend b, Map<String, String> p) throws Exception {
        String uid = p.get("uid");
        if (empty(uid)) return Backend.answer(1, "请先登录", null);
        JSONObject goods = find(b.table("goods"), "Id", p.get("gid"));
        if (goods == null) return Backend.answer(1, "该商品不存在", null);
        if (collection(b, uid, goods.optString("Id")) != null) return Backend.answer(1, "您已收藏过该商品", null);
        JSONObject row = new JSONObject();
        row.put("Id", nextId(b.table("collections")));
        row.put("UserId", uid);
        row.put("Kind", "Goods");
        row.put("ObjectId", goods.getString("Id"));
        b.table("collections").add(row);
        JSONObject data = new JSONObject();
        data.put("CollectionId", row.getString("Id"));
        return Backend.answer(0, "收藏成功", data);
    }

    /** ShoopingWebService/GetMyCollections: uid. The user's collected goods, products, companies and showroom items. */
    public static JSONObject myCollections(Backend b, Map<String, String> p) throws Exception {
        String uid = p.get("uid");
        if (empty(uid)) return Backend.answer(1, "请先登录", null);
        JSONArray goods = new JSONArray(), products = new JSONArray(), companies = new JSONArray(), rooms = new JSONArray();
        for (JSONObject c : b.table("collections")) {
            if (!uid.equals(c.optString("UserId"))) continue;
            String kind = c.optString("Kind");
            String id = c.optString("ObjectId");
            if ("Goods".equals(kind)) {
                JSONObject g = find(b.table("goods"), "Id", id);
                if (g == null) continue;
                JSONObject item = new JSONObject(g.toString());
                item.put("CollectionId", c.optString("Id"));
                goods.put(item);
            } else if ("Product".equals(kind)) {
                JSONObject pr = find(b.table("products"), "Id", id);
                if (pr == null) continue;
                JSONObject item = new JSONObject();
                item.put("Id", pr.optString("Id"));
                item.put("ProductName", pr.optString("ProductName"));
                item.put("ImageURL", pr.optString("ImageURL"));
                item.put("ClickVisits", pr.optString("ClickVisits", "0"));
                item.put("Remark", pr.has("Remark") ? pr.optString("Remark") : pr.optString("Descript"));
                item.put("CollectionId", c.optString("Id"));
                products.put(item);
            } else if ("Company".equals(kind)) {
                JSONObject co = find(b.table("companies"), "Id", id);
                if (co == null) continue;
                JSONObject item = new JSONObject();
                item.put("Id", co.optString("Id"));
                item.put("CompanyName", co.optString("CompanyName"));
                item.put("Logo", co.optString("Logo"));
                if (co.has("FirstLetter")) item.put("FirstLetter", co.optString("FirstLetter"));
                item.put("CollectionId", c.optString("Id"));
                companies.put(item);
            } else if ("ShowRoom".equals(kind)) {
                JSONObject r = find(b.table("showrooms"), "Id", id);
                if (r == null) continue;
                JSONObject item = new JSONObject();
                item.put("Id", r.optString("Id"));
                item.put("CommodityName", r.optString("PudName"));
                item.put("Price", r.optString("PudPrice"));
                item.put("ImageURL", r.optString("ImageUrl"));
                item.put("Type", r.optString("Type"));
                item.put("CollectionId", c.optString("Id"));
                rooms.put(item);
            }
        }
        JSONObject data = new JSONObject();
        data.put("GoodsList", goods);
        data.put("ProductList", products);
        data.put("CompanyList", companies);
        data.put("ShowRoomList", rooms);
        return Backend.answer(0, "成功", data);
    }

    /** The user's cart: {ShoppingtrolleyList: [cart row Id with its goods' name, price, image, Count], Total}. */
    static JSONObject cart(Backend b, String uid) throws Exception {
        JSONArray list = new JSONArray();
        BigDecimal total = BigDecimal.ZERO;
        for (JSONObject row : b.table("cart")) {
            if (!row.optString("UserId").equals(uid)) continue;
            JSONObject goods = find(b.table("goods"), "Id", row.optString("GoodsId"));
            if (goods == null) continue;
            JSONObject item = new JSONObject();
            item.put("Id", row.optString("Id"));
            item.put("GoodsId", goods.optString("Id"));
            item.put("CommodityName", goods.optString("CommodityName"));
            item.put("Price", goods.optString("Price"));
            item.put("ListPrice", goods.optString("ListPrice"));
            item.put("ImageURL", goods.optString("ImageURL"));
            item.put("Count", row.optString("Count"));
            list.put(item);
            total = total.add(new BigDecimal(goods.optString("Price")).multiply(new BigDecimal(row.optString("Count"))));
        }
        JSONObject data = new JSONObject();
        data.put("ShoppingtrolleyList", list);
        data.put("Total", money(total));
        return data;
    }

    /** ShoopingWebService/GetShoppingtrolleyInfo: id (the user). */
    public static JSONObject getCart(Backend b, Map<String, String> p) throws Exception {
        if (empty(p.get("id"))) return Backend.answer(1, "请先登录", null);
        return Backend.answer(0, "成功", cart(b, p.get("id")));
    }

    /** Puts count pieces of the goods into the user's cart (added to a row of the same goods); null when done. */
    static String addToCart(Backend b, String uid, String gid, int count) throws Exception {
        JSONObject goods = find(b.table("goods"), "Id", gid);
        if (goods == null) return "该商品不存在";
        if (!"0".equals(goods.optString("Type"))) return "积分商品不能加入购物车";
        if (count < 1) return "请输入购买数量";
        JSONObject row = null;
        for (JSONObject r : b.table("cart")) {
            if (r.optString("UserId").equals(uid) && r.optString("GoodsId").equals(gid)) row = r;
        }
        int now = (row == null ? 0 : count(row.optString("Count"))) + count;
        if (now > count(goods.optString("Stock"))) return "库存不足";
        if (row == null) {
            row = new JSONObject();
            row.put("Id", nextId(b.table("cart")));
            row.put("UserId", uid);
            row.put("GoodsId", gid);
            b.table("cart").add(row);
        }
        row.put("Count", String.valueOf(now));
        return null;
    }

    /** ShoopingWebService/AddShoppingtrolleyInfo: g_id, u_id, count. */
    public static JSONObject addCart(Backend b, Map<String, String> p) throws Exception {
        if (empty(p.get("u_id"))) return Backend.answer(1, "请先登录", null);
        String fail = addToCart(b, p.get("u_id"), p.get("g_id"), count(String.valueOf(p.get("count"))));
        return fail == null ? Backend.answer(0, "已加入购物车", null) : Backend.answer(1, fail, null);
    }

    /** ShoopingWebService/UpdateShoppingtrolleyInfo: id (cart row), count. */
    public static JSONObject updateCart(Backend b, Map<String, String> p) throws Exception {
        JSONObject row = find(b.table("cart"), "Id", p.get("id"));
        if (row == null) return Backend.answer(1, "购物车中没有该商品", null);
        int count = count(String.valueOf(p.get("count")));
        if (count < 1) return Backend.answer(1, "数量至少为1", null);
        JSONObject goods = find(b.table("goods"), "Id", row.optString("GoodsId"));
        if (goods != null && count > count(goods.optString("Stock"))) return Backend.answer(1, "库存不足", null);
        row.put("Count", String.valueOf(count));
        return Backend.answer(0, "修改成功", null);
    }

    /** ShoopingWebService/BatchDelShoppingtrolley2: sids, cart row ids separated by commas. */
    public static JSONObject deleteCart(Backend b, Map<String, String> p) throws Exception {
        List<String> ids = Arrays.asList(String.valueOf(p.get("sids")).split(","));
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject row : b.table("cart")) {
            if (ids.contains(row.optString("Id"))) found.add(row);
        }
        if (found.isEmpty()) return Backend.answer(1, "请选择要删除的商品", null);
        b.table("cart").removeAll(found);
        return Backend.answer(0, "删除成功", null);
    }

    /** ShoopingWebService/AddGoodsEvaluation: uid, gid, reputation (1-5), content. Only goods of the user's completed orders. */
    public static JSONObject addEvaluation(Backend b, Map<String, String> p) throws Exception {
        String uid = p.get("uid");
        if (empty(uid)) return Backend.answer(1, "请先登录", null);
        if (empty(p.get("content"))) return Backend.answer(1, "请输入评价内容", null);
        JSONObject goods = find(b.table("goods"), "Id", p.get("gid"));
        if (goods == null) return Backend.answer(1, "该商品不存在", null);
        boolean bought = false;
        for (JSONObject order : b.table("orders")) {
            if (!uid.equals(order.optString("UserId")) || !"2".equals(order.optString("CurrentOrderStatus"))) continue;
            for (JSONObject g : b.table("ordergoods")) {
                bought |= g.optString("OrderId").equals(order.optString("Id")) && g.optString("Id").equals(goods.optString("Id"));
            }
        }
        if (!bought) return Backend.answer(1, "只能评价已完成订单中的商品", null);
        int score = Math.max(1, Math.min(5, count(String.valueOf(p.get("reputation")))));
        JSONObject user = find(b.table("users"), "Id", uid);
        JSONObject row = new JSONObject();
        row.put("Id", nextId(b.table("evaluations")));
        row.put("GoodsId", goods.optString("Id"));
        row.put("UserId", uid);
        row.put("UserName", user == null ? "" : user.optString("UserName"));
        row.put("Reputation", String.valueOf(score));
        row.put("Content", p.get("content").trim());
        row.put("ImageURL", "");
        row.put("AddTime", now());
        b.table("evaluations").add(row);
        int evaluations = 0;
        for (JSONObject e : b.table("evaluations")) {
            if (e.optString("GoodsId").equals(goods.optString("Id"))) evaluations++;
        }
        goods.put("EvaluationCount", String.valueOf(evaluations));
        return Backend.answer(0, "评价成功", null);
    }
}
