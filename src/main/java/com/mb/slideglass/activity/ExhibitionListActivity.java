/*
 * Shows a paged grid of products: either every product, or those of one category with an optional
 * subtype, chosen by ids taken from the intent. The all-products request carries key 0 and the
 * category request carries key 1. ok appends each returned page to AllProductlList, which backs a
 * single adapter. pageIndex is shared state: pulling down resets it to 1 and clears the list,
 * pulling up increments it, and err steps it back so the same page can be requested again. Tapping
 * a product opens its detail screen.
 */
package com.mb.slideglass.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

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

public class ExhibitionListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,PullToRefreshBase.OnRefreshListener2<GridView>{

    /**
     * A value of -1, which is the intent default, selects the all-products request; any other
     * value is sent as typeId.
     */
    private int categroyId;
    /**
     * A value of -1 means no subtype filter and is sent as an empty subTypeId.
     */
    private int selectId;
    /**
     * Collects every loaded page in order, so grid positions index straight into it.
     */
    private List<ProductDetailBean> AllProductlList;
    private ProductDetailAdapter productDetailAdapter;
    PullToRefreshGridView gvProduct;

    private int pageSize=20;
    /**
     * 1-based page number sent with the most recent request.
     */
    private int pageIndex=1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exhibition_list);
        ButterKnife.bind(this);

        AppManager.getAppManager().addActivity(this);

        initHeader();

        categroyId=getIntent().getIntExtra("categroyId",-1);
        selectId=getIntent().getIntExtra("selectId",-1);

        if (categroyId==-1){
            getAllProduct();
        }else {
            getCategroyProduct();
        }

        // The adapter wraps this same list object, so later addAll and clear calls only need
        // notifyDataSetChanged.
        AllProductlList=new ArrayList<>();
        productDetailAdapter=new ProductDetailAdapter(this,AllProductlList,R.layout.item_product_detail);

        gvProduct.setAdapter(productDetailAdapter);
        gvProduct.setOnRefreshListener(this);
        // BOTH enables pull-down, which reloads from page 1, and pull-up, which loads the next
        // page.
        gvProduct.setMode(PullToRefreshBase.Mode.BOTH);
        gvProduct.setOnItemClickListener(this);

    }

    /**
     * 初始化头部
     */
    private void initHeader() {
        TextView tvTitle = (TextView) findViewById(R.id.title);
            ImageButton imBack = (ImageButton) findViewById(R.id.back);
            imBack.setOnClickListener(this);
            tvTitle.setText(getValue(R.string.product_search));

        ImageButton imSearch=(ImageButton)findViewById(R.id.search);
        imSearch.setVisibility(View.VISIBLE);
        imSearch.setOnClickListener(this);

    }

    //获取所有商品
    private void getAllProduct(){

        showProgressDialog(this);
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        InternetConfig config = new InternetConfig();
        config.setKey(0);
        params.put("pageSize", pageSize + "");
        params.put("pageIndex", pageIndex + "");

        FastHttpHander.ajaxWebServer("http://api.exhibition.example/OnlineExhibitionWebService.asmx","GetProductList",params,config,this);

    }

    //获取某类商品
    private void getCategroyProduct(){

        showProgressDialog(this);
        InternetConfig config=new InternetConfig();
        config.setKey(1);

        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("typeId",categroyId+"");
        if (selectId==-1){
            params.put("subTypeId","");
        }else {
            params.put("subTypeId",selectId+"");
        }

        params.put("pageSize",pageSize+"");
        params.put("pageIndex",pageIndex+"");

        FastHttpHander.ajaxWebServer("http://api.exhibition.example/OnlineExhibitionWebService.asmx","GetProductListByType",params,config,this);
    }

    @InjectHttpOk
    private void ok(ResponseEntity entity) {

        dismissProgressDialog();
        // Ends the refresh indicator no matter which gesture started the request.
        gvProduct.onRefreshComplete();

        String result = entity.getContentAsString();

        switch (entity.getKey()) {
            case 0:

                try {
                    JSONObject object=new JSONObject(result);

                    if (object.optInt("status")==0){

                        JSONArray jsonArray=object.optJSONArray("data");
                        // When the server's total equals the current page, for example total 3
                        // after page 3 has loaded, footerUnable is called on the shared
                        // PullToRefreshManager.
                        if (object.optInt("total")==pageIndex){

                            PullToRefreshManager.getInstance().footerUnable();
                        }

                        // Each page is appended rather than replacing the list, so earlier pages
                        // stay in the grid.
                        AllProductlList.addAll(ProductDetailBean.getList(jsonArray));
                        productDetailAdapter.notifyDataSetChanged();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    gvProduct.onRefreshComplete();

                }

                break;
            // The category request is handled the same way as key 0.
            case 1:

                try {
                    JSONObject object=new JSONObject(result);

                    if (object.optInt("status")==0){

                        JSONArray jsonArray=object.optJSONArray("data");

                        if (object.optInt("total")==pageIndex){

                            PullToRefreshManager.getInstance().footerUnable();
                        }

                        AllProductlList.addAll(ProductDetailBean.getList(jsonArray));
                        productDetailAdapter.notifyDataSetChanged();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
        }

    }

    @InjectHttpErr
    private void err(ResponseEntity entity) {
        // Undoes the increment made in onPullUpToRefresh, so the next pull-up asks for the failed
        // page again. For example, a failed load of page 3 sets pageIndex back to 2, and page 1 is
        // never lowered.
        if (pageIndex > 1) pageIndex--;

        dismissProgressDialog();
        gvProduct.onRefreshComplete();
        ToastUtil.showToast(this, R.string.error_text);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:

                finish();
                break;
            case R.id.search:

                Intent intent=new Intent();
                intent.setClass(this, SearchActivity2.class);
                intent.putExtra("search_type","0");
                startActivity(intent);

                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        Intent intent=new Intent();
        intent.setClass(this,ProductDeailActivity2.class);
        // Uses the same groduct_Id key as the recommendation grid in ExhibitionActivity3.
        intent.putExtra("groduct_Id",AllProductlList.get(position).getProduct_ID());
        startActivity(intent);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {

        // Clearing the list and notifying right away empties the grid, so the reloaded page 1 is
        // not appended after old rows.
        AllProductlList.clear();
        pageIndex=1;
        productDetailAdapter.notifyDataSetChanged();
        if (categroyId==-1){
            getAllProduct();
        }else {
            getCategroyProduct();
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {

        // Incremented before the request so that it asks for the next page; err reverses this if
        // the request fails.
        pageIndex++;

        if (categroyId==-1){
            getAllProduct();
        }else {
            getCategroyProduct();
        }
    }
}
