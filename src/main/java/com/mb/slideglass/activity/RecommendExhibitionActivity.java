/*
 * Shows recommended products in a pull-to-refresh grid, loaded page by page from a web service.
 * onCreate sends the first page request, then creates the backing list and adapter and enables
 * both pull directions. Pulling down clears the list and reloads page 1, and pulling up asks for
 * the next page. Each successful response appends its items to AllProductlList and refreshes the
 * adapter. pageIndex is shared state between the pull handlers, the request builder and err, and
 * tapping a cell opens that product's detail screen.
 */
package com.mb.slideglass.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.internet.FastHttpHander;
import com.android.pc.ioc.internet.InternetConfig;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.ioc.view.PullToRefreshManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.mb.slideglass.R;
import com.mb.slideglass.adapter.ProductDetailAdapter;
import com.mb.slideglass.app.AppManager;
import com.mb.slideglass.bean.ProductDetailBean;
import com.mb.slideglass.util.ToastUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *推荐展会
 */
public class RecommendExhibitionActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<GridView>,
        AdapterView.OnItemClickListener,View.OnClickListener {
    @Bind(R.id.gv_product)
    PullToRefreshGridView gvProduct;
    /**
     * Sent with every request, so each page asks for 20 items.
     */
    private int pageSize=20;//每页条数
    /**
     * 1-based number of the last requested page. It is increased before a load-more request and
     * decreased by err, so a failed page is requested again on the next pull-up.
     */
    private int pageIndex=1;//页码
    private ProductDetailAdapter productDetailAdapter;
    /**
     * Single backing list handed to the adapter. Items are only added in ok and removed on
     * pull-down, and the adapter is notified after each change.
     */
    private List<ProductDetailBean> AllProductlList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_exhibition);
        ButterKnife.bind(this);
        AppManager.getAppManager().addActivity(this);
        initHeader();
        setExhibition();
        AllProductlList = new ArrayList<>();
        productDetailAdapter = new ProductDetailAdapter(this, AllProductlList, R.layout.item_product_detail);
        gvProduct.setAdapter(productDetailAdapter);
        gvProduct.setOnRefreshListener(this);
        // BOTH enables pull-down refresh and pull-up load-more, which call the two
        // OnRefreshListener2 methods below.
        gvProduct.setMode(PullToRefreshBase.Mode.BOTH);
        gvProduct.setOnItemClickListener(this);
    }

    /**
     * 初始化header头
     */
    private void initHeader() {
        TextView title = (TextView) findViewById(R.id.title);
        ImageButton back = (ImageButton) findViewById(R.id.back);
        back.setOnClickListener(this);
        title.setText(getValue(R.string.recommended_products));
    }


    private void setExhibition() {
        // Reads pageSize and pageIndex at call time, so callers update pageIndex first.
        LinkedHashMap hashParams = new LinkedHashMap<>();
        InternetConfig config = new InternetConfig();
        config.setKey(0);
        hashParams.put("pageSize", pageSize + "");
        hashParams.put("pageIndex", pageIndex + "");
        FastHttpHander.ajaxWebServer("http://appapi.glassmall.example/OnlineExhibitionWebService.asmx", "GetRecommendProductList", hashParams, config, this);
    }

    @InjectHttpOk
    private void ok(ResponseEntity r) {
        dismissProgressDialog();
        // Ends the pull animation before parsing, so the grid leaves its refreshing state
        // whichever branch follows.
        gvProduct.onRefreshComplete();
        String content = r.getContentAsString();
        int key = r.getKey();
        switch (key) {
            case 0:
                try {
                    JSONObject object=new JSONObject(content);
                    int status=object.optInt("status");
                    String msg=object.optString("msg");
                    if (status==0){
                        JSONArray array=object.optJSONArray("data");
                        int total=object.optInt("total");
                        // When the response's total equals the page just requested, the pull-up
                        // footer is disabled through PullToRefreshManager; for example, a total of
                        // 3 disables it once page 3 loads.
                        if (total==pageIndex){
                            PullToRefreshManager.getInstance().footerUnable();
                        }
                        // Appends rather than replaces, so pull-up pages accumulate; pull-down
                        // empties the list before page 1 is requested.
                        AllProductlList.addAll(ProductDetailBean.getList(array));
                        productDetailAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    gvProduct.onRefreshComplete();
                }
                break;
            default:
                break;
        }
    }

    @InjectHttpErr
    private void err(ResponseEntity r) {
        ToastUtil.showToast(this,R.string.error_text);
        gvProduct.onRefreshComplete();
        // Undoes the increment from onPullUpToRefresh, so the next load-more asks for the same
        // page again.
        pageIndex--;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent=new Intent();
        intent.setClass(this,ProductDeailActivity2.class);
        // Position is used as the index into AllProductlList, the adapter's backing list, and the
        // product id travels in the "groduct_Id" extra.
        intent.putExtra("groduct_Id",AllProductlList.get(position).getProduct_ID());
        startActivity(intent);
    }
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
        // Clearing and notifying before the request empties the grid at once; ok then refills it
        // starting from page 1.
        AllProductlList.clear();
        productDetailAdapter.notifyDataSetChanged();
        pageIndex=1;
        setExhibition();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
        pageIndex++;
        setExhibition();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            default:
                break;
        }
    }
}
