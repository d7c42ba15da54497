/*
 * Shows a two-level product category browser beside a grid of recommended products. The screen is
 * filled from three web service calls whose replies all come back to the single ok method. They
 * are told apart by the key set on each request: 0 for top-level types, 1 for subtypes and 2 for
 * recommendations. onCreate starts the top-level and recommendation requests, and the top-level
 * reply then triggers the subtype request for the selected row. selectOnePosition is shared by the
 * left list click, the subtype request and the upper grid click, so that a tapped subtype is
 * paired with its top-level category. Taps pass ids to ExhibitionListActivity or to the product
 * detail screen.
 */
package com.mb.slideglass.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.internet.FastHttpHander;
import com.android.pc.ioc.internet.InternetConfig;
import com.android.pc.ioc.internet.ResponseEntity;
import com.mb.slideglass.R;
import com.mb.slideglass.adapter.ExhibitionLeftCategroyAdapter;
import com.mb.slideglass.adapter.ExhibitionRightBottomAdapter;
import com.mb.slideglass.adapter.ExhibitionRightTopAdapter;
import com.mb.slideglass.app.AppManager;
import com.mb.slideglass.bean.ExhibitionCategroyBean;
import com.mb.slideglass.bean.ProductDetailBean;
import com.mb.slideglass.util.ToastUtil;
import com.mb.slideglass.views.MyGridView;

import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 展览(商品分类)
 */
public class ExhibitionActivity3 extends BaseActivity implements View.OnClickListener {

    /**
     * Filled by ExhibitionActivity3$$ViewBinder through ButterKnife.bind, which assigns these
     * fields directly, so they cannot be private.
     */
    ListView leftListview;
    MyGridView rightGridTop;
    MyGridView rightGridBottom;

    TextView tvRecommendProd;

