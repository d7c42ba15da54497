/*
 * Checks the showroom screens: the gallery and its nine-cell grid, the item list split by type
 * tabs, the detail screen for each kind of item, and collecting items. It also covers the
 * exhibitor detail screens, which find a company from its name. loggedOut clears the login flag
 * before each test, so only tests that call login act as a user. Item collections are rows of kind
 * ShowRoom in the backend's collections table; showroomCollections reads them, and sameDrawable
 * checks the collect icon. Several tests edit the showrooms table or go offline before launching,
 * so that paging, retries and failed refreshes show in what the lists keep.
 */
package com.mb.slideglass.showroom;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mb.slideglass.AppTest;
import com.mb.slideglass.R;
import com.mb.slideglass.activity.BusinessLinkDetailActivity;
import com.mb.slideglass.activity.EnterpriseinformationActivity2;
import com.mb.slideglass.activity.ExhibitionRoomActivity;
import com.mb.slideglass.activity.ExhibitionRoomActivity2;
import com.mb.slideglass.activity.ExhibitionShopActivity;
import com.mb.slideglass.activity.ExhibitionShopDetailActivity;
import com.mb.slideglass.activity.ExhibitionShopDetailActivity2;
import com.mb.slideglass.activity.GridExhibitionRoomActivity;
import com.mb.slideglass.activity.ImgTextDetailActivity;
import com.mb.slideglass.activity.LiTiTuActivity;
import com.mb.slideglass.activity.LoginActivity;
import com.mb.slideglass.activity.SurfaceViewActivity;
import com.mb.slideglass.activity.VideoDetailActivity;
import com.mb.slideglass.app.App;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Showrooms: the gallery and grid of items, the item details, collecting, and exhibition shop details. */
public class ShowroomTest extends AppTest {

    @Before
    public void loggedOut() {
        // App.isLogin is a static flag, so without this reset a login left by an earlier test
        // could carry into the next one.
        App.isLogin = false;
    }

