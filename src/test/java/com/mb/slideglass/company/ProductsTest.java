/*
 * Walks the product screens: the category picker with its left list and two right grids, and the
 * product list of a chosen type with paging. It also covers the product detail with its company
 * link, the recommended grid, search, and the older finder and detail forms. Each test launches a
 * screen and reads rows through the inherited column and row helpers. It then clicks items and
 * follows the started intent into the next screen's launch.
 */
package com.mb.slideglass.company;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.mb.slideglass.R;
import com.mb.slideglass.activity.EnterpriseinformationActivity;
import com.mb.slideglass.activity.EnterpriseinformationActivity2;
import com.mb.slideglass.activity.ExhibitionActivity;
import com.mb.slideglass.activity.ExhibitionActivity2;
import com.mb.slideglass.activity.ExhibitionActivity3;
import com.mb.slideglass.activity.ExhibitionListActivity;
import com.mb.slideglass.activity.ProductDeailActivity;
import com.mb.slideglass.activity.ProductDeailActivity2;
import com.mb.slideglass.activity.RecommendExhibitionActivity;
import com.mb.slideglass.activity.SearchActivity2;
import com.mb.slideglass.activity.SearchDetailActivity;
import com.mb.slideglass.adapter.ProductDetailFourAdapter;
import com.mb.slideglass.bean.ProductDetailBean;
import com.mb.slideglass.recruit.ScreenTest;
import com.mb.slideglass.views.MyGridView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Products: categories and sub-categories, the products of a type, a product's detail, recommended products, search. */
public class ProductsTest extends ScreenTest {

    private static String started(Intent intent) {
        return intent.getComponent().getClassName();
    }

    private GridView grid(ExhibitionListActivity screen) {
        // The grid is wrapped by the pull-to-refresh view, and its refreshable view holds the
        // adapter.
        return ((PullToRefreshGridView) screen.findViewById(R.id.gv_product)).getRefreshableView();
    }

    @Test
    public void categoriesLeadToTheProductsOfATypeAndToADetail() {
        ExhibitionActivity3 categories = launch(ExhibitionActivity3.class);
        ListView left = (ListView) categories.findViewById(R.id.left_listview);
        MyGridView top = (MyGridView) categories.findViewById(R.id.right_grid_top);
        assertEquals(Arrays.asList("所有产品", "载玻片", "盖玻片", "医用玻璃器皿", "光学玻璃", "未分类"), column(left, R.id.tv_text));
        assertEquals(Arrays.asList("普通载玻片", "防脱载玻片", "彩色磨砂载玻片"), column(top, R.id.tv_text));
        // For the first category, the bottom grid must hold five entries.
        assertEquals(5, ((MyGridView) categories.findViewById(R.id.right_grid_bottom)).getAdapter().getCount());

        // Clicking the third category, with its own row view, refills the top grid with that
        // category's sub-categories once loading settles.
        left.performItemClick(row(left, 2), 2, 2);
        settle();
        assertEquals(Arrays.asList("方形盖玻片", "圆形盖玻片"), column(top, R.id.tv_text));
        top.performItemClick(null, 0, 0);
        Intent toList = nextStarted(categories);
        // The first cover-glass sub-category sends selectId 21 and category id 2, the latter under
        // the key spelled "categroyId".
        assertEquals(21, toList.getIntExtra("selectId", 0));
        assertEquals(2, toList.getIntExtra("categroyId", 0));
        ExhibitionListActivity products = launch(ExhibitionListActivity.class, toList);
        assertEquals(Arrays.asList("24×50mm方形盖玻片"), column(grid(products), R.id.tv_name));
        // A pull-up on this one-row list must leave the single row in place rather than add rows.
        products.onPullUpToRefresh(null);
        settle();
        assertEquals(1, grid(products).getAdapter().getCount()); // 没有第二页

        left.performItemClick(row(left, 5), 5, 5); // 未分类
        // The last category starts the product list directly, without a sub-category step.
        ExhibitionListActivity unclassified = launch(ExhibitionListActivity.class, nextStarted(categories));
        assertEquals(Arrays.asList("玻璃切割工具套装"), column(grid(unclassified), R.id.tv_name));

        grid(unclassified).performItemClick(null, 0, 0);
        Intent toDetail = nextStarted(unclassified);
        assertEquals(ProductDeailActivity2.class.getName(), started(toDetail));
        assertEquals("820", toDetail.getStringExtra("groduct_Id"));
    }

    @Test
    public void aProductDetailShowsTheProductAndLeadsToItsCompany() {
        ProductDeailActivity2 detail = launch(ProductDeailActivity2.class, new Intent().putExtra("groduct_Id", "813"));
        frame();
        assertTrue(shows(detail, "防脱片 50片/盒"));
        assertTrue(shows(detail, "产品名称:正电荷防脱载玻片"));
        assertTrue(shows(detail, "所属企业:江苏瑞晶科技股份有限公司"));
        assertTrue(shows(detail, "免疫组化"));
        // Opening the detail records a visit, so the stored ClickVisits must read 513 after
        // launch.
        assertEquals("513", stored("products", "813").optString("ClickVisits"));
        click(detail, R.id.tv_desc);
        frame();
        // The company row must still open the right company after the description tab has been
        // shown.
        click(detail, R.id.ll_commpany);
        Intent toCompany = nextStarted(detail);
        assertEquals(EnterpriseinformationActivity2.class.getName(), started(toCompany));
        assertEquals("802", toCompany.getStringExtra("Enterprise_Id"));
    }