    /**
     * Top-level categories from the server, with a synthetic all-products entry (id -1) placed at
     * index 0, so left list positions map straight onto this list.
     */
    private List<ExhibitionCategroyBean> oneCategroyList;
    /**
     * Subtypes of the selected top-level category, replaced on every key 1 reply and indexed by
     * position in the upper grid.
     */
    private List<ExhibitionCategroyBean> twoCategroyList;
    /**
     * Recommended products, indexed by position in the bottom grid.
     */
    private List<ProductDetailBean> productRecommendList;
    /**
     * Index into oneCategroyList of the selected top-level row. It starts at 1 because index 0 is
     * the all-products entry, so the first real category loads its subtypes on startup.
     */
    private int selectOnePosition=1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exhibition3);

        // Binding has to come before setItemOnclick and the reply handlers, which use the bound
        // views.
        ButterKnife.bind(this);
        AppManager.getAppManager().addActivity(this);

        initHeader();
        // Both requests start here, and their replies reach ok under keys 0 and 2.
        getOneCategroy();
        getProduct();
        setItemOnclick();

    }

    private void setItemOnclick() {

        //item是商品种类点击事件
        leftListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // When the tapped row is an ordinary category, the child views at indices 0 to
                // size-1 are reset to white, so only the new selection stays highlighted.
                for (int i=0;i<oneCategroyList.size();i++){

                    if(!oneCategroyList.get(position).getTypeName().equals(getValue(R.string.all_product))&&
                            !oneCategroyList.get(position).getTypeName().equals(getValue(R.string.unclassified))){

                        // only rows currently on screen exist as child views
                        View child=leftListview.getChildAt(i);
                        if (child!=null){
                            child.setBackgroundColor(getResources().getColor(R.color.color_white));
                        }
                    }
                }

                if(oneCategroyList.get(position).getTypeName().equals(getValue(R.string.all_product))){
                    // Passing -1 for both ids makes ExhibitionListActivity fetch the unfiltered
                    // product list.
                    startExhibitionList(-1,-1);
                }else if(oneCategroyList.get(position).getTypeName().equals(getValue(R.string.unclassified))){

                    // A selectId of -1 makes ExhibitionListActivity send an empty subTypeId, with
                    // this row's id as typeId.
                    startExhibitionList(-1,oneCategroyList.get(position).getId());
                }else {

                    selectOnePosition=position;
                    ListView listView=(ListView)parent;
                    listView.setTag(view);
                    view.setBackgroundColor(getResources().getColor(R.color.color_act));

                    // Requeried with the new selectOnePosition; the reply replaces twoCategroyList
                    // and the adapter of the upper grid.
                    getTwoCategroy();
                }
            }
        });

        //右上gridView的点击事件
        rightGridTop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Pairs the tapped subtype's id with the id of the row at selectOnePosition. For
                // example, subtype 7 under category 3 opens the list with selectId 7 and
                // categroyId 3.
                startExhibitionList(twoCategroyList.get(position).getId(),oneCategroyList.get(selectOnePosition).getId());

            }
        });

        rightGridBottom.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent=new Intent();
                intent.setClass(ExhibitionActivity3.this,ProductDeailActivity2.class);
                // The product id goes under the key groduct_Id, the same key
                // ExhibitionListActivity uses when it opens the detail screen.
                intent.putExtra("groduct_Id",productRecommendList.get(position).getProduct_ID());
                startActivity(intent);
            }
        });
    }

    /**
     * 初始化头信息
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

    /**
     * 商品分类
     */
    private void getOneCategroy() {

        // ok and err both call dismissProgressDialog for every key, so whichever reply arrives
        // first closes this dialog.
        showProgressDialog(this);
        InternetConfig config = new InternetConfig();
        // Key 0 sends the reply to the top-level branch of ok.
        config.setKey(0);
        FastHttpHander.ajaxWebServer("http://api.exhibition.example/OnlineExhibitionWebService.asmx"
                ,"GetProductType", config, this);
    }

    /**
     * 获取二级分类
     */
    private void getTwoCategroy(){

        InternetConfig internetConfig=new InternetConfig();
        internetConfig.setKey(1);

        LinkedHashMap<String, String> params=new LinkedHashMap<>();
        // Sends the id of the selected top-level row. With the starting selectOnePosition of 1,
        // that is the first category after the all-products entry.
        params.put("typeId", oneCategroyList.get(selectOnePosition).getId()+"");

        FastHttpHander.ajaxWebServer("http://api.exhibition.example/OnlineExhibitionWebService.asmx","GetProductSubType",params,internetConfig,this);

    }

    /**
     * 获取推荐商品
     */
    private void getProduct(){

        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        InternetConfig config = new InternetConfig();
        // Key 2 sends the reply to the recommendation branch. Only the first page of 10 products
        // is requested, and this screen loads no further pages.
        config.setKey(2);
        params.put("pageSize", "10");
        params.put("pageIndex", "1");

        FastHttpHander.ajaxWebServer("http://api.exhibition.example/OnlineExhibitionWebService.asmx","GetRecommendProductList",params,config,this);
    }

    /**
     * Receives the reply to any of the three requests. A status other than 0 leaves the views
     * unchanged, and malformed JSON is only logged.
     */
    @InjectHttpOk
    private void ok(ResponseEntity entity) {


        dismissProgressDialog();
        String result = entity.getContentAsString();

        switch (entity.getKey()) {
            case 0:
                //商品种类

                try {
                    JSONObject object=new JSONObject(result);

                    if (object.optInt("status")==0){

                        oneCategroyList = ExhibitionCategroyBean.getList(object.optJSONArray("data"));
                        ExhibitionCategroyBean categroyBean = new ExhibitionCategroyBean();
                        categroyBean.setTypeName(getValue(R.string.all_product));
                        // Clicks recognise this entry by its type name, not by this id.
                        categroyBean.setId(-1);
                        oneCategroyList.add(0, categroyBean);

                        ExhibitionLeftCategroyAdapter leftCategroyAdapter = new ExhibitionLeftCategroyAdapter(this, oneCategroyList,
                                R.layout.item_categroy_left,true);
                        leftListview.setAdapter(leftCategroyAdapter);

                        // A size above 1 means there is at least one real category besides the
                        // inserted entry; with none, no subtype request is made.
                        if (oneCategroyList.size() > 1) {
                            getTwoCategroy();
                        }

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
            case 1:

                try {
                    JSONObject object=new JSONObject(result);


                    if (object.optInt("status")==0){


                        twoCategroyList=ExhibitionCategroyBean.getList(object.optJSONArray("data"));
                        tvRecommendProd.setText("推荐产品");

                        ExhibitionRightTopAdapter rightTopAdapter=new ExhibitionRightTopAdapter(this,twoCategroyList,R.layout.item_categroy_right_top);
                        rightGridTop.setAdapter(rightTopAdapter);

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            case 2:

                try {
                    JSONObject object=new JSONObject(result);

                    if (object.optInt("status")==0){

                        // Unlike the other branches, getJSONArray throws when data is missing, and
                        // that exception lands in the catch below.
                        productRecommendList = ProductDetailBean.getList(object.getJSONArray("data"));
                        ExhibitionRightBottomAdapter productDetailAdapter = new ExhibitionRightBottomAdapter(this, productRecommendList,
                                R.layout.recyclerview_exhibition_item2);
                        rightGridBottom.setAdapter(productDetailAdapter);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }

    }

    /**
     * A failed request only closes the dialog and shows an error toast; the views keep whatever
     * they showed before.
     */
    @InjectHttpErr
    private void err(ResponseEntity entity) {

        dismissProgressDialog();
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

    /**
     * 点击商品种类跳转到商品列表界面
     * @param selectId：二级分类id
     * @param categroyId：一级分类id
     */
    private void startExhibitionList(int selectId,int categroyId){

        // The receiving screen treats a categroyId of -1 as all products and a selectId of -1 as
        // no subtype filter.
        Intent intent=new Intent();
        intent.setClass(this,ExhibitionListActivity.class);
        intent.putExtra("selectId",selectId);
        intent.putExtra("categroyId",categroyId);
        startActivity(intent);
    }


}