    /**
     * Class name of the screen an intent starts, for comparing with the expected activity.
     */
    private static String started(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void showroomsLeadToEachKindOfItemDetail() {
        // 画廊式展厅：全部展品，默认选中第二项
        ExhibitionRoomActivity2 gallery = launch(ExhibitionRoomActivity2.class);
        assertEquals("2/6", ((TextView) gallery.findViewById(R.id.tv_point)).getText().toString());
        assertTrue(shows(gallery, "全自动染色机，四个角度立体展示。"));
        // 切换到九宫格
        click(gallery, R.id.iv_change);
        Intent toGrid = nextStarted(gallery);
        assertEquals(GridExhibitionRoomActivity.class.getName(), started(toGrid));
        GridExhibitionRoomActivity grid = launch(GridExhibitionRoomActivity.class, toGrid);
        GridView gridView = ((PullToRefreshGridView) grid.findViewById(R.id.gv_list)).getRefreshableView();
        // The grid shows all six seeded items, the same six the gallery counted.
        assertEquals(6, gridView.getAdapter().getCount());
        // No row view is passed; position 3 is the business link item, whose id 4 travels to the
        // link detail.
        gridView.performItemClick(null, 3, 3); // 商家链接
        Intent toLink = nextStarted(grid);
        assertEquals(BusinessLinkDetailActivity.class.getName(), started(toLink));
        assertEquals("4", toLink.getStringExtra("id"));
        launch(BusinessLinkDetailActivity.class, toLink);
        // backend.calls() records which services were called, so this shows the link detail
        // requested the showroom detail.
        assertTrue(backend.calls().contains("ExhibitionWebService/GetShowRoomDetail"));

        // 列表式展厅：轮播图和按类型的展品
        ExhibitionRoomActivity rooms = launch(ExhibitionRoomActivity.class);
        RecyclerView list = (RecyclerView) rooms.findViewById(R.id.recyclerView);
        // Two items show under the default type, and two under the 3D tab after switching.
        assertEquals(2, list.getAdapter().getItemCount());
        click(rooms, R.id.tv_lititu);
        assertEquals("立体图区", ((TextView) rooms.findViewById(R.id.tv_exhibiton_title)).getText().toString());
        assertEquals(2, list.getAdapter().getItemCount());
        // A RecyclerView creates no child views until it is measured and laid out, here at a 1080
        // × 1920 phone size; only then does getChildAt(0) exist to click.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(0).performClick();
        Intent toLiTiTu = nextStarted(rooms);
        assertEquals(LiTiTuActivity.class.getName(), started(toLiTiTu));

        // 立体图：点击图片转到下一个角度
        LiTiTuActivity liTiTu = launch(LiTiTuActivity.class, toLiTiTu);
        assertTrue(shows(liTiTu, "全自动染色机"));
        // Each tap on the image moves the angle counter on by one, from 1/4 to 2/4.
        assertEquals("1/4", ((TextView) liTiTu.findViewById(R.id.tv_angle)).getText().toString());
        click(liTiTu, R.id.iv_img);
        assertEquals("2/4", ((TextView) liTiTu.findViewById(R.id.tv_angle)).getText().toString());

        // 图文详情
        ImgTextDetailActivity imgText = launch(ImgTextDetailActivity.class, new Intent().putExtra("id", "3"));
        assertTrue(shows(imgText, "防脱载玻片"));
        assertTrue(shows(imgText, "¥45.5"));

        // 视频：播放键打开视频播放
        VideoDetailActivity video = launch(VideoDetailActivity.class, new Intent().putExtra("id", "1"));
        assertTrue(shows(video, "超白载玻片生产线"));
        click(video, R.id.play);
        Intent toPlayer = nextStarted(video);
        assertEquals(SurfaceViewActivity.class.getName(), started(toPlayer));
        assertEquals("http://203.0.113.10/video/room1.mp4", toPlayer.getStringExtra("mediaUrl"));
        launch(SurfaceViewActivity.class, toPlayer);
        // 未获准直接拨打时打开拨号盘
        click(video, R.id.tv_phone);
        Intent dial = nextStarted(video);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:021-55550101", dial.getDataString());
    }

    @Test
    public void anItemWithNoPriceLeavesTheShowroomListed() {
        // Index 3 is the business link row, id 4; even without its price, the gallery must still
        // count all six items.
        backend.table("showrooms").get(3).remove("PudPrice"); // 商家链接没有单价
        ExhibitionRoomActivity2 gallery = launch(ExhibitionRoomActivity2.class);
        assertEquals("2/6", ((TextView) gallery.findViewById(R.id.tv_point)).getText().toString());
    }

    @Test
    public void collectingAnItemIsStoredAndAgainRemovesIt() {
        login("1");
        ImgTextDetailActivity detail = launch(ImgTextDetailActivity.class, new Intent().putExtra("id", "3"));
        TextView collect = (TextView) detail.findViewById(R.id.tv_shoucang);
        // The shoucang icon marks an item not yet collected; shoucang2 marks a collected one.
        assertTrue(sameDrawable(collect, R.drawable.shoucang));

        click(detail, R.id.tv_shoucang);
        assertEquals("收藏成功", latestToast());
        // Exactly one row, for user 1 and item 3.
        assertEquals(1, showroomCollections("3").size());
        JSONObject row = showroomCollections("3").get(0);
        assertEquals("1", row.optString("UserId"));
        assertEquals("3", row.optString("ObjectId"));
        assertTrue(sameDrawable(collect, R.drawable.shoucang2));

        // 再次打开仍显示已收藏，再点一次取消收藏
        ImgTextDetailActivity again = launch(ImgTextDetailActivity.class, new Intent().putExtra("id", "3"));
        assertTrue(sameDrawable((TextView) again.findViewById(R.id.tv_shoucang), R.drawable.shoucang2));
        click(again, R.id.tv_shoucang);
        assertEquals("取消收藏成功", latestToast());
        assertEquals(0, showroomCollections("3").size());
        // Removing the collection also switches the icon back on the same screen.
        assertTrue(sameDrawable((TextView) again.findViewById(R.id.tv_shoucang), R.drawable.shoucang));
    }

    @Test
    public void collectingWhenLoggedOutOpensLogin() {
        LiTiTuActivity liTiTu = launch(LiTiTuActivity.class, new Intent().putExtra("id", "6"));
        click(liTiTu, R.id.tv_shoucang);
        // While signed out, collecting opens login and stores no row.
        assertEquals(LoginActivity.class.getName(), started(nextStarted(liTiTu)));
        assertEquals(0, showroomCollections("6").size());
    }

    @Test
    public void aShopsCompanyNameResolvesToItsDetail() {
        Intent intent = new Intent().putExtra("name", "苏州华远仪器有限公司").putExtra("LocationNo", "B216")
                .putExtra("title", "展商名录");
        ExhibitionShopDetailActivity2 shop = launch(ExhibitionShopDetailActivity2.class, intent);
        // The screen receives a company name rather than an id, so it first resolves the id with
        // QueryCompanyId, then shows the company's booth, English name and phone.
        assertTrue(backend.calls().contains("OnlineExhibitionWebService/QueryCompanyId"));
        assertEquals("B216", ((TextView) shop.findViewById(R.id.tv_locationno)).getText().toString());
        assertEquals("Suzhou Huayuan Instruments Co., Ltd.",
                ((TextView) shop.findViewById(R.id.tv_company_en_name)).getText().toString());
        assertEquals("展位号: B216", ((TextView) shop.findViewById(R.id.tv_exhibition_no)).getText().toString());
        assertEquals("电话: 0512-65550606", ((TextView) shop.findViewById(R.id.tv_phone)).getText().toString());
    }

    @Test
    public void anUnknownCompanyNameShowsTheMessage() {
        Intent intent = new Intent().putExtra("name", "浙江明澈光学有限公司").putExtra("LocationNo", "B230")
                .putExtra("title", "展商名录");
        ExhibitionShopDetailActivity2 shop = launch(ExhibitionShopDetailActivity2.class, intent);
        assertEquals("暂时未收录该企业详细信息", latestToast());
        // A name with no company id shows the message, never requests the company detail, and
        // leaves the name view empty.
        assertFalse(backend.calls().contains("OnlineExhibitionWebService/GetCompanyDetail2"));
        assertEquals("", ((TextView) shop.findViewById(R.id.tv_company_name)).getText().toString());
    }

    @Test
    public void theOlderShopDetailOpensTheCompanyPage() {
        Intent intent = new Intent().putExtra("name", "苏州华远仪器有限公司").putExtra("descript", "<p>展商介绍</p>");
        ExhibitionShopDetailActivity shop = launch(ExhibitionShopDetailActivity.class, intent);
        click(shop, R.id.tv_editing);
        Intent next = nextStarted(shop);
        assertEquals(EnterpriseinformationActivity2.class.getName(), started(next));
        // The older detail resolves the name to company 901 only when its button is tapped, and
        // passes that id on as Enterprise_Id.
        assertEquals("901", next.getStringExtra("Enterprise_Id"));

        ExhibitionShopDetailActivity unknown = launch(ExhibitionShopDetailActivity.class,
                new Intent().putExtra("name", "不存在的公司"));
        click(unknown, R.id.tv_editing);
        assertEquals("暂时未收录该企业详细信息", latestToast());
        // For an unknown name it shows the message and starts nothing.
        assertNull(nextStarted(unknown));
    }

    @Test
    public void loadingMoreKeepsTheItemsAndAnotherTabStartsAtItsFirstPage() {
        ExhibitionRoomActivity rooms = launch(ExhibitionRoomActivity.class);
        // onRefresh(null) loads the next page directly; with no second page, the items already
        // shown must stay.
        rooms.onRefresh(null); // 上拉加载：没有第二页
        settle();
        assertTrue(roomItems(rooms).contains("超白载玻片生产线"));
        // Switching tabs starts that type from its first page, so its own item shows.
        click(rooms, R.id.tv_lititu);
        assertTrue(roomItems(rooms).contains("全自动染色机"));
    }

    @Test
    public void theGridGoesOnAtThePageThatFailedAndAFailedRefreshStops() throws Exception {
        // Copies row 4 under ids 7 to 41, so the table holds 41 items.
        for (int i = 7; i <= 41; i++) {
            backend.table("showrooms").add(new JSONObject(backend.table("showrooms").get(4).toString()).put("Id", "" + i));
        }
        GridExhibitionRoomActivity grid = launch(GridExhibitionRoomActivity.class);
        PullToRefreshGridView pull = (PullToRefreshGridView) grid.findViewById(R.id.gv_list);
        offline();
        // The first pull fails offline; the second, online, must request that same page again.
        grid.onPullUpToRefresh(pull);
        settle();
        online();
        grid.onPullUpToRefresh(pull);
        settle();
        // Two successful loads give 40, 20 rows each; had the failed page been skipped, the retry
        // would have fetched the page holding only the 41st item, giving 21.
        assertEquals(40, pull.getRefreshableView().getAdapter().getCount());

        offline();
        // The view is put in its refreshing state as a release would; a refresh that then fails
        // offline must end that state.
        pull.setRefreshing(false); // 下拉刷新，松手时
        grid.onPullDownToRefresh(pull);
        settle();
        assertFalse(pull.isRefreshing());
    }

    @Test
    public void aGalleryOfOneItemShowsIt() {
        // Removes items 2 to 6, leaving one, so the gallery reads 1/1.
        backend.table("showrooms").subList(1, 6).clear();
        ExhibitionRoomActivity2 gallery = launch(ExhibitionRoomActivity2.class);
        assertEquals("1/1", ((TextView) gallery.findViewById(R.id.tv_point)).getText().toString());
        assertTrue(shows(gallery, "华玻集团超白载玻片全自动生产线"));
    }

    @Test
    public void theExhibitorsRefreshWithoutHallsAndDropOldRowsAtOnce() {
        Intent intent = new Intent().putExtra("id", "11").putExtra("title", "展商名录");
        offline();
        // Launched offline, the exhibitor screen has no halls loaded; a pull-down refresh must
        // still end its refreshing state.
        ExhibitionShopActivity none = launch(ExhibitionShopActivity.class, intent);
        online();
        PullToRefreshListView pull = (PullToRefreshListView) none.findViewById(R.id.lv_list);
        pull.setRefreshing(false); // 下拉刷新，松手时
        none.onPullDownToRefresh(pull);
        settle();
        assertFalse(pull.isRefreshing());

        ExhibitionShopActivity shops = launch(ExhibitionShopActivity.class, intent);
        pull = (PullToRefreshListView) shops.findViewById(R.id.lv_list);
        // This screen loaded online; a refresh that fails offline must drop the old rows at once
        // rather than keep them.
        offline();
        shops.onPullDownToRefresh(pull);
        settle();
        ListView rows = pull.getRefreshableView();
        // The pull-to-refresh list counts its own header and footer views, so those are subtracted
        // to leave the data rows.
        assertEquals(0, rows.getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount());
    }

    /** The texts of the showroom list, laid out as on a phone. */
    private List<String> roomItems(ExhibitionRoomActivity rooms) {
        RecyclerView list = (RecyclerView) rooms.findViewById(R.id.recyclerView);
        // The list is laid out at phone size first, because a RecyclerView has no child views, and
        // so no texts to read, until then.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return texts(list);
    }

    /** The stand-in's collections of that showroom item. */
    private List<JSONObject> showroomCollections(String itemId) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject row : backend.table("collections")) {
            // Matches kind and item only, so collections by any user are counted.
            if ("ShowRoom".equals(row.optString("Kind")) && itemId.equals(row.optString("ObjectId"))) rows.add(row);
        }
        return rows;
    }

    private static boolean sameDrawable(TextView view, int resId) {
        // Index 0 of getCompoundDrawables is the left drawable.
        Drawable left = view.getCompoundDrawables()[0];
        // Drawables loaded from the same resource share one ConstantState, so comparing identity
        // tells which icon is set; a missing left drawable gives false.
        return left != null && left.getConstantState() == view.getResources().getDrawable(resId).getConstantState();
    }
}
