/*
 * Checks collecting goods from the goods detail screen, and the product and company tabs of My
 * collections. Each test taps views, then reads the backend's collections table or calls its
 * services directly. The collect icon on the detail screen toggles: while signed in, the first tap
 * adds a collection row, and a tap on a freshly launched screen removes it. collectCompany802
 * signs user 1 in and adds a company collection through the service the company page uses, so the
 * company tab holds two rows when the later tests read it.
 */
package com.mb.slideglass.shop;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.mb.slideglass.R;
import com.mb.slideglass.activity.GoodsDetailActivity;
import com.mb.slideglass.activity.LoginActivity;
import com.mb.slideglass.activity.MyCollectActivity;
import com.mb.slideglass.activity.ProductDeailActivity2;

import org.json.JSONObject;
import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Collections: collecting goods and taking it back, and My collections' product and company tabs. */
public class CollectionsTest extends ShopAppTest {

    /**
     * Returns the first collections row with this user, kind Goods and object id, or null; the
     * null result is what proves a removal.
     */
    private JSONObject goodsCollection(String uid, String gid) {
        for (JSONObject r : backend.table("collections")) {
            if (r.optString("UserId").equals(uid) && "Goods".equals(r.optString("Kind")) && r.optString("ObjectId").equals(gid)) return r;
        }
        return null;
    }

    @Test
    public void collectingGoodsStoresItAndAgainRemovesIt() throws Exception {
        // Nobody is signed in yet, so the collect tap must open the login screen instead of
        // storing anything.
        GoodsDetailActivity detail = launch(GoodsDetailActivity.class, new Intent().putExtra("type", "1").putExtra("id", "1"));
        click(detail, R.id.iv_collect);
        assertEquals(LoginActivity.class.getName(), nextStarted(detail).getComponent().getClassName());

        login("1");
        // A new detail screen is launched after login, so the next collect tap runs with user 1
        // signed in.
        detail = launch(GoodsDetailActivity.class, new Intent().putExtra("type", "1").putExtra("id", "1"));
        click(detail, R.id.iv_collect);
        assertEquals("收藏成功", latestToast());
        JSONObject collected = goodsCollection("1", "1");
        Map<String, String> p = new HashMap<>();
        p.put("uid", "1");
        JSONObject mine = backend.call("ShoopingWebService/GetMyCollections", p).getJSONObject("data");
        assertEquals(2, mine.getJSONArray("GoodsList").length()); // 之前收藏的中空玻璃和这件
        // The new collection is the second entry of GoodsList, after the seeded one, and its
        // CollectionId must equal the Id of the stored row.
        assertEquals(collected.optString("Id"), mine.getJSONArray("GoodsList").getJSONObject(1).optString("CollectionId"));

        detail = launch(GoodsDetailActivity.class, new Intent().putExtra("type", "1").putExtra("id", "1"));
        click(detail, R.id.iv_collect); // 已收藏：再点取消
        assertEquals("取消收藏成功", latestToast());
        assertNull(goodsCollection("1", "1"));
    }

    /** User 1, signed in, has also collected company 802 (as on its page). */
    private void collectCompany802() throws Exception {
        login("1");
        Map<String, String> p = new HashMap<>();
        p.put("cid", "802");
        p.put("uid", "1");
        backend.call("OnlineExhibitionWebService/CollectionCompany", p);
    }

    @Test
    public void myCollectionsListsProductsAndCompaniesAndDeletes() throws Exception {
        collectCompany802(); // 在企业页上收藏

        MyCollectActivity mine = launch(MyCollectActivity.class);
        ListView products = (ListView) page(mine, 0).findViewById(R.id.lv_list);
        // Page 0 holds the one seeded goods collection; page 1 holds the seeded company plus
        // company 802, hence 2.
        assertEquals(1, products.getAdapter().getCount());
        assertEquals("普通载玻片7101", text(row(products, 0), R.id.tv_goods_name));
        ListView companies = (ListView) page(mine, 1).findViewById(R.id.lv_list);
        assertEquals(2, companies.getAdapter().getCount());
        assertEquals("上海明玻医疗玻璃有限公司", text(row(companies, 0), R.id.tv_goods_name));

        clickRow(products, 0);
        Intent product = nextStarted(mine);
        assertEquals(ProductDeailActivity2.class.getName(), product.getComponent().getClassName());
        assertEquals("811", product.getStringExtra("groduct_Id"));

        clickIn(row(products, 0), R.id.ll_menu); // 侧滑删除
        assertEquals("取消收藏成功", latestToast());
        // Row 102 is the seeded goods collection that row 0 showed; the swipe menu's delete
        // removes it from the backend, and the tab must then be empty.
        assertNull(row("collections", "Id", "102"));
        products = (ListView) page(mine, 0).findViewById(R.id.lv_list);
        assertEquals(0, products.getAdapter().getCount());
    }

    @Test
    public void aRecycledRowDeletesItsOwnCompany() throws Exception {
        collectCompany802();

        MyCollectActivity mine = launch(MyCollectActivity.class);
        ListView companies = (ListView) page(mine, 1).findViewById(R.id.lv_list);
        String first = text(row(companies, 0), R.id.tv_goods_name);
        // Passing row 0's view as convertView for position 1 mimics a ListView reusing a row
        // scrolled off screen; the delete button in that reused view must act on position 1's
        // company, not the one the view was first built for.
        View scrolled = companies.getAdapter().getView(1, row(companies, 0), companies); // 滚动后第一行的视图复用到第二行
        clickIn(scrolled, R.id.ll_menu);
        companies = (ListView) page(mine, 1).findViewById(R.id.lv_list);
        assertEquals(1, companies.getAdapter().getCount());
        // One company is left and it is still the first one, so the recycled row deleted its own
        // company.
        assertEquals(first, text(row(companies, 0), R.id.tv_goods_name));
    }
}
