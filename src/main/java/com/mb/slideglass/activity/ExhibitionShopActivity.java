/*
 * Shows an exhibition's halls as a horizontal tab menu, with a paged pull-to-refresh list of the
 * booths in the chosen hall below it. onCreate reads the exhibition id and sends the hall request
 * under key 0. ok fills names and list from that reply in the same order and hands them to the
 * menu through MenuAdapter. A page change, pull-down or pull-up sends the booth request under key
 * 1 for the hall at selectedPosition, using the current pageIndex, and ok appends each page to
 * exShoplist. Tapping a booth opens ExhibitionShopDetailActivity2 with its name, location number
 * and the exhibition title.
 */
package com.mb.slideglass.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.internet.FastHttpHander;
import com.android.pc.ioc.internet.InternetConfig;
import com.android.pc.ioc.internet.ResponseEntity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mb.slideglass.R;
import com.mb.slideglass.adapter.ExhobitionItemAdapter;
import com.mb.slideglass.app.AppManager;
import com.mb.slideglass.bean.EXShopItemBean;
import com.mb.slideglass.menu.BaseAdapter;
import com.mb.slideglass.menu.HorizontalScrollMenu;
import com.mb.slideglass.util.ToastUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExhibitionShopActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {
    private String name;
    private String eid;
    /**
     * Hall names shown as menu tabs; names[i] belongs to the hall whose id is list.get(i).
     */
    private String[] names;
    private String id="";
    private int selectedPosition;
    private String title="";
    /**
     * Sent as text in every booth request. pageIndex is the 1-based page number and goes back to 1
     * whenever the booth list is cleared.
     */
    private String pageSize="20";
    private int pageIndex=1;
    /**
     * Hall ids from the hall reply, in menu order, so a menu page number can index it. While it is
     * empty, no hall reply has arrived and booth requests are skipped.
     */
    private List<String> list = new ArrayList<String>();
    private HorizontalScrollMenu hsm_container;
    private PullToRefreshListView lv_list;
    /**
     * Backing list of the adapter. Pages are appended to it, so it must be cleared together with
     * setting pageIndex to 1 before reloading from the first page.
     */
    private List<EXShopItemBean> exShoplist;
    private ExhobitionItemAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_exhibition_shop);
        AppManager.getAppManager().addActivity(this);
        // id is the exhibition id sent with the hall request; title is passed on unchanged to the
        // detail screen.
        id=this.getIntent().getStringExtra("id");
        title=this.getIntent().getStringExtra("title");
        lv_list= (PullToRefreshListView) findViewById(R.id.lv_list);
        // Pull gestures on the list call onPullDownToRefresh and onPullUpToRefresh below.
        lv_list.setOnRefreshListener(this);
        exShoplist=new ArrayList<EXShopItemBean>();
        adapter=new ExhobitionItemAdapter(this,exShoplist,R.layout.item_ex_shop);
        lv_list.setAdapter(adapter);
        // The hall request is sent last, after the list and adapter exist, because its reply and
        // any later page change use lv_list, exShoplist and adapter.
        initMenuView();
    }

    @SuppressWarnings("unused")
    private void initHeaderView() {

        ImageButton btnBack = (ImageButton) findViewById(R.id.back);
        TextView tvTitle = (TextView) findViewById(R.id.title);
        tvTitle.setText(getValue(R.string.exhibitors));
        btnBack.setOnClickListener(this);
    }
    /**
     * 初始化菜单
     */
    private void initMenuView() {
        showProgressDialog(this);
        InternetConfig internetConfig =new InternetConfig();
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        // Key 0 makes ok and err treat the reply as the hall list.
        internetConfig.setKey(0);
        params.put("id", id);
        FastHttpHander.ajaxWebServer("http://appapi.example/ExhibitionWebService.asmx", "GetEMeetingRooms", params, internetConfig , this);
    }

    @InjectHttpOk
    private void ok(ResponseEntity r) {
        dismissProgressDialog();
        // Ends any running pull animation, whichever request this reply answers.
        lv_list.onRefreshComplete();
        JSONObject jsonObject = null;
        String content = r.getContentAsString();
        switch (r.getKey()) {
            case 0:
                try {
                    jsonObject=new JSONObject(content);
                    Log.i("Home", "" + jsonObject);
                    int code= jsonObject.optInt("status");
                    // Only status 0 is used; any other status leaves the menu and the list
                    // unchanged and shows no message.
                    if(code==0){
                        // A fresh list replaces the old one, so a repeated hall reply does not
                        // append duplicate ids.
                        list = new ArrayList<String>();
                        JSONArray jsonArray= jsonObject.optJSONArray("data");
                        names=new String[jsonArray.length()];
                        for (int i=0;i<jsonArray.length();i++){
                            JSONObject room=jsonArray.getJSONObject(i);
                            names[i]= room.optString("Name");
                            eid= room.optString("Id");
                            // Ids and names are filled in the same loop, so they share one index
                            // order.
                            list.add(eid);
                        }
                        hsm_container = (HorizontalScrollMenu) findViewById(R.id.hsm_container);
                        hsm_container.setSwiped(false);
                        hsm_container.setAdapter(new MenuAdapter());
                    }

                } catch (JSONException e) {

                    e.printStackTrace();
                }
                break;
            case 1:
                try {
                    jsonObject=new JSONObject(content);
                    int code=jsonObject.optInt("status");
                    if(code==0) {
                        JSONArray array= jsonObject.optJSONArray("data");
                        // Each page is appended, so a pull-up adds the next 20 rows below those
                        // already shown; page 2, for example, adds rows 21 to 40.
                        exShoplist.addAll(EXShopItemBean.getList(array));
                        adapter.notifyDataSetChanged();
                        // The click listener is set only after the first successful page, so taps
                        // before that do nothing.
                        lv_list.setOnItemClickListener(this);
                    }

                } catch (JSONException e) {

                    e.printStackTrace();
                }

                break;
        }
    }

    /**
     * Requests one page of booths for the hall at the given menu position, using the current
     * pageSize and pageIndex. Callers check that list is not empty first, because list.get would
     * throw otherwise.
     */
    private void initListView(int position) {
        showProgressDialog(this);
        InternetConfig internetConfig =new InternetConfig();
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        // Key 1 sends the reply to the booth branch in ok and makes err roll back pageIndex.
        internetConfig.setKey(1);
        params.put("erid",list.get(position));
        params.put("pageSize", pageSize);
        params.put("pageIndex", ""+pageIndex);
        FastHttpHander.ajaxWebServer("http://appapi.example/ExhibitionWebService.asmx", "GetEMeetingSpaceList", params, internetConfig , this);

    }

    @InjectHttpErr
    private void err(ResponseEntity r) {
        dismissProgressDialog();
        lv_list.onRefreshComplete();
        if (r.getKey() == 1) {
            // Undoes the increment made in onPullUpToRefresh. A failed load of page 3 leaves
            // pageIndex at 2, so the next pull-up asks for page 3 again.
            pageIndex--;
        }
        ToastUtil.showToast(getApplicationContext(), R.string.error_text);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent=new Intent();
        intent.setClass(this, ExhibitionShopDetailActivity2.class);
        // Position is shifted by one because the pull-to-refresh list counts its header view as
        // row 0, so row 1 is exShoplist element 0.
        intent.putExtra("name", exShoplist.get(position - 1).getName());
        intent.putExtra("LocationNo", exShoplist.get(position - 1).getLocationNo());
        intent.putExtra("title", title);
        startActivity(intent);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        //下拉更新
        exShoplist.clear();
        // The adapter is told at once, so the emptied list is drawn before the new first page
        // arrives.
        adapter.notifyDataSetChanged();
        pageIndex=1;
        if(list.size()!=0){
            initListView(selectedPosition);
        }else {
            // With no hall ids there is nothing to load, so the refresh indicator is closed here
            // rather than in ok or err.
            lv_list.onRefreshComplete();
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        //上拉加载
        pageIndex=pageIndex+1;
        if(list.size()!=0){
            initListView(selectedPosition);
        }else {
            lv_list.onRefreshComplete();
        }
    }

    /**
     * Gives the horizontal menu the hall names as tab labels plus one text view per tab, and
     * reloads the booth list when the menu page changes.
     */
    class MenuAdapter extends com.mb.slideglass.menu.BaseAdapter{

        @Override
        public List<String> getMenuItems() {
            return Arrays.asList(names);
        }

        @Override
        public List<View> getContentViews() {
            List<View> contentViews = new ArrayList<View>();
            View v;
            // Builds one content view per hall name, so the count matches getMenuItems.
            for (String name : names) {
                v=LayoutInflater.from(ExhibitionShopActivity.this).inflate(R.layout.content_view, null);
                ((TextView)v.findViewById(R.id.tv_content)).setText(name);
                contentViews.add(v);
            }
            return contentViews;
        }

        @Override
        public void onPageChanged(int id, boolean isManual) {
            // Clearing first keeps rows of the previous hall from mixing with the new hall's first
            // page.
            if(exShoplist!=null){
                exShoplist.clear();
                adapter.notifyDataSetChanged();
            }
            pageIndex=1;
            // Stored so that later pull gestures reload the same hall.
            selectedPosition=id;
            if(list.size()!=0){
                initListView(id);
            }

        }
    }



}
