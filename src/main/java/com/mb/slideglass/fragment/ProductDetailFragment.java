/*
 * Shows a paged grid of exhibition products: pull down to reload from page 1, pull up for the next
 * page. Each request goes through getProductList, which shows a progress dialog and sends
 * pageIndex. Both ok and err dismiss the dialog and end the refresh animation. ok appends the page
 * to list and, when the server's total equals the page just loaded, disables the footer through
 * PullToRefreshManager. Tapping a cell opens that product's detail screen.
 */
package com.mb.slideglass.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.internet.FastHttpHander;
import com.android.pc.ioc.internet.InternetConfig;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.ioc.view.PullToRefreshManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.mb.slideglass.R;
import com.mb.slideglass.activity.ProductDeailActivity2;
import com.mb.slideglass.adapter.ProductDetailAdapter;
import com.mb.slideglass.bean.ProductDetailBean;
import com.mb.slideglass.util.ToastUtil;
import com.mb.slideglass.views.ProgressDialog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductDetailFragment extends Fragment implements PullToRefreshBase.OnRefreshListener2<GridView> {
    private PullToRefreshGridView gv_productdetail;
    private ProductDetailAdapter adapter;
    private List<ProductDetailBean> list;

    /**
     * Created when first needed and set back to null after each dismiss, so each request builds a
     * dialog for the current activity.
     */
    private ProgressDialog progressDialog = null;

    /**
     * Kept as an int and turned into a String when put into the parameter map.
     */
    private int pageSize = 20;
    private int pageIndex = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fr_product_detail, container, false);

        gv_productdetail = (PullToRefreshGridView) view.findViewById(R.id.gv_productdetail);
        getProductList();
        list = new ArrayList<ProductDetailBean>();
        adapter = new ProductDetailAdapter(getActivity(), list, R.layout.item_product_detail);
        gv_productdetail.setAdapter(adapter);
        gv_productdetail.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), ProductDeailActivity2.class);
                intent.putExtra("groduct_Id", list.get(position).getProduct_ID());
                startActivity(intent);
            }
        });

        gv_productdetail.setOnRefreshListener(this);
        // BOTH enables both gestures: pulling down calls onPullDownToRefresh and pulling up calls
        // onPullUpToRefresh.
        gv_productdetail.setMode(PullToRefreshBase.Mode.BOTH);

        return view;
    }

    private void getProductList() {
        // The dialog is shown for every request, including requests started by a pull.
        showProgressDialog(getActivity());
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        InternetConfig config = new InternetConfig();
        config.setKey(0);
        map.put("pageSize", pageSize + "");
        map.put("pageIndex", pageIndex + "");
        FastHttpHander.ajaxWebServer("http://appapi.service-host.example/OnlineExhibitionWebService.asmx", "GetProductList",
                map, config, this);

    }

    @InjectHttpOk
    private void ok(ResponseEntity re) {
        dismissProgressDialog();
        gv_productdetail.onRefreshComplete();
        String content = re.getContentAsString();
        JSONObject object;
        switch (re.getKey()) {
            case 0:
                try {
                    object = new JSONObject(content);
                    int status = object.optInt("status");
                    if (status == 0) {
                        JSONArray array = object.optJSONArray("data");
                        // total is compared with the page just requested, as if it were the last
                        // page number. With total 3, loading page 3 disables the footer, while
                        // page 2 leaves it enabled.
                        if (object.optInt("total") == pageIndex) {
                            PullToRefreshManager.getInstance().footerUnable();
                        }
                        // The page is appended after the footer check, so the last page's rows are
                        // still added.
                        list.addAll(ProductDetailBean.getList(array));
                        adapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    gv_productdetail.onRefreshComplete();
                }
                break;
        }

    }

    // 显示dialog

    private void showProgressDialog(Context context) {
        // An existing dialog is reused rather than created twice.
        if (progressDialog == null) {
            progressDialog = ProgressDialog.createDialog(context);
        }
        progressDialog.show();
    }

    // 关闭dialog

    private void dismissProgressDialog() {
        // Only a dialog that is showing is dismissed and dropped; otherwise the reference stays
        // for the next show.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @InjectHttpErr
    private void err(ResponseEntity re) {
        // Rolls back the pull-up increment. A failed load of page 2 sets pageIndex back to 1, so
        // the next pull-up asks for page 2 again.
        if (pageIndex > 1) pageIndex--;
        dismissProgressDialog();
        ToastUtil.showToast(getActivity(), R.string.error_text);
        gv_productdetail.onRefreshComplete();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
        // The rows and page number are reset before the request, so the reload starts at page 1
        // and does not add to the old rows.
        list.clear();
        pageIndex = 1;
        adapter.notifyDataSetChanged();
        getProductList();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
        // The increment comes first so that getProductList sends the next page.
        pageIndex++;
        getProductList();
    }
}
