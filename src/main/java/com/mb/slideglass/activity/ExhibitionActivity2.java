/*
 * Lets the user browse products in a pull-to-refresh grid, filtered by a top-level category and a
 * subcategory chosen from drop-down popups. Every request goes through FastHttpHander with an
 * InternetConfig key, and the success callback switches on that key: 0 loads top-level categories,
 * 1 subcategories, 2 products of the chosen category, 3 the unfiltered product list.
 * selectOnePosition, selectTwoPosition and pageIndex decide which product request a refresh or
 * page load sends, and all product pages are appended to one shared list behind the grid adapter.
 */
package com.mb.slideglass.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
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
import com.mb.slideglass.adapter.PopTalentsAdapter;
import com.mb.slideglass.adapter.ProductDetailAdapter;
import com.mb.slideglass.app.AppManager;
import com.mb.slideglass.bean.ExhibitionCategroyBean;
import com.mb.slideglass.bean.ProductDetailBean;
import com.mb.slideglass.util.ToastUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExhibitionActivity2 extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<GridView>,AdapterView.OnItemClickListener {

    /**
     * Every request in this class posts to this web service, and the method name passed with it
     * selects the operation.
     */
    private static final String AJAX_URL = "http://api.exhibition.example/OnlineExhibitionWebService.asmx";

    @Bind(R.id.tv_all_categroy)
    TextView tvAllCategroy;//所有分类

    @Bind(R.id.ll_all_categroy)
    LinearLayout llAllCategroy;//所有分类

    @Bind(R.id.tv_all_product)
    TextView tvAllProduct;//所有产品

    @Bind(R.id.ll_all_product)
    LinearLayout llAllProduct;//所有产品
    @Bind(R.id.ll_no_data)
    LinearLayout ll_no_data;//无数据提示

    @Bind(R.id.gv_product)
    PullToRefreshGridView gvProduct;

    /**
     * Only one popup is kept. showPopWindow dismisses the previous one before replacing it, and
     * onDestroy dismisses whatever is left.
     */
    private PopupWindow popupWindow = null;
    private ProductDetailAdapter productDetailAdapter;

    /**
     * Both category lists get a placeholder entry with no ID inserted at index 0 when they load,
     * so a list position also counts that entry.
     */
    private List<ExhibitionCategroyBean> oneCategroyList;
    private List<ExhibitionCategroyBean> twoCategroyList;
    /**
     * Backs the grid adapter directly, so it must be cleared or appended to in place and followed
     * by notifyDataSetChanged, never replaced.
     */
    private List<ProductDetailBean> AllProductlList;

    /**
     * -1 means no top-level category is chosen, which makes refreshes fetch the unfiltered list
     * through getAllProduct.
     */
    private int selectOnePosition = -1;
    private int selectTwoPosition = -1;

    /**
     * pageIndex is 1-based and is increased before a page request is sent, so the error callback
     * decrements it to undo a failed page.
     */
    private int pageSize=20;
    private int pageIndex=1;

    private static final String TAG = "ExhibitionActivity2";
    /**
     * Holds the last clicked header view, used later as the anchor when a category response opens
     * its popup.
     */
    private View view;
    /**
     * Checked by the subcategory response: 1 opens the subcategory popup, 0 applies the first
     * subcategory and loads its products at once.
     */
    private int clickType;//判断点击一级分类还是二级分类


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exhibition2);
        // Binding has to come before setOnClick and the grid setup below, because those use the
        // bound fields.
        ButterKnife.bind(this);
        AppManager.getAppManager().addActivity(this);
        initHeader();
        setOnClick();
        // The product list is created after this request is sent. The callback that appends to it
        // runs later, when the response arrives.
        getAllProduct();
        AllProductlList = new ArrayList<>();
        productDetailAdapter = new ProductDetailAdapter(this, AllProductlList, R.layout.item_product_detail);
        gvProduct.setAdapter(productDetailAdapter);
        gvProduct.setOnRefreshListener(this);
        // BOTH enables pull-down, which reloads page 1, and pull-up, which loads the next page.
        gvProduct.setMode(PullToRefreshBase.Mode.BOTH);
        gvProduct.setOnItemClickListener(this);
        // Sent at startup with no header view clicked yet, so the response fills oneCategroyList
        // but opens no popup.
        getOneCategroy();
    }

    /**
     * 获取所有产品
     */
    private void getAllProduct() {
        showProgressDialog(ExhibitionActivity2.this);
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        InternetConfig config = new InternetConfig();
        // Key 3 routes the response to the unfiltered-list branch of ok and lets err roll back
        // pageIndex.
        config.setKey(3);
        map.put("pageSize", pageSize+"");
        map.put("pageIndex", pageIndex+"");
        FastHttpHander.ajaxWebServer(AJAX_URL,
                "GetProductList", map, config, this);
    }

    /**
     * 获取一级分类
     */
    private void getOneCategroy() {
        InternetConfig config = new InternetConfig();
        // No parameters are sent, and the response opens the top-level popup only when a header
        // view has been clicked.
        config.setKey(0);
        FastHttpHander.ajaxWebServer(AJAX_URL,
                "GetProductType",config, this);
    }

    /**
     * 获取二级分类
     */
    private void getTwoCategroy() {
        InternetConfig config = new InternetConfig();
        config.setKey(1);
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        // Reads the selected top-level entry's ID, so selectOnePosition must be a valid index.
        // onClick checks it is not -1 before calling this.
        map.put("typeId", oneCategroyList.get(selectOnePosition).getId() + "");
        FastHttpHander.ajaxWebServer(AJAX_URL,
                "GetProductSubType", map, config, this);
    }

    /**
     * 获取选中分类下的产品
     */
    private void getCategroyProduct() {
        showProgressDialog(ExhibitionActivity2.this);
        InternetConfig config = new InternetConfig();
        config.setKey(2);
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        map.put("typeId", oneCategroyList.get(selectOnePosition).getId() + "");
        // subTypeId is sent empty, meaning the whole top-level category, when no subcategories are
        // loaded, the list is empty, or either the chosen entry or the subcategory label is the
        // "所有产品" placeholder. Otherwise the chosen subcategory's ID is sent.
        if (twoCategroyList!=null) {
            if (twoCategroyList.size() == 0) {
                map.put("subTypeId","");
            } else {
                if (twoCategroyList.get(selectTwoPosition).getTypeName().equals("所有产品")||tvAllProduct.getText().toString().equals("所有产品")) {
                    //直接访问一级分类下面的所有产品
                    map.put("subTypeId", "");
                }else {
                    map.put("subTypeId", twoCategroyList.get(selectTwoPosition).getId() + "");
                }
            }
        }else {
            map.put("subTypeId","");
        }
        // Paging uses the same pageSize and pageIndex as the unfiltered list, so refresh handlers
        // can switch between the two requests freely.
        map.put("pageSize", pageSize+"");
        map.put("pageIndex", pageIndex+"");
        FastHttpHander.ajaxWebServer(AJAX_URL,
                "GetProductListByType", map, config, this);
    }

    private void setOnClick() {
        llAllCategroy.setOnClickListener(this);
        llAllProduct.setOnClickListener(this);
    }

    private void initHeader() {
        TextView title = (TextView) findViewById(R.id.title);
        ImageButton back = (ImageButton) findViewById(R.id.back);
        back.setOnClickListener(this);
        title.setText("产品查找");
        ImageButton ibSearch= (ImageButton) findViewById(R.id.search);
        ibSearch.setVisibility(View.VISIBLE);
        ibSearch.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Kept so the asynchronous category response knows which header to drop the popup under.
        view=v;
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.ll_all_categroy://点击了所有分类
                // Resets paging so that a category chosen from the coming popup starts at page 1.
                pageIndex=1;
                clickType=0;
                getOneCategroy();
                break;
            case R.id.ll_all_product://点击了所有产品
                pageIndex=1;
                // Subcategories depend on a chosen top-level category, so the request is refused
                // while none is selected.
                if (selectOnePosition==-1) {
                    ToastUtil.showToast(this, "请先选择分类");
                }else {
                    clickType=1;
                    getTwoCategroy();
                }
                break;
            case R.id.search://点击了搜索
                Intent intent = new Intent(this, SearchActivity.class);
                // The search screen is told which kind of search to run through this extra.
                intent.putExtra("SeachType", "2");
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    private void showPopWindow(final View v, final String[] data, final int popPosition) {
        //设置popupWindow的布局
        View searchTypeView = getLayoutInflater().inflate(R.layout.pop_exhibition, null);
        // Dismissing before replacing stops two popups being shown at once when a new category
        // response arrives.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        popupWindow = new PopupWindow(searchTypeView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // 需要设置背景，点击外边可消失
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // 设置此参数获得焦点，否则无法点击
        popupWindow.setFocusable(true);
        // Opens just below the clicked header, shifted down by 22 pixels.
        popupWindow.showAsDropDown(v, 0, 22);
        ListView lvDroplist = (ListView) searchTypeView.findViewById(R.id.lv_droplist);
        lvDroplist.setAdapter(new PopTalentsAdapter(this, data));

        TextView tvTextView1 = (TextView) searchTypeView.findViewById(R.id.tv_1);
        TextView tvTextView2 = (TextView) searchTypeView.findViewById(R.id.tv_2);
        // popPosition 0 (top-level) removes tv_1 and keeps tv_2's space, and 1 (subcategory) does
        // the reverse. This appears to set the popup's horizontal alignment under its header.
        if (popPosition == 0) {
            tvTextView1.setVisibility(View.GONE);
            tvTextView2.setVisibility(View.INVISIBLE);
        } else {
            tvTextView1.setVisibility(View.INVISIBLE);
            tvTextView2.setVisibility(View.GONE);
        }

        lvDroplist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking index 0 gives the "所有分类" placeholder, which has no ID. The label check
                // below then calls getAllProduct instead of getCategroyProduct, which would send
                // that missing ID.
                if (popPosition == 0) {//popwindow弹出的是一级标题
                    selectOnePosition = position;
                    tvAllCategroy.setText(oneCategroyList.get(position).getTypeName());
                    // A new top-level choice resets the subcategory label, so getCategroyProduct
                    // sends an empty subTypeId for the whole category.
                    tvAllProduct.setText("所有产品");
                    AllProductlList.clear();
                    // pageIndex is reset here but not in the else branch, which relies on the
                    // reset in onClick.
                    if (tvAllCategroy.getText().toString().equals("所有分类")) {
                        pageSize=20;
                        pageIndex=1;
                        getAllProduct();//直接获取所有产品
                    } else {
                        getCategroyProduct();
                    }

                } else {
                    selectTwoPosition = position;
                    tvAllProduct.setText(twoCategroyList.get(position).getTypeName());
                    String oneString = tvAllCategroy.getText().toString();
                    String twoString = tvAllProduct.getText().toString();
                    AllProductlList.clear();
                    // Only when both labels are placeholders does the screen return to the
                    // unfiltered list, resetting selectOnePosition so later refreshes also use
                    // getAllProduct.
                    if (oneString.equals("所有分类") && twoString.equals("所有产品")) {
                        selectOnePosition = -1;
                        //选中了所有分类和所有产品，全局搜索所有产品
                        pageSize=20;
                        pageIndex=1;
                        getAllProduct();//直接获取所有产品
                    } else { //否则获取选中分类下的产品
                        getCategroyProduct();
                    }
                }
                popupWindow.dismiss();
            }
        });
    }


    @InjectHttpOk
    private void ok(ResponseEntity r) {
        // Progress and refresh indicators are stopped first, on every key and whether or not
        // parsing succeeds.
        dismissProgressDialog();
        gvProduct.onRefreshComplete();
        String content = r.getContentAsString();
        // The key is the value set on the InternetConfig of the request this response answers.
        switch (r.getKey()) {
            case 0:
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(content);
                    if (jsonObject.optInt("status") == 0) {
                        JSONArray jsonArray = jsonObject.optJSONArray("data");
                        oneCategroyList = ExhibitionCategroyBean.getList(jsonArray);
                        ExhibitionCategroyBean exhibitionCategroyBean=new ExhibitionCategroyBean();
                        exhibitionCategroyBean.setTypeName("所有分类");
                        // Inserting the placeholder at 0 shifts every server category one position
                        // along, so popup position i maps to oneCategroyList index i.
                        oneCategroyList.add(0, exhibitionCategroyBean);
                        final String[] data = new String[oneCategroyList.size()];
                        for (int i = 0; i < oneCategroyList.size(); i++) {
                            data[i] = oneCategroyList.get(i).getTypeName();
                        }
                        if (view != null) showPopWindow(view, data, 0); // also called from onCreate, before any click
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
            case 1:
                try {
                    JSONObject json = new JSONObject(content);
                    if (json.optInt("status") == 0) {
                        JSONArray jsonArray = json.optJSONArray("data");
                        twoCategroyList = ExhibitionCategroyBean.getList(jsonArray);
                        ExhibitionCategroyBean exhibitionCategroyBean=new ExhibitionCategroyBean();
                        exhibitionCategroyBean.setTypeName("所有产品");
                        twoCategroyList.add(0, exhibitionCategroyBean);
                        // The "所有产品" placeholder is selected by default, so a following
                        // getCategroyProduct sends an empty subTypeId.
                        selectTwoPosition=0;
                        // After the placeholder insert the list is never empty, so the size check
                        // always takes the first branch.
                        if (clickType==0) {
                            if (twoCategroyList.size()>0) {
                                tvAllProduct.setText(twoCategroyList.get(0).getTypeName());
                            }else {
                                tvAllProduct.setText("所有产品");
                            }

                            getCategroyProduct();
                            AllProductlList.clear();
                        }else {
                            final String[] data = new String[twoCategroyList.size()];
                            for (int i = 0; i < twoCategroyList.size(); i++) {
                                data[i] = twoCategroyList.get(i).getTypeName();
                            }
                            showPopWindow(view, data, 1);
                        }


                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
            case 2:
                try {
                    JSONObject json = new JSONObject(content);
                    if (json.optInt("status") == 0) {
                        Log.i(TAG, json+"");
                        JSONArray jsonArray = json.optJSONArray("data");
                        int total = json.optInt("total");
                        // For example, a total of 3 with pageIndex 3 disables the footer, so no
                        // further page can be pulled.
                        if((total) == pageIndex){//已到最后一页
                            PullToRefreshManager.getInstance().footerUnable();
                        }
                        // Pages are appended, so a new filter must clear the list before
                        // requesting, as the popup handler and pull-down do.
                        AllProductlList.addAll(ProductDetailBean.getList(jsonArray));
                        // The empty-data hint is only updated for category results, not for the
                        // unfiltered list.
                        if(AllProductlList.size()==0){
                            ll_no_data.setVisibility(View.VISIBLE);
                        }else{
                            ll_no_data.setVisibility(View.GONE);
                        }
                        productDetailAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 3:
                try {
                    JSONObject jsonObjectAll = new JSONObject(content);
                    if (jsonObjectAll.optInt("status") == 0) {
                        JSONArray jsonArray = jsonObjectAll.optJSONArray("data");
                        int total = jsonObjectAll.optInt("total");
                        if((total) == pageIndex){//已到最后一页
                            PullToRefreshManager.getInstance().footerUnable();
                        }
                        AllProductlList.addAll(ProductDetailBean.getList(jsonArray));
                        productDetailAdapter.notifyDataSetChanged();
                    }
                    // Runs after any parseable response, whatever its status, so pulls after an
                    // unfiltered load request the unfiltered list again.
                    selectOnePosition=-1;
                } catch (JSONException e) {
                    e.printStackTrace();
                    gvProduct.onRefreshComplete();
                }
                break;
        }
    }

    @InjectHttpErr
    private void err(ResponseEntity r) {
        dismissProgressDialog();
        gvProduct.onRefreshComplete();
        // Only the product requests change pageIndex, so only they roll it back. For example, a
        // failed pull-up from page 1 to 2 returns it to 1.
        if (r.getKey() == 2 || r.getKey() == 3) {
            pageIndex--;
        }
        ToastUtil.showToast(ExhibitionActivity2.this, R.string.error_text);
    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps a popup from staying attached to an activity that has been
        // destroyed.
        super.onDestroy();
        //用于当页面关闭时，popwindow如果正在显示，要消掉他
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
        // Clears and redraws before requesting so page 1 replaces the list rather than being
        // appended to old rows.
        AllProductlList.clear();
        pageIndex=1;
        productDetailAdapter.notifyDataSetChanged();
        if(selectOnePosition==-1){
            getAllProduct();
        }else{
            getCategroyProduct();
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
        // Incremented before the request. err decrements it again if the request fails.
        pageIndex++;
        if(selectOnePosition==-1){
            getAllProduct();
        }else{
            getCategroyProduct();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent=new Intent();
        intent.setClass(this,ProductDeailActivity2.class);
        // The grid position indexes the shared list directly, the same list the adapter displays.
        intent.putExtra("groduct_Id",AllProductlList.get(position).getProduct_ID());
        startActivity(intent);
    }

}