    @Test
    public void recommendedProductsAreTheNewestRecommendedOnes() {
        RecommendExhibitionActivity recommended = launch(RecommendExhibitionActivity.class);
        GridView grid = ((PullToRefreshGridView) recommended.findViewById(R.id.gv_product)).getRefreshableView();
        // Recommended products must come newest first.
        assertEquals(Arrays.asList("正电荷防脱载玻片", "彩色磨砂载玻片", "石英试管", "普通载玻片7101", "24×50mm方形盖玻片"),
                column(grid, R.id.tv_name));
        grid.performItemClick(null, 2, 2);
        // Position 2 of the grid must open product 818.
        assertEquals("818", nextStarted(recommended).getStringExtra("groduct_Id"));

        offline();
        recommended.onPullDownToRefresh(null);
        settle();
        // An offline refresh must leave the grid empty instead of keeping the old rows.
        assertEquals(0, grid.getCount());
    }

    @Test
    public void theSearchKeyLooksForTheKindOfTheShownPage() {
        ExhibitionActivity finder = launch(ExhibitionActivity.class, new Intent().putExtra("type", "企业查找"));
        click(finder, R.id.search);
        // The search type follows the shown pager page. It is "1" on the company page shown at
        // launch, "2" after moving to page 0, and "1" again on page 1.
        assertEquals("1", nextStarted(finder).getStringExtra("SeachType"));
        ViewPager pages = (ViewPager) finder.findViewById(R.id.vPager);
        pages.setCurrentItem(0); // 滑到产品页
        click(finder, R.id.search);
        assertEquals("2", nextStarted(finder).getStringExtra("SeachType"));
        pages.setCurrentItem(1);
        click(finder, R.id.search);
        assertEquals("1", nextStarted(finder).getStringExtra("SeachType"));
    }

    @Test
    public void productSearchFindsByName() {
        ExhibitionActivity3 categories = launch(ExhibitionActivity3.class);
        click(categories, R.id.search);
        Intent toSearch = nextStarted(categories);
        assertEquals(SearchActivity2.class.getName(), started(toSearch));
        SearchActivity2 search = launch(SearchActivity2.class, toSearch);
        click(search, R.id.tv_search);
        // An empty query only shows a toast and starts nothing.
        assertEquals("请输入搜索内容", latestToast());
        assertEquals(null, nextStarted(search));

        type(search, R.id.et_search, "防脱");
        click(search, R.id.tv_search);
        Intent toResult = nextStarted(search);
        assertEquals(SearchDetailActivity.class.getName(), started(toResult));
        // Product search sends search_type "0" with the raw text. The result screen must show the
        // matching product and leave out a non-matching one.
        assertEquals("0", toResult.getStringExtra("search_type"));
        assertEquals("防脱", toResult.getStringExtra("searchText"));
        SearchDetailActivity result = launch(SearchDetailActivity.class, toResult);
        assertTrue(shows(result, "正电荷防脱载玻片"));
        assertTrue(!shows(result, "石英试管"));
    }

    @Test
    public void theOlderFormsShowTheSameProductsAndCompanies() {
        ExhibitionActivity2 finder = launch(ExhibitionActivity2.class);
        click(finder, R.id.ll_all_categroy);
        // The category is chosen by its text from the choices that the all-categories button
        // offers.
        pick("盖玻片");
        GridView grid = ((PullToRefreshGridView) finder.findViewById(R.id.gv_product)).getRefreshableView();
        assertEquals(Arrays.asList("24×50mm方形盖玻片", "圆形盖玻片 直径12mm"), column(grid, R.id.tv_name));

        ProductDeailActivity old = launch(ProductDeailActivity.class, new Intent().putExtra("groduct_Id", "813"));
        assertTrue(shows(old, "防脱片 50片/盒"));
        assertTrue(shows(old, "江苏瑞晶科技股份有限公司"));
        EnterpriseinformationActivity company = launch(EnterpriseinformationActivity.class,
                new Intent().putExtra("Enterprise_Id", "802"));
        assertTrue(shows(company, "江苏瑞晶科技股份有限公司"));
        assertTrue(shows(company, "防脱载玻片"));
    }

    @Test
    public void aFourProductsGridWithTwoProductsShowsThoseTwo() {
        List<ProductDetailBean> products = new ArrayList<>();
        for (String name : new String[]{"普通载玻片7101", "彩色磨砂载玻片"}) {
            // Beans with only a name set are enough for the adapter to fill its tv_name views.
            ProductDetailBean bean = new ProductDetailBean();
            bean.setProduct_name(name);
            products.add(bean);
        }
        ExhibitionActivity3 categories = launch(ExhibitionActivity3.class);
        GridView grid = new GridView(categories);
        // The four-product adapter gets only two beans and must show exactly those two names.
        grid.setAdapter(new ProductDetailFourAdapter(categories, products, R.layout.item_product_detail));
        assertEquals(Arrays.asList("普通载玻片7101", "彩色磨砂载玻片"), column(grid, R.id.tv_name));
    }
}
