/*
 * Lists the current user's collected products and lets them delete one. On every onResume the
 * collection is fetched with key 0, and ok rebuilds productList and a new adapter from
 * data.ProductList, then attaches the delete callback. A delete sends DeleteMyCollection with key
 * 1. On success ok clears the list and fetches it again, so the screen matches the server after
 * each delete. Tapping a row opens that product's detail screen.
 */
package com.mb.slideglass.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.internet.FastHttpHander;
import com.android.pc.ioc.internet.InternetConfig;
import com.android.pc.ioc.internet.ResponseEntity;
import com.mb.slideglass.R;
import com.mb.slideglass.activity.ProductDeailActivity2;
import com.mb.slideglass.adapter.CollectProductAdapter;
import com.mb.slideglass.app.App;
import com.mb.slideglass.bean.CollectProductBean;
import com.mb.slideglass.util.ToastUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductCollectFragment extends Fragment implements AdapterView.OnItemClickListener {

    private ListView lv_list;
    private CollectProductAdapter adapter;

    /**
     * Replaced whole by each successful fetch, not appended to, so repeated onResume calls do not
     * duplicate rows.
     */
    private List<CollectProductBean> productList = new ArrayList<CollectProductBean>();
    private int position;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fr_exhibition, container, false);
        lv_list = (ListView) view.findViewById(R.id.lv_list);
        // No request is made here; the first load comes from onResume, which the lifecycle runs
        // after the view exists.
        return view;
    }

    private void getCollectList() {
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        InternetConfig config = new InternetConfig();
        config.setKey(0);
        // Sends the user id from App.app.getUser_2(); if that returns null, this line throws a
        // NullPointerException.
        map.put("uid", App.app.getUser_2().userid);
        FastHttpHander.ajaxWebServer("http://appapi.service-host.example/ShoopingWebService.asmx", "GetMyCollections", map,
                config, this);
    }

    @InjectHttpOk
    private void ok(ResponseEntity re) {
        String content = re.getContentAsString();
        JSONObject object;
        switch (re.getKey()) {
            case 0:
                try {
                    object = new JSONObject(content);
                    if (object.optInt("status") == 0) {
                        JSONObject data = object.optJSONObject("data");
                        // A new list and adapter are built on every fetch, so the click and delete
                        // listeners have to be attached again each time, as the next lines do.
                        productList = CollectProductBean.getList(data.optJSONArray("ProductList"));
                        adapter = new CollectProductAdapter(getActivity(), productList);
                        lv_list.setAdapter(adapter);
                        lv_list.setOnItemClickListener(this);
                        // Attaches the delete callback to the adapter just created; the adapter
                        // from an earlier fetch is no longer shown.
                        delete(productList);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            case 1:
                try {
                    object = new JSONObject(content);
                    int status = object.optInt("status");
                    String msg = object.optString("msg");
                    // Status 0 means the delete succeeded. Any other status only shows the
                    // server's msg and leaves the rows as they are.
                    if (status == 0) {
                        ToastUtil.showToast(getActivity(), msg, Toast.LENGTH_SHORT);
                        // Clearing and notifying removes the rows at once, before the new fetch
                        // fills the list again.
                        productList.clear();
                        adapter.notifyDataSetChanged();
                        getCollectList();
                    } else {
                        ToastUtil.showToast(getActivity(), msg, Toast.LENGTH_SHORT);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }

    }

    private void delete(List<CollectProductBean> list) {

        // The callback reads the collect id from the adapter's item at the reported position, so
        // it refers to the rows currently shown.
        adapter.setOnDeleteClickListener(new CollectProductAdapter.OnDeleteClickListener() {
            private int position;

            @Override
            public void getId(int position) {
                this.position = position;
                String id = ((CollectProductBean) adapter.getItem(position)).getCollect_id();
                deleteCollect(id);
            }
        });
    }

    protected void deleteCollect(String id) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        InternetConfig config = new InternetConfig();
        // Key 1 sends this response to ok's case 1.
        config.setKey(1);
        map.put("id", id);
        FastHttpHander.ajaxWebServer("http://appapi.service-host.example/ShoopingWebService.asmx", "DeleteMyCollection", map,
                config, this);
    }

    @InjectHttpErr
    private void err(ResponseEntity re) {
        // The same error toast is shown for both the fetch and the delete, and the list is left
        // unchanged.
        ToastUtil.showToast(getActivity(), R.string.error_text);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), ProductDeailActivity2.class);
        // The product id goes out under the extra key "groduct_Id", spelled as written, the same
        // key the other fragments use for ProductDeailActivity2.
        intent.putExtra("groduct_Id", productList.get(position).getProdId());
        startActivity(intent);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetches again on every resume, for example after returning from a product's detail
        // screen, so changes made elsewhere appear.
        getCollectList();
    }
}
