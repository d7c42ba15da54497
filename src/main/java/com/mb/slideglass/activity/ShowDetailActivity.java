/*
 * Shows one exhibition's details, loaded from a web service by the "ID" extra of the launching
 * Intent. onCreate binds the header and views, then initList sends the detail request tagged with
 * key 0. The HTTP helper hands the response to the @InjectHttpOk or @InjectHttpErr method, and
 * ok() branches on the key. Key 0 fills the header views and the description WebView, and stores
 * the section texts and two booth arrays. Key 1 is sent when a logged-in user taps the apply tab;
 * it stores the user's type and company name, then shows the booth list. showType records which
 * list lv_list currently shows, and onItemClick indexes into that list.
 */
package com.mb.slideglass.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.internet.FastHttpHander;
import com.android.pc.ioc.internet.InternetConfig;
import com.android.pc.ioc.internet.ResponseEntity;
import com.mb.slideglass.R;
import com.mb.slideglass.adapter.ApplyShowAdapter;
import com.mb.slideglass.adapter.CanApplyAdapter;
import com.mb.slideglass.app.App;
import com.mb.slideglass.app.AppManager;
import com.mb.slideglass.bean.ApplyShowBean;
import com.mb.slideglass.util.SharkUtils;
import com.mb.slideglass.util.ToastUtil;
import com.mb.slideglass.util.WebviewUtils;
import com.mb.slideglass.views.CustomSingleDialog;
import com.mb.slideglass.views.MyListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements both listeners itself, so a single onClick handles every clickable view by its id,
 * and onItemClick serves lv_list whichever adapter is set on it.
 */
public class ShowDetailActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private TextView tv_show_detail;
    private TextView tv_book_tickets;
    private TextView tv_apply_show;
    private WebView tv_detail;
    private TextView tv_name;
    private TextView tv_address;
    private TextView tv_time;
    private ImageView iv_image;
    private TextView tv_map;

    private TextView tv_yet_enter;
    private TextView tv_can_apply;
    private TextView tv_defer_service;

    private MyListView lv_list;

    private LinearLayout ll_service;
    private LinearLayout ll_apply;

    private WindowManager.LayoutParams params;
    private PopupWindow popupWindow;

    private RelativeLayout rl_notice;
    private RelativeLayout rl_guide;
    private RelativeLayout rl_range;
    private RelativeLayout rl_transport;
    private RelativeLayout rl_hotelinfo;
    private RelativeLayout rl_route;
    private RelativeLayout rl_tourism;

    private String imageURL;
    private String locationMapURL;
    private String precautions;
    private String guide;
    private String range;
    private String transportation;
    private String hotelInfo;
    private String ridingRoute;
    private String weatherTravel;
    /**
     * Exhibition id taken from the "ID" Intent extra and sent as the "eid" parameter of the detail
     * request.
     */
    private String EID;
    private String name;

    /**
     * settledLists and applyList are rebuilt each time yetEnter or canApply runs, and onItemClick
     * indexes them by row position, so each must match the adapter currently set on lv_list.
     */
    private List<ApplyShowBean> settledLists;
    private List<ApplyShowBean> applyList;

    /**
     * "0" means lv_list shows the settled list and "1" means it shows the applicable list;
     * yetEnter and canApply write it, and onItemClick reads it.
     */
    private String showType = "0";

    /**
     * Raw arrays from the detail response; optJSONArray leaves them null until that response
     * arrives or if its keys are absent.
     */
    private JSONArray noApplyList;
    private JSONArray settledList;

    /**
     * ApplyEID and the four fields after it hold the chosen row's values just before
     * ApplyShowActivity is started.
     */
    String ApplyEID;

    private String booth_numbers;
    private String enterprise_names;
    private String prices;
    /**
     * The user's "Type" from the GetUserInfo response; onItemClick lets only the value "1" open
     * the booth application screen.
     */
    private String types;
    private String exhibitionTime;
    private String companyName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_show_detail);
        AppManager.getAppManager().addActivity(this);
        initHeader();
        initView();
        // Runs after initView because the response handler writes into the views bound there.
        initList();
    }

    private void initList() {
        // The caller must supply the "ID" extra; it is the only input this screen uses to pick
        // which exhibition to load.
        EID = getIntent().getStringExtra("ID");

        // The dialog is closed in ok() or err(), whichever receives the response.
        showProgressDialog(this);
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        InternetConfig config = new InternetConfig();
        // Key 0 tags this request so that ok() handles its response in case 0.
        config.setKey(0);
        params.put("eid",EID);
        Log.i("Home",EID);
        // The call is asynchronous; passing this makes the activity's annotated ok and err methods
        // receive the result.
        FastHttpHander.ajaxWebServer("http://api.exhibitions.example/ExhibitionWebService.asmx", "GetExhibitionDetail", params,
                config, this);
    }

    private void initHeader() {
        ImageButton search = (ImageButton)findViewById(R.id.search);
        ImageButton back = (ImageButton)findViewById(R.id.back);
        TextView title = (TextView)findViewById(R.id.title);
        title.setText("展会详情");
        // The header's search button is reused as a share button, with its own icon and
        // description; clicks on it reach the R.id.search case.
        search.setVisibility(View.VISIBLE);
        search.setBackgroundResource(R.drawable.share);
        search.setContentDescription(getString(R.string.share));
        search.setOnClickListener(this);
        back.setOnClickListener(this);
    }

    private void initView() {
        tv_show_detail = (TextView)findViewById(R.id.tv_show_detail);
        tv_name = (TextView)findViewById(R.id.tv_name);
        tv_address = (TextView)findViewById(R.id.tv_address);
        tv_time = (TextView)findViewById(R.id.tv_time);
        iv_image = (ImageView)findViewById(R.id.iv_image);
        tv_detail = (WebView)findViewById(R.id.tv_detail);
        tv_book_tickets = (TextView)findViewById(R.id.tv_book_tickets);
        tv_apply_show = (TextView)findViewById(R.id.tv_apply_show);
        tv_map = (TextView)findViewById(R.id.tv_map);
        tv_yet_enter = (TextView)findViewById(R.id.tv_yet_enter);
        tv_can_apply = (TextView)findViewById(R.id.tv_can_apply);
        ll_service = (LinearLayout)findViewById(R.id.ll_notice);
        ll_apply = (LinearLayout)findViewById(R.id.ll_apply);
        tv_defer_service = (TextView)findViewById(R.id.tv_defer_service);

        lv_list = (MyListView)findViewById(R.id.lv_list);

        rl_notice = (RelativeLayout)findViewById(R.id.rl_notice);
        rl_guide = (RelativeLayout)findViewById(R.id.rl_guide);
        rl_range = (RelativeLayout)findViewById(R.id.rl_range);
        rl_transport = (RelativeLayout)findViewById(R.id.rl_transport);
        rl_hotelinfo = (RelativeLayout)findViewById(R.id.rl_hotelinfo);
        rl_route = (RelativeLayout)findViewById(R.id.rl_route);
        rl_tourism = (RelativeLayout)findViewById(R.id.rl_tourism);

        tv_show_detail.setOnClickListener(this);
        tv_book_tickets.setOnClickListener(this);
        tv_apply_show.setOnClickListener(this);
        tv_defer_service.setOnClickListener(this);
        tv_map.setOnClickListener(this);
        tv_yet_enter.setOnClickListener(this);
        tv_can_apply.setOnClickListener(this);

        rl_notice.setOnClickListener(this);
        rl_guide.setOnClickListener(this);
        rl_range.setOnClickListener(this);
        rl_transport.setOnClickListener(this);
        rl_hotelinfo.setOnClickListener(this);
        rl_route.setOnClickListener(this);
        rl_tourism.setOnClickListener(this);

        // Initial state: the detail tab is selected and the WebView shown, and the settled sub-tab
        // is preselected so the list opens on settled booths.
        tv_show_detail.setSelected(true);
        tv_detail.setVisibility(View.VISIBLE);
        tv_yet_enter.setSelected(true);
        lv_list.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // One Intent is created per click and filled only by the branches that start an activity.
        Intent intent = new Intent();

        switch (v.getId()) {
            case R.id.tv_show_detail:
                // Each main tab follows the same order: clear all tab selections, hide all three
                // panes, then select this tab and show its pane.
                setMainBottomSelected();
                setButtonBisibility();
                tv_show_detail.setSelected(true);
                tv_detail.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_apply_show:
                // Applying needs a login. A request tagged with key 1 fetches the user's info, and
                // its response switches to the list pane. Without a login the login screen opens
                // and the tabs stay as they are.
                if(App.isLogin) {
                    LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
                    InternetConfig config = new InternetConfig();
                    config.setKey(1);
                    params.put("id", App.app.getUser_2().userid);
                    FastHttpHander.ajaxWebServer("http://api.exhibitions.example/VIPUserInfoWebService.asmx", "GetUserInfo", params,
                            config, this);
                }else{
                    startActivity(new Intent(this, LoginActivity.class));
                }
                break;
            case R.id.tv_book_tickets:
                // Only a title extra is passed to the web screen.
                intent.putExtra("title","申领门票");
                intent.setClass(this, WebViewActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_map:
                // locationMapURL stays null until the detail response has been handled.
                intent.putExtra("URL",locationMapURL);
                intent.setClass(this, BoothMapActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_defer_service:
                setMainBottomSelected();
                setButtonBisibility();
                tv_defer_service.setSelected(true);
                ll_service.setVisibility(View.VISIBLE);
                break;
            case R.id.back:
                finish();
                break;
            // Each section row opens NoticeActivity with a "Type" code and its text from the
            // detail response: 1 range, 2 guide, 3 transportation, 4 precautions, 5 hotel info, 6
            // riding route, 7 weather and travel.
            case R.id.rl_guide:
                intent.putExtra("Type","2");
                intent.putExtra("list",guide);
                intent.setClass(this, NoticeActivity.class);
                startActivity(intent);
                break;
            case R.id.search:
                // Shares the exhibition name and image URL, which are null before the detail
                // response arrives.
                SharkUtils.share(name, imageURL, getApplicationContext());
                break;

            // The two sub-tabs toggle each other's selection and reload lv_list with their own
            // list.
            case R.id.tv_yet_enter:
                tv_yet_enter.setSelected(true);
                tv_can_apply.setSelected(false);
                yetEnter();
                break;
            case R.id.tv_can_apply:
                tv_can_apply.setSelected(true);
                tv_yet_enter.setSelected(false);
                canApply();
                break;
            case R.id.rl_notice:
                intent.putExtra("list",precautions);
                intent.putExtra("Type", "4");
                intent.setClass(this, NoticeActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_range:
                intent.putExtra("Type","1");
                intent.putExtra("list",range);
                intent.setClass(this, NoticeActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_transport:
                intent.putExtra("Type","3");
                intent.putExtra("list",transportation);
                intent.setClass(this, NoticeActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_hotelinfo:
                intent.putExtra("Type","5");
                intent.putExtra("list", hotelInfo);
                intent.setClass(this, NoticeActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_route:
                intent.putExtra("Type","6");
                intent.putExtra("list",ridingRoute);
                intent.setClass(this, NoticeActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_tourism:
                intent.putExtra("Type","7");
                intent.putExtra("list",weatherTravel);
                intent.setClass(this, NoticeActivity.class);
                startActivity(intent);
                break;
        }
    }
    /**
     * 分享弹出框
     */
    private void ShowPopWindow() {
        View view = getLayoutInflater().inflate(R.layout.pop_share_window,null);
        popupWindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        // params is the window's live attribute object; setting alpha to 0.5 dims the activity
        // behind the popup, and each button handler below sets it back to 1 before dismissing.
        params = getWindow().getAttributes();
        params.alpha = 0.5f;
        getWindow().setAttributes(params);
        popupWindow.showAtLocation(view,Gravity.BOTTOM,0,0);

        TextView tv_weibo = (TextView)view.findViewById(R.id.tv_weibo);
        TextView tv_weixin = (TextView)view.findViewById(R.id.tv_weixin);
        TextView tv_qzone = (TextView)view.findViewById(R.id.tv_qzone);
        Button cancel = (Button)view.findViewById(R.id.bt_canecl);

        // The three share targets run the same share call with the same arguments and differ only
        // in which view was tapped.
        tv_weibo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharkUtils.share(name, imageURL, getApplicationContext());
                params.alpha = 1f;
                getWindow().setAttributes(params);
                popupWindow.dismiss();
            }
        });
        tv_weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharkUtils.share(name, imageURL, getApplicationContext());
                params.alpha = 1f;
                getWindow().setAttributes(params);
                popupWindow.dismiss();
            }
        });
        tv_qzone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharkUtils.share(name, imageURL, getApplicationContext());
                params.alpha = 1f;
                getWindow().setAttributes(params);
                popupWindow.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                params.alpha = 1f;
                getWindow().setAttributes(params);
                popupWindow.dismiss();
            }
        });
    }
    /**申请展位**/
    private void canApply(){
        // showType is set before the adapter is swapped, so the next row tap indexes applyList.
        showType = "1";
        setMainBottomSelected();
        setButtonBisibility();
        ll_apply.setVisibility(View.VISIBLE);
        lv_list.setFocusable(false);
        // The apply tab is marked selected because both booth lists live under it, even when this
        // is reached through the sub-tab.
        tv_apply_show.setSelected(true);
        // Parsed with getList2 from the unsettled booth array, while yetEnter uses getList on the
        // settled one.
        applyList = ApplyShowBean.getList2(noApplyList);

        CanApplyAdapter adapter = new CanApplyAdapter(this,applyList,R.layout.item_can_apply);
        lv_list.setAdapter(adapter);
    }
    /**展位展品**/
    private void yetEnter(){
        // Same steps as canApply, but for the settled list and showType "0"; ok() also calls this
        // after the user info arrives.
        showType = "0";
        setMainBottomSelected();
        setButtonBisibility();
        ll_apply.setVisibility(View.VISIBLE);
        lv_list.setFocusable(false);
        tv_apply_show.setSelected(true);
        settledLists = ApplyShowBean.getList(settledList);
        Log.i("Home",""+settledList);
        ApplyShowAdapter adapter = new ApplyShowAdapter(this, settledLists, R.layout.item_apply_show);
        lv_list.setAdapter(adapter);
    }

    /**
     * Hides all three content panes; each caller then makes exactly one of them visible again.
     */
    private void setButtonBisibility() {
        tv_detail.setVisibility(View.GONE);
        ll_service.setVisibility(View.GONE);
        ll_apply.setVisibility(View.GONE);
    }

    /**
     * Clears the selected state of the four bottom tabs so that only the caller's tab ends up
     * highlighted.
     */
    private void setMainBottomSelected() {
        tv_show_detail.setSelected(false);
        tv_book_tickets.setSelected(false);;
        tv_apply_show.setSelected(false);
        tv_defer_service.setSelected(false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Chooses the list by showType, because lv_list may hold either adapter and the positions
        // refer to that adapter's list.
        if("0".equals(showType)){
            // Only the row's description is passed on to the settled-booth screen.
            String descript = settledLists.get(position).getDescript();
            settledLists.get(position).getBooth_number();
            Intent intent = new Intent();
            intent.putExtra("descript",descript);
            intent.setClass(getApplicationContext(), YetEnterActivity.class);
            startActivity(intent);
        }else{
            // "1".equals(types) is false for null or any other value, so users whose type was not
            // loaded, or is not "1", get the notice dialog instead.
            if("1".equals(types)){
                ApplyEID = applyList.get(position).getId();
                booth_numbers = applyList.get(position).getBooth_number();
                enterprise_names = applyList.get(position).getEnterprise_name();
                prices = applyList.get(position).getPrice();
                Intent intent = new Intent();
                intent.putExtra("EID",ApplyEID);
                intent.putExtra("BoothNumber", booth_numbers);
                intent.putExtra("EnterpriseName", enterprise_names);
                intent.putExtra("Price", prices);
                // exhibitionTime comes from the detail response and companyName from the user info
                // response, so both requests feed this screen.
                intent.putExtra("ExhibitionTime", exhibitionTime);
                intent.putExtra("CompanyName",companyName);
                intent.setClass(getApplicationContext(), ApplyShowActivity.class);
                startActivity(intent);
            }else{
                initDialog();
            }
        }
    }
    /**
     * A one-button notice dialog; its confirm handler only dismisses it.
     */
    private void initDialog() {
        final CustomSingleDialog dialog = new CustomSingleDialog(this, "温馨提示", "只有企业用户可以申请展位哟！");
        dialog.show();
        dialog.setClicklistener(new CustomSingleDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                dialog.dismiss();
            }
        });
    }

    @InjectHttpOk
    private void ok(ResponseEntity r) {
        // Closed first for every key, so the progress dialog cannot outlive a response.
        dismissProgressDialog();

        String str = r.getContentAsString();
        JSONObject json;
        // The key set through InternetConfig.setKey on the request selects the branch: 0 for
        // exhibition detail, 1 for user info.
        int key = r.getKey();
        switch (key) {
            case 0:
                try {
                    json = new JSONObject(str);
                    // optInt returns 0 when "status" is missing, so a missing status is handled as
                    // success. Any other status is ignored silently, and the views keep their
                    // previous contents.
                    if (json.optInt("status") == 0) {
                        JSONObject data = json.optJSONObject("data");
                        if(data != null){
                            // optString returns "" for missing keys, so after a successful
                            // response these fields are empty strings rather than null.
                            name = data.optString("Name");
                            exhibitionTime = data.optString("ExhibitionTime");
                            String address = data.optString("Address");
                            String description = data.optString("Remark");
                            imageURL = data.optString("ImageURL");
                            locationMapURL = data.optString("LocationMapURL");
                            precautions = data.optString("Precautions");
                            guide = data.optString("Guide");
                            range = data.optString("Range");
                            transportation = data.optString("Transportation");
                            hotelInfo = data.optString("HotelInfo");
                            ridingRoute = data.optString("RidingRoute");
                            weatherTravel = data.optString("WeatherTravel");
                            noApplyList = data.optJSONArray("NoApplyList");
                            settledList = data.optJSONArray("SettledList");
                            ImageLoader.getInstance().displayImage(imageURL, iv_image, App.app.getOptions());
                            tv_name.setText(name);
                            tv_address.setText(address);
                            // JavaScript is off; the wide viewport, overview mode and
                            // single-column layout make the HTML fit the screen width.
                            tv_detail.getSettings().setJavaScriptEnabled(false);
                            tv_detail.getSettings().setUseWideViewPort(true);
                            tv_detail.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                            tv_detail.getSettings().setLoadWithOverviewMode(true);
                            // The "Remark" HTML is passed through WebviewUtils.getNewContent
                            // before it is loaded as UTF-8 text/html with an empty base URL.
                            tv_detail.loadDataWithBaseURL("", WebviewUtils.getNewContent(description), "text/html", "utf-8", null);
                            tv_time.setText(exhibitionTime);

                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 1:
                try {
                    json = new JSONObject(str);
                    if (json.optInt("status") == 0) {
                        JSONObject data = json.optJSONObject("data");
                        // Stored for onItemClick: the type gates booth applications, and the
                        // company name is forwarded to the application screen.
                        types = data.optString("Type");
                        companyName = data.optString("CompanyName");
                        // Switches to the apply tab and shows the settled booth list once the
                        // user's info is known.
                        yetEnter();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
            default:
                break;
        }
    }
    private void share(String name){
    }
    /**
     * Handles failures for both keys the same way: it closes the dialog and shows a generic error
     * toast, and nothing is retried.
     */
    @InjectHttpErr
    private void err(ResponseEntity r) {
        dismissProgressDialog();
        ToastUtil.showToast(getApplicationContext(), R.string.error_text);
    }
}
