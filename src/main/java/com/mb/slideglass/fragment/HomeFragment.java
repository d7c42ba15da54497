/*
 * Builds the app's scrolling home screen inside MainActivity. It shows a banner carousel, paged
 * grids of hot tools, news, scrolling notices, product rows, jobs and exhibitions, and routes taps
 * to other activities. When the view is created it sends a batch of web-service requests, each
 * tagged with an integer key from 0 to 10. One annotated ok handler switches on that key, treats a
 * JSON "status" of 0 as success, and binds the "data" payload to views found earlier in
 * onCreateView. The fragment also signs in again from stored credentials, checks the app version
 * and can download and open an update. From onAttach it runs a location client that writes the
 * city and coordinates into App statics. A timer thread turns the tool pages until onDestroy
 * clears isRunning, and a download receiver matches finished downloads against the stored
 * downloadId.
 */
package com.mb.slideglass.fragment;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.internet.FastHttpHander;
import com.android.pc.ioc.internet.InternetConfig;
import com.android.pc.ioc.internet.ResponseEntity;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.mb.slideglass.R;
import com.mb.slideglass.activity.BusinessListActivity;
import com.mb.slideglass.activity.CityActivity;
import com.mb.slideglass.activity.ElectronicJournalActivity2;
import com.mb.slideglass.activity.EnterpriseinformationActivity2;
import com.mb.slideglass.activity.ExchangeCenterActivity;
import com.mb.slideglass.activity.ExhibitionActivity3;
import com.mb.slideglass.activity.ExhibitionRoomActivity2;
import com.mb.slideglass.activity.ForumActivity;
import com.mb.slideglass.activity.ForumDetailActivity2;
import com.mb.slideglass.activity.HtmlActivity;
import com.mb.slideglass.activity.IVDSynopsisActivity;
import com.mb.slideglass.activity.InformationActivity;
import com.mb.slideglass.activity.LoginActivity;
import com.mb.slideglass.activity.MainActivity;
import com.mb.slideglass.activity.MapLocationActivity;
import com.mb.slideglass.activity.MessageActivity;
import com.mb.slideglass.activity.MessageDetailActivity;
import com.mb.slideglass.activity.NavigationActivity;
import com.mb.slideglass.activity.OtherBannerActivity;
import com.mb.slideglass.activity.PreRegistrationActivity;
import com.mb.slideglass.activity.ProductDeailActivity2;
import com.mb.slideglass.activity.RecommendExhibitionActivity;
import com.mb.slideglass.activity.SearchActivity;
import com.mb.slideglass.activity.SettingActvitiy;
import com.mb.slideglass.activity.ShoppingActivity;
import com.mb.slideglass.activity.ShowDetailActivity2;
import com.mb.slideglass.activity.StatuteActivity;
import com.mb.slideglass.activity.TalentsDetailActivity;
import com.mb.slideglass.activity.TalentsRecruitActivity;
import com.mb.slideglass.activity.VideoActivity;
import com.mb.slideglass.activity.VisitingCardActivity;
import com.mb.slideglass.activity.WebActivity;
import com.mb.slideglass.adapter.InformationAdapter;
import com.mb.slideglass.adapter.MyViewPagerAdapter;
import com.mb.slideglass.adapter.RecyclerViewExhibitionAdapter;
import com.mb.slideglass.adapter.SearchAdapter;
import com.mb.slideglass.adapter.ShowToolsAdapter;
import com.mb.slideglass.adapter.TalentsRecruitAdapter;
import com.mb.slideglass.app.App;
import com.mb.slideglass.bean.HotBean;
import com.mb.slideglass.bean.InformationBean;
import com.mb.slideglass.bean.Notice;
import com.mb.slideglass.bean.ProductDetailBean;
import com.mb.slideglass.bean.SearchBean;
import com.mb.slideglass.bean.TalentsRecruitBean;
import com.mb.slideglass.bean.User;
import com.mb.slideglass.util.Language;
import com.mb.slideglass.util.SPUtils;
import com.mb.slideglass.util.ToastUtil;
import com.mb.slideglass.util.Tools;
import com.mb.slideglass.views.CustomDialog;
import com.mb.slideglass.views.FullyLinearLayoutManager;
import com.mb.slideglass.views.ImageCycleView;
import com.mb.slideglass.views.MyListView;
import com.mb.slideglass.views.NoticeView;
import com.mb.slideglass.views.ProgressDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click, list-item, tool-callback and page-change listener. Because of that,
 * onClick and onItemClick each switch on the id of the view that fired, and one fragment instance
 * serves every button, both job and exhibition lists, and the tool ViewPager.
 */
public class HomeFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener,ShowToolsAdapter.ACallBack,ViewPager.OnPageChangeListener {


    private RecyclerView recyclerview_recommend;
    private RecyclerView recyclerview_new;
    MainActivity activity;
    private ViewPager viewPager;
    /**
     * Number of tool pages built by the key-10 handler. onPageScrolled reads it as the count of
     * indicator dots to repaint, so it stays 0, and the loop does nothing, until that response
     * arrives.
     */
    private int PagerCount;

    /**
     * Banner image URLs. The key-0 handler fills this in step with descriptList, bannerList,
     * typeList and otherList, so index i in each list describes the same banner and the carousel
     * click handler can look up all five by position.
     */
    ArrayList<String> imgList = null;
    private List<String> descriptList;
    /**
     * These fields are overwritten for every banner entry in the parse loop, so afterwards they
     * hold only the last entry's values. The per-banner values live in bannerList and typeList.
     */
    private String bannerEid;
    private String bannerType;
    private String pageSize = "4";
    /**
     * Page number sent by the job-list and exhibition-list requests. Both ask for page "1" with a
     * page size of "2".
     */
    private String pageIndex = "1";
    private String pageMinSize = "4";
    private ImageCycleView mAdView;
    private View rootview;

    /**
     * One indicator dot per tool page. The array is sized to the tool count, but only the first
     * PagerCount slots are created and added to ll_spots.
     */
    private ImageView[] imageViews;
    private LinearLayout ll_spots;


    private List<HotBean> toolsList;
    private MyViewPagerAdapter adapter;
    private RelativeLayout rl_search;
    private LocationClient mLocClient;
    private TextView tv_city;
    private TextView tv_language;
    private ImageView iv_city_down;
    private TextView tv_my_exhibition;
    private TextView tv_business;
    private TextView tv_online_ex;
    private TextView tv_database;
    private TextView tv_work;
    private TextView tv_video;
    private TextView tv_product;
    private TextView tv_informations;
    private TextView tv_information_more;
    private TextView tv_kuaibao_more;
    private TextView tv_ivd;
    /**
     * Copied from preferences by LoginPort so that a successful auto-login response under key 9
     * can write the same values back.
     */
    private String password;
    private String userType;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a MainActivity, or this cast throws ClassCastException. Location
        // tracking starts here, before any view exists, so App.cityName may already be set by the
        // time onCreateView reads it.
        this.activity = (MainActivity) activity;
        initLocation();
    }

    /**
     * 实现状态栏透明
     */
    protected void setTranslucentStatusBar() {
        // From KitKat on, the status bar is made translucent so the layout can extend under it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // From Marshmallow on, the window draws the bar background itself, the translucent flag is
        // dropped again and the color is set to fully transparent. This gives the same see-through
        // bar without the dimmed overlay.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getActivity().getWindow().setStatusBarColor(Color.TRANSPARENT);
            setFullScreen();
        }
    }

    /**
     * 全屏状态栏设置
     */
    protected void setFullScreen() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN lets the content lay out behind the status bar.
            // This is why onCreateView makes the title bar taller.
            getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    private MyListView lv_list1;
    private MyListView lv_list2;
    private MyListView lv_information;
    private List<TalentsRecruitBean> talentList;
    private List<SearchBean> showList;
    private InformationAdapter informationAdapter;
    private TextView tv_huanyihuan;
    /**
     * Full news list from the key-2 response. informationBeanShowList holds at most the first four
     * items, which are the ones shown first.
     */
    private List<InformationBean> informationBeanList = new ArrayList<>();
    private List<InformationBean> informationBeanShowList = new ArrayList<>();
    private NoticeView tv_tongzhi;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootview = inflater.inflate(R.layout.act_home, container, false);
        // Auto-login is sent before any other request. Its reply under key 9 can send the user to
        // LoginActivity if the stored credentials are rejected.
        LoginPort();
        LinearLayout rl_title = (LinearLayout) rootview.findViewById(R.id.rl_title);
        // The title bar sits under the transparent status bar, so the status bar height, read from
        // the system "status_bar_height" dimen, is added to its layout height. For example, a 144
        // px title with a 72 px status bar becomes 216 px.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT) {
            // 标题栏高度加上状态栏高度
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rl_title.getLayoutParams();
            int height = params.height;
            int resourceId = 0;
            resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            params.height = height + (resourceId > 0 ? getResources().getDimensionPixelSize(resourceId) : -1);
            rl_title.setLayoutParams(params);
        }
        setTranslucentStatusBar();
        mAdView = (ImageCycleView) rootview.findViewById(R.id.icv_view);
        rl_search = (RelativeLayout) rootview.findViewById(R.id.rl_search);
        rl_search.setOnClickListener(this);
        lv_list1 = (MyListView) rootview.findViewById(R.id.lv_list1);
        lv_list2 = (MyListView) rootview.findViewById(R.id.lv_list2);
        lv_information = (MyListView) rootview.findViewById(R.id.lv_information);
        // The adapter starts with the empty list. The key-2 handler later replaces the field and
        // pushes data through setData, so the adapter does not follow later reassignments of
        // informationBeanList.
        informationAdapter = new InformationAdapter(getActivity(), informationBeanList, R.layout.item_information);
        lv_information.setAdapter(informationAdapter);
        tv_language = (TextView) rootview.findViewById(R.id.tv_language);
        // The "lang" preference defaults to 1 when nothing is stored. The same preference is
        // toggled between 1 and 2 by the language button in onClick.
        int lang = (int) SPUtils.get(getActivity(), "lang", 1);
        if (lang==1){
            tv_language.setText("英文");
        }else {
            tv_language.setText("中文");
        }
        tv_language.setOnClickListener(this);
        tv_city = (TextView) rootview.findViewById(R.id.tv_city);
        // App.cityName is written by the location listener. If no fix has arrived yet, this shows
        // whatever App held before.
        tv_city.setText(App.cityName);
        tv_city.setOnClickListener(this);
        iv_city_down = (ImageView) rootview.findViewById(R.id.iv_city_down);
        iv_city_down.setOnClickListener(this);
        tv_my_exhibition = rootview.findViewById(R.id.tv_my_exhibition);
        tv_my_exhibition.setOnClickListener(this);
        tv_search_metting = rootview.findViewById(R.id.tv_search_metting);
        tv_search_metting.setOnClickListener(this);
        tv_business = rootview.findViewById(R.id.tv_business);
        tv_business.setOnClickListener(this);
        tv_product = rootview.findViewById(R.id.tv_product);
        tv_product.setOnClickListener(this);
        tv_informations = rootview.findViewById(R.id.tv_informations);
        tv_informations.setOnClickListener(this);
        tv_video = rootview.findViewById(R.id.tv_video);
        tv_video.setOnClickListener(this);
        tv_work = rootview.findViewById(R.id.tv_work);
        tv_work.setOnClickListener(this);
        tv_database = rootview.findViewById(R.id.tv_database);
        tv_database.setOnClickListener(this);
        tv_online_ex = rootview.findViewById(R.id.tv_online_ex);
        tv_online_ex.setOnClickListener(this);
        tv_ivd=rootview.findViewById(R.id.tv_ivd);
        tv_ivd.setOnClickListener(this);
        rootview.findViewById(R.id.tv_navigation).setOnClickListener(this);
        rootview.findViewById(R.id.tv_shop).setOnClickListener(this);
        rootview.findViewById(R.id.tv_statute).setOnClickListener(this);
        ImageView iv_scan = (ImageView) rootview.findViewById(R.id.iv_scan);
        iv_scan.setOnClickListener(this);
        tv_information_more=rootview.findViewById(R.id.tv_information_more);
        tv_information_more.setOnClickListener(this);
        tv_kuaibao_more=rootview.findViewById(R.id.tv_kuaibao_more);
        tv_kuaibao_more.setOnClickListener(this);
        RelativeLayout tv_exchange_center = rootview.findViewById(R.id.rl_online);
        tv_exchange_center.setOnClickListener(this);

        tv_huanyihuan = rootview.findViewById(R.id.tv_huanyihuan);
        tv_huanyihuan.setOnClickListener(this);
        TextView tv_recommend_more = rootview.findViewById(R.id.tv_recommend_more);
        TextView tv_new_more = rootview.findViewById(R.id.tv_new_more);
        TextView tv_zhaopin_more = rootview.findViewById(R.id.tv_zhaopin_more);
        TextView tv_zhanhui_more = rootview.findViewById(R.id.tv_zhanhui_more);
        tv_recommend_more.setOnClickListener(this);
        tv_zhaopin_more.setOnClickListener(this);
        tv_zhanhui_more.setOnClickListener(this);
        tv_new_more.setOnClickListener(this);
        ll_spots =rootview.findViewById(R.id.ll_spots);
        viewPager = rootview.findViewById(R.id.myviewpager);

        tv_tongzhi = (NoticeView) rootview.findViewById(R.id.tv_tongzhi);
        tv_tongzhi.setOnClickListener(this);
        ImageView iv_map = (ImageView) rootview.findViewById(R.id.iv_map);
        iv_map.setOnClickListener(this);
        // Views must be looked up before these requests go out, because each response handler
        // binds directly to fields such as lv_information, tv_tongzhi and the RecyclerViews.
        initUpdate();
        initData();
        getBanner();
        return rootview;
    }

    /**
     * Sends seven requests. setExhibition also looks up the two horizontal RecyclerViews that the
     * key-1 and key-8 handlers later fill.
     */
    private void initData() {
        getProductList();
        getInformation();
        getRecruitList();
        getExhibitionList();
        getRelative();
        getNotice();
        setExhibition();
        getHotComList();
    }

    private List<String> bannerList;
    /**
     * Only this request shows the progress dialog. Every ok or err callback dismisses it, so it
     * closes when the first response of any key arrives, not necessarily the banner one.
     */
    private void getBanner() {

        showProgressDialog(getActivity());
        InternetConfig config = new InternetConfig();
        // The key set on the config comes back as r.getKey() in ok and err. This is how the shared
        // handlers tell the responses apart.
        config.setKey(0);
        FastHttpHander.ajaxWebServer("http://api.slideapp.example/ExhibitionWebService.asmx", "GetBannerList", config, this);
    }
    /**
     * Fetches the first ten products. The key-1 handler shows them in recyclerview_new.
     */
    private void getProductList() {

        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        InternetConfig config = new InternetConfig();
        config.setKey(1);
        map.put("pageSize", "10");
        map.put("pageIndex", "1");
        FastHttpHander.ajaxWebServer("http://api.slideapp.example/OnlineExhibitionWebService.asmx", "GetProductList", map, config, this);
    }
    private void getInformation() {

        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        InternetConfig config = new InternetConfig();
        config.setKey(2);
        // Requests up to 100 recommended news items. Only four are shown at first, and the rest
        // feed the shuffle button.
        map.put("pageSize", "100");
        map.put("pageIndex", "1");
        map.put("type", "推荐资讯");
        FastHttpHander.ajaxWebServer("http://api.slideapp.example/OnlineExhibitionWebService.asmx", "GetNewsListByTypeName", map, config, this);
    }



    /**
     * Two job postings are shown on the home page. The key-3 handler binds them to lv_list1.
     */
    private void getRecruitList() {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        InternetConfig config = new InternetConfig();
        config.setKey(3);
        map.put("pageSize", "2");
        map.put("pageIndex", pageIndex);
        FastHttpHander.ajaxWebServer("http://api.slideapp.example/RecruitmentWebService.asmx", "GetHiringInfosList", map, config, this);
    }

    /**
     * Two exhibitions fill lv_list2 through the key-4 handler.
     */
    private void getExhibitionList() {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        InternetConfig config = new InternetConfig();
        config.setKey(4);
        map.put("pageSize", "2");
        map.put("pageIndex", pageIndex);
        FastHttpHander.ajaxWebServer("http://api.slideapp.example/ExhibitionWebService.asmx", "GetExhibitionList", map, config, this);
    }

    /**
     * Requests the company list under key 5 with no parameters.
     */
    private void getRelative(){
        InternetConfig config = new InternetConfig();
        config.setKey(5);
        FastHttpHander.ajaxWebServer("http://api.slideapp.example/OnlineExhibitionWebService.asmx", "GetCompanyArrays", config, this);
    }

    private void initUpdate() {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        // versionType "2" is sent as is. The key-6 handler compares the returned version name with
        // the installed one.
        map.put("versionType", "2");
        InternetConfig config = new InternetConfig();
        config.setKey(6);
        FastHttpHander.ajaxWebServer("http://api.slideapp.example/VersionsWebService.asmx", "IsNewVersions", map, config, this);
    }

    /**
     * Asks for four notices with an empty uid. The key-7 handler feeds them to the flipping
     * NoticeView.
     */
    private void getNotice(){
        //?pageSize=4&pageIndex=1&uid=
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        InternetConfig config = new InternetConfig();
        config.setKey(7);
        map.put("pageSize", "4");
        map.put("pageIndex", "1");
        map.put("uid", "");
        FastHttpHander.ajaxWebServer("http://api.slideapp.example/ExhibitionWebService.asmx", "GetXiaoXiList", map,config, this);
    }

    /**
     * Besides requesting recommended products under key 8, this finds both product RecyclerViews
     * and gives each its own horizontal FullyLinearLayoutManager. A layout manager cannot be
     * shared between two RecyclerViews.
     */
    private void setExhibition(){
        recyclerview_recommend = (RecyclerView) rootview.findViewById(R.id.recyclerview_recommend);
        recyclerview_new = (RecyclerView) rootview.findViewById(R.id.recyclerview_new);
        FullyLinearLayoutManager layoutManager = new FullyLinearLayoutManager(getActivity());
        recyclerview_recommend.setLayoutManager(layoutManager);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        FullyLinearLayoutManager newLayoutManager = new FullyLinearLayoutManager(getActivity());
        recyclerview_new.setLayoutManager(newLayoutManager);
        newLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        InternetConfig config = new InternetConfig();
        config.setKey(8);
        map.put("pageSize", "10");
        map.put("pageIndex", "1");
        FastHttpHander.ajaxWebServer("http://api.slideapp.example/OnlineExhibitionWebService.asmx", "GetRecommendProductList", map, config, this);
    }

    /**
     * Signs in silently only when the stored phone, password and user type are all non-empty.
     * Otherwise nothing is sent, and the user stays signed out in memory.
     */
    private void LoginPort() {
        String phone = (String) SPUtils.get(getActivity(), "手机号", "");
        password = (String) SPUtils.get(getActivity(), "密码", "");
        userType = (String) SPUtils.get(getActivity(), "usertype", "");
        if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(password) && !TextUtils.isEmpty(userType)) {
            //保存的是MD5加密后的密码
            LinkedHashMap<String, String> map = new LinkedHashMap<>();
            InternetConfig config = new InternetConfig();
            config.setKey(9);
            map.put("phone", phone);
            map.put("type", userType);
            map.put("passWord", password);
            FastHttpHander.ajaxWebServer("http://api.slideapp.example/VIPUserInfoWebService.asmx", "OnLogin", map, config, this);
        }
    }

    /**
     * Requests up to 100000 tools in one page. The key-10 handler splits them into ViewPager pages
     * of TOOLS_PAGE_SIZE each.
     */
    private void getHotComList(){//热门工具列表
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        InternetConfig config = new InternetConfig();
        config.setKey(10);
        map.put("pageSize", "100000");
        map.put("pageIndex", "1");
        FastHttpHander.ajaxWebServer("http://api.slideapp.example/ExhibitionWebService.asmx", "GetHotComList", map,config, this);
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.rl_search:
                // SeachType "1" tells SearchActivity which search mode to open in.
                Intent searchIntent = new Intent(getActivity(), SearchActivity.class);
                searchIntent.putExtra("SeachType","1");
                startActivity(searchIntent);
                break;
            case R.id.iv_map:
                intent.setClass(getActivity(),MapLocationActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_online:
                // This entry checks the persisted "islogin" preference, while the tv_ivd entry
                // below checks the in-memory App.isLogin flag. The two can differ until the key-9
                // response updates both.
                Boolean islogin= (Boolean) SPUtils.get(getContext(),"islogin",false);
                if (islogin){
                    startActivity(new Intent(getContext(),WebActivity.class));
                }else {
                    startActivity(new Intent(getContext(), LoginActivity.class));
                }
                break;
            case R.id.iv_city_down:
            case R.id.tv_city:
                // The currently shown city is passed to the picker. The choice comes back through
                // onActivityResult under REQUSTCODE.
                intent.putExtra("City",tv_city.getText().toString().trim());
                intent.setClass(getActivity(),CityActivity.class);
                startActivityForResult(intent,REQUSTCODE);
                break;
            case R.id.iv_scan:
                startActivity(new Intent(getActivity(), VisitingCardActivity.class));
                break;
            case R.id.tv_business:
                startActivity(new Intent(getActivity(), BusinessListActivity.class));
                break;
            case R.id.tv_exchange_center:

                startActivity(new Intent(getActivity(), ExchangeCenterActivity.class));
                break;
            case R.id.tv_product:
                intent.setClass(getActivity(),ExhibitionActivity3.class);
                startActivity(intent);
                break;
            case R.id.tv_database:
                startActivity(new Intent(getActivity(), ElectronicJournalActivity2.class));
                break;
            case R.id.tv_online_ex:
                startActivity(new Intent(getActivity(), ExhibitionRoomActivity2.class));
                break;
            case R.id.tv_work:
                startActivity(new Intent(getActivity(), TalentsRecruitActivity.class));
                break;
            case R.id.tv_huanyihuan:
                // The shuffle button hands the full news list to Tools.getRandomCountInfoList and
                // shows whatever it returns. The news item click reads from the adapter, so it
                // follows the shuffled set.
                List<InformationBean> randomCountInfoList = Tools.getRandomCountInfoList(informationBeanList);
                informationAdapter.setData(randomCountInfoList);
                break;
            case R.id.tv_recommend_more:
                intent.setClass(getActivity(),RecommendExhibitionActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_new_more:
                intent.setClass(getActivity(),ExhibitionActivity3.class);
                startActivity(intent);
                break;
            case R.id.tv_zhaopin_more:
                intent.setClass(getActivity(),TalentsRecruitActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_zhanhui_more:
            case R.id.tv_my_exhibition:
                // Both the "more exhibitions" link and the my-exhibition entry open ForumActivity
                // with type "0". The meeting search entry below uses type "1".
                intent.putExtra("type","0");
                intent.setClass(getActivity(),ForumActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_search_metting:
                intent.putExtra("type","1");
                intent.setClass(getActivity(),ForumActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_video:
                intent.setClass(getActivity(),VideoActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_information_more:
            case R.id.tv_informations:
                intent.setClass(getActivity(),InformationActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_kuaibao_more:
                startActivity(new Intent(getActivity(), MessageActivity.class));
                break;
            case R.id.tv_ivd:
                if (!App.isLogin){
                    intent.setClass(getActivity(),LoginActivity.class);
                    startActivity(intent);
                }else {
                    intent.setClass(getActivity(),IVDSynopsisActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.tv_language:
                // 切换语言后重启主界面
                int lang = (int) SPUtils.get(getActivity(), "lang", 1);
                if (lang==1){
                    Language.switchLanguage(getActivity(), Language.getLocal(2));
                    SPUtils.put(getActivity(), "lang", 2);
                    tv_language.setText("英文");
                }else {
                    Language.switchLanguage(getActivity(), Language.getLocal(1));
                    SPUtils.put(getActivity(), "lang", 1);
                    tv_language.setText("中文");
                }
                // NEW_TASK together with CLEAR_TASK discards the current task and starts
                // MainActivity fresh, so every screen is rebuilt under the new locale.
                Intent restartIntent = new Intent(getActivity(), MainActivity.class);
                restartIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(restartIntent);
                break;
            case R.id.tv_navigation:
                startActivity(new Intent(getActivity(), NavigationActivity.class));
                break;
            case R.id.tv_shop:
                startActivity(new Intent(getActivity(), ShoppingActivity.class));
                break;
            case R.id.tv_statute:
                startActivity(new Intent(getActivity(), StatuteActivity.class));
                break;
        }
    }
    /**
     * Request code used only for the city picker started from the city label or its arrow.
     */
    private final static int REQUSTCODE = 1;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked. Any result with a non-null data intent replaces the city
        // label with its "CityName" extra, and a null intent leaves the label unchanged.
        if (requestCode==REQUSTCODE){
            if (data!=null){
                String cityName = data.getStringExtra("CityName");
                tv_city.setText(cityName);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        // Both lists use this fragment as their item listener, so the parent id decides which list
        // and which backing list, talentList or showList, the position indexes.
        switch (parent.getId()) {
            case R.id.lv_list1:
                intent.putExtra("Hid",talentList.get(position).gethId());
                intent.setClass(getActivity(),TalentsDetailActivity.class);
                startActivity(intent);
                break;
            case R.id.lv_list2:
                intent.putExtra("ID",showList.get(position).getShowID());
                intent.setClass(getActivity(),ShowDetailActivity2.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Drives the banner carousel. Clicks are routed by the banner's type string, and images load
     * through the app-wide ImageLoader options.
     */
    private ImageCycleView.ImageCycleViewListener mAdCycleViewListener = new ImageCycleView.ImageCycleViewListener() {

        @Override
        public void onImageClick(int position, View imageView) {
            Intent intent = new Intent();
            // The position indexes the parallel banner lists. Types 1 and 7 pass the EID to a show
            // or forum detail screen, 4 opens the enterprise page, and 5 passes the description as
            // a web URL.
            if ("1".equals(typeList.get(position))){
                intent.putExtra("ID",bannerList.get(position));
                intent.setClass(getActivity(),ShowDetailActivity2.class);
            }else if ("4".equals(typeList.get(position))){
                intent.putExtra("Enterprise_Id",bannerList.get(position));
                intent.setClass(getActivity(),EnterpriseinformationActivity2.class);
            }else if ("5".equals(typeList.get(position))){
                intent.putExtra("webUrl",descriptList.get(position));
                intent.setClass(getActivity(),PreRegistrationActivity.class);
            }else if ("6".equals(typeList.get(position))){
                // For type 6, an "Others" value starting with "http" is opened as a web page in
                // HtmlActivity, and any other value is passed as raw content to
                // OtherBannerActivity.
                if(otherList.get(position).startsWith("http")){
                    intent.putExtra("OtherUrl",otherList.get(position));
                    intent.putExtra("title","参会注册");
                    intent.setClass(getActivity(),HtmlActivity.class);
                }else{
                    intent.putExtra("Others",otherList.get(position));
                    intent.putExtra("title","参会注册");
                    intent.setClass(getActivity(),OtherBannerActivity.class);
                }
            }else if ("7".equals(typeList.get(position))){
                intent.putExtra("ID",bannerList.get(position));
                intent.setClass(getActivity(),ForumDetailActivity2.class);
            }
            startActivity(intent);
        }

        @Override
        public void displayImage(String imageURL, ImageView imageView) {
            ImageLoader.getInstance().displayImage(imageURL, imageView, App.app.getOptions());
        }
    };

    List<String> typeList;
    private List<String> otherList;
    private TextView tv_search_metting;

    /**
     * Receives every successful response from the requests sent by this fragment. The key set on
     * each InternetConfig selects the branch, and each branch parses JSON and binds only when
     * "status" is 0.
     */
    @InjectHttpOk
    private void ok(ResponseEntity r) {
        // The progress dialog is closed first, whichever key arrived, so it never outlives the
        // first response.
        dismissProgressDialog();
        final String json = r.getContentAsString();
        JSONObject obj;
        JSONArray array;
        switch (r.getKey()) {
            case 0://banner
                try {
                    obj = new JSONObject(json);
                    int state = obj.optInt("status");
                    if(state==0) {
                        array = obj.optJSONArray("data");
                        if (array != null){
                            imgList = new ArrayList<>();
                            descriptList = new ArrayList<>();
                            bannerList = new ArrayList<>();
                            typeList = new ArrayList<>();
                            otherList = new ArrayList<>();
                            // For each banner object, all five lists get exactly one entry, which
                            // keeps them the same length. getString throws when "ImageURL" is
                            // missing, and the catch below then abandons the whole banner list.
                            for(int i = 0 ; i < array.length() ; i++){
                                JSONObject jsonObj = array.getJSONObject(i);
                                String ImageURL = jsonObj.getString("ImageURL");
                                bannerEid = jsonObj.optString("EID");
                                bannerType = jsonObj.optString("Type");
                                String Descript = jsonObj.optString("Descript");
                                String Others = jsonObj.optString("Others");
                                descriptList.add(Descript);
                                bannerList.add(bannerEid);
                                typeList.add(bannerType);
                                otherList.add(Others);
                                imgList.add(ImageURL);
                            }
                            // The carousel is only set when "data" is an array. With status 0 but
                            // no array, the carousel keeps whatever it showed before.
                            mAdView.setImageResources(imgList, mAdCycleViewListener);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 1:
                try {
                    obj = new JSONObject(json);
                    int state = obj.optInt("status");
                    if(state==0) {
                        // Product ids are captured by the click listener through the final local
                        // list. A later response replaces the adapter and its list together.
                        final List<ProductDetailBean> productlist = ProductDetailBean.getList(obj.optJSONArray("data"));
                        RecyclerViewExhibitionAdapter newAdapter = new RecyclerViewExhibitionAdapter(
                                productlist);
                        recyclerview_new.setAdapter(newAdapter);
                        newAdapter.setOnItemClickLitener(new RecyclerViewExhibitionAdapter.OnItemClickLitener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                Intent intent = new Intent();
                                intent.setClass(getActivity(), ProductDeailActivity2.class);
                                intent.putExtra("groduct_Id",productlist.get(position).getProduct_ID());
                                startActivity(intent);
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                try {
                    obj = new JSONObject(json);
                    int state = obj.optInt("status");
                    if (state==0){
                        // The full list replaces the field and the shown list is rebuilt. For
                        // example, 10 items show the first 4, and 3 items show all 3.
                        informationBeanList=InformationBean.getList(obj.optJSONArray("data"));
                        informationBeanShowList.clear();
                        if (informationBeanList.size()<4){
                            informationBeanShowList.addAll(informationBeanList) ;
                        }else {
                            for (int i=0;i<4;i++){
                                informationBeanShowList.add(informationBeanList.get(i));
                            }
                        }
                        informationAdapter.setData(informationBeanShowList);
                        // The listener reads the clicked item from the adapter rather than from
                        // either list, so it stays correct after the shuffle button changes what
                        // is shown.
                        lv_information.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                Intent intent = new Intent();
                                intent.setClass(getActivity(),HtmlActivity.class);
                                intent.putExtra("title",informationAdapter.getItem(position).getZxType());
                                intent.putExtra("OtherUrl",informationAdapter.getItem(position).getLinkURL());
                                startActivity(intent);
                            }
                        });
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 3:
                try {
                    obj = new JSONObject(json);
                    int state = obj.optInt("status");
                    if(state==0) {
                        // Unlike optJSONArray, getJSONArray throws JSONException when "data" is
                        // missing or not an array, so the list stays unbound and the error is only
                        // printed.
                        talentList = TalentsRecruitBean.getList(obj.getJSONArray("data"));
                        TalentsRecruitAdapter adapter = new TalentsRecruitAdapter(getActivity(), talentList, R.layout.item_talents_recruit);
                        lv_list1.setAdapter(adapter);
                        lv_list1.setOnItemClickListener(this);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 4:
                try {
                    obj = new JSONObject(json);
                    int state = obj.optInt("status");
                    if(state==0) {
                        showList = SearchBean.getList(obj.getJSONArray("data"));
                        SearchAdapter adapter = new SearchAdapter(getActivity(), showList, R.layout.search_item);
                        lv_list2.setAdapter(adapter);
                        lv_list2.setOnItemClickListener(this);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // version check
            case 6:
                try {
                    obj = new JSONObject(json);
                    int state = obj.optInt("status");
                    // Installed version name, compared as a plain string. Any mismatch, whether
                    // the server version is higher or lower, triggers the dialog.
                    String verNo = Tools.getVerName(getActivity());
                    if(state==0) {
                        JSONObject jsonObj = obj.optJSONObject("data");
                        String versionsNo = jsonObj.optString("VersionsNo");
                        final String versionsUrl = jsonObj.optString("VersionsURL");
                        String content = jsonObj.optString("Content");
                        if (!verNo.equals(versionsNo)) {
                            final CustomDialog dialog=new CustomDialog(getActivity(),
                                    getActivity().getResources().getString(R.string.version_update),
                                    content);
                            dialog.show();
                            dialog.setClicklistener(new CustomDialog.ClickListenerInterface() {
                                @Override
                                public void doConfirm() {
                                    // Confirming starts the background download and closes the
                                    // dialog. Installation happens later, in CompleteReceiver.
                                    downloadApk(versionsUrl);
                                    dialog.dismiss();
                                }

                                @Override
                                public void doCancel() {
                                    dialog.dismiss();
                                }
                            });
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 7:
                try {
                    obj = new JSONObject(json);
                    int state = obj.optInt("status");
                    if(state==0) {
                        ArrayList<Notice> list = Notice.getList(obj.optJSONArray("data"));
                        // Notices are added to the NoticeView, the click listener opens the
                        // clicked notice's content, and flipping starts only after both are set.
                        tv_tongzhi.addNotice(list);
                        tv_tongzhi.setListener(new NoticeView.OnNoticeClickListener() {
                            @Override
                            public void onNotieClick(int position, Notice notice) {
                                Intent intent = new Intent();
                                intent.setClass(getActivity(),MessageDetailActivity.class);
                                intent.putExtra("Content",notice.getContent());
                                startActivity(intent);
                            }
                        });
                        tv_tongzhi.startFlipping();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 8:
                try{
                    obj = new JSONObject(json);
                    int state = obj.optInt("status");
                    if(state==0) {
                       // Same binding as key 1, but into recyclerview_recommend with the
                       // recommended product list.
                       final List<ProductDetailBean> customlist = ProductDetailBean.getList(obj.getJSONArray("data"));
                        RecyclerViewExhibitionAdapter adapter = new RecyclerViewExhibitionAdapter(
                                customlist);
                        recyclerview_recommend.setAdapter(adapter);
                        adapter.setOnItemClickLitener(new RecyclerViewExhibitionAdapter.OnItemClickLitener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                Intent intent = new Intent();
                                intent.setClass(getActivity(), ProductDeailActivity2.class);
                                intent.putExtra("groduct_Id",customlist.get(position).getProduct_ID());
                                startActivity(intent);
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // Auto-login reply. On status 0 the user object is rebuilt from "data", and
            // App.isLogin and the stored credentials and "islogin" flag are refreshed.
            case 9:
                try{
                    obj = new JSONObject(json);
                    int status = obj.optInt("status");
                    String msg = obj.optString("msg");
                    if(status==0) {
                        JSONObject jsonObj = obj.optJSONObject("data");
                        String Id = jsonObj.optString("Id");
                        String UserName = jsonObj.optString("UserName");
                        String phone = jsonObj.optString("Phone");
                        String Mail = jsonObj.optString("Mail");
                        String Type = jsonObj.optString("Type");
                        String PortraitURL = jsonObj.optString("PortraitURL");
                        String Sex = jsonObj.optString("Sex");
                        String City = jsonObj.optString("City");
                        String Integral = jsonObj.optString("Integral");
                        User user = new User(Id,UserName,phone,Mail,Type,PortraitURL,Sex,City,Integral);
                        App.getInstance().setUser(user);
                        App.isLogin=true;
                        // The phone is taken from the server reply, while the password and user
                        // type are the values LoginPort read earlier.
                        SPUtils.put(getActivity(),"手机号",phone);
                        SPUtils.put(getActivity(),"密码",password);
                        SPUtils.put(getActivity(),"usertype",userType);
                        SPUtils.put(getActivity(),"islogin",true);
                    }else {
                        // Any non-zero status marks the user as signed out in preferences and
                        // opens the login screen from the home page.
                        SPUtils.put(getActivity(),"islogin",false);
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                    }
                }catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 10:
                try{
                    obj = new JSONObject(json);
                    int status = obj.optInt("status");
                    String msg = obj.optString("msg");
                    if(status==0) {
                        // Each tool page is a three-column GridView. Every page's adapter receives
                        // the full tool list plus its page index i.
                        toolsList =HotBean.getList(obj.optJSONArray("data"));
                        List<GridView> viewPagerList = new ArrayList<>();
                        LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                        mParams.setMargins(10, 0, 0, 0);

                        imageViews = new ImageView[toolsList.size()];
                        // TOOLS_PAGE_SIZE is a float, so this division keeps its fraction before
                        // the ceiling. For example, 14 tools give 14 / 6 = 2.33, which rounds up
                        // to 3 pages, and 0 tools give 0 pages with no grids or dots.
                        PagerCount = (int) Math.ceil(toolsList.size() / TOOLS_PAGE_SIZE);

                        for (int i = 0; i < PagerCount; i++) {
                            GridView gridView = new GridView(getContext());
                            ShowToolsAdapter showToolsAdapter =new ShowToolsAdapter(getContext(),toolsList,i,this);
                            gridView.setAdapter(showToolsAdapter);
                            gridView.setNumColumns(3);
                            gridView.setVerticalSpacing(25);
                            gridView.setVerticalScrollBarEnabled(false);
                            viewPagerList.add(gridView);
                            imageViews[i] = new ImageView(getContext());
                            // The first dot starts highlighted to match page 0. onPageScrolled
                            // repaints the dots as the pager moves.
                            if (i == 0) {
                                imageViews[i].setBackgroundResource(R.drawable.point_a);
                            } else {
                                imageViews[i].setBackgroundResource(R.drawable.point_b);
                            }
                            ll_spots.addView(imageViews[i], mParams);
                        }
                        adapter = new MyViewPagerAdapter(getContext(), viewPagerList);
                        viewPager.setAdapter(adapter);
                        // The fragment's page callbacks keep the indicator dots in step with the
                        // visible page.
                        viewPager.setOnPageChangeListener(this);
                        // Background timer that moves to the next tool page every five seconds. It
                        // runs until onDestroy sets isRunning to false, and each move is posted to
                        // the UI thread because ViewPager must be changed there.
                        new Thread(){
                            @Override
                            public void run() {
                                isRunning = true;
                                while (isRunning) {
                                    try {
                                        sleep(5000);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                    // After the fragment is detached, getActivity() returns null
                                    // and the tick is skipped, so no UI work is posted to a dead
                                    // activity.
                                    if(getActivity() != null) {
                                        getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // The last page index is computed again from
                                                // toolsList. For example, with 3 pages, page 2 wraps
                                                // back to 0 and pages 0 and 1 step forward.
                                                if(viewPager.getCurrentItem() == (int) Math.ceil(toolsList.size() / TOOLS_PAGE_SIZE) - 1) {
                                                    viewPager.setCurrentItem(0);
                                                } else {
                                                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                                                }
                                            }
                                        });
                                    }
                                }
                            }
                        }.start();
                    }
                }catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Calls pushImageCycle on the banner carousel while the fragment is not visible, and
        // onResume restarts it with startImageCycle.
        if (mAdView != null){
            mAdView.pushImageCycle();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAdView != null){
            mAdView.startImageCycle();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the flag lets the pager thread's loop end after its current five-second sleep.
        isRunning = false;
        if (mAdView != null){
            mAdView.pushImageCycle();
        }
    }

    /**
     * Kept as a float so the page-count division above rounds up instead of truncating.
     */
    private static final float TOOLS_PAGE_SIZE = 6;
    private ProgressDialog progressDialog = null;
    @InjectHttpErr
    private void err(ResponseEntity r) {
        dismissProgressDialog();
        ToastUtil.showToast(getActivity(), R.string.error_text);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Each time the fragment is shown or hidden, the page scrolls back near the top, to y =
        // 20.
        super.onHiddenChanged(hidden);
        ((ScrollView)rootview.findViewById(R.id.scroll)).smoothScrollTo(0, 20);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Highlights the dot at position and resets all the others. For example, with 3 pages at
        // position 1, dot 1 uses point_a and dots 0 and 2 use point_b.
        for (int i = 0; i < PagerCount; i++) {
            imageViews[position].setBackgroundResource(R.drawable.point_a);
            if (position != i) {
                imageViews[i].setBackgroundResource(R.drawable.point_b);
            }
        }
    }
    private MyLocationListenner myListener = new MyLocationListenner();

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
    }

    private int currentPage=0;
    /**
     * Controls the pager timer thread. The key-10 handler sets it to true when the thread starts,
     * and onDestroy sets it to false.
     */
    boolean isRunning=false;
    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void setBack(int position, boolean chenked) {

    }

    /**
     * Builds the location client from the attached activity, turns on GPS, asks for full address
     * data and requests a fix every 1000 ms. The client keeps polling until the listener stops it.
     */
    private void initLocation() {
        mLocClient = new LocationClient(activity);
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);                                    // 打开gps
        option.setCoorType("bd09ll");                               // 设置坐标类型
        option.setAddrType("all");
        option.setScanSpan(1000);
        mLocClient.setLocOption(option);
        mLocClient.start();
    }

    /**
     * Writes each location fix into App statics and stores the city in preferences under "城市".
     */
    private class MyLocationListenner implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location == null) {
                return;
            }
            String district = location.getDistrict();//区
            String city = location.getCity();//市
            App.lat = location.getLatitude();
            App.lng = location.getLongitude();
            App.cityName = city;
            // An empty city string is stored as "暂无" instead of an empty value.
            if(!"".equals(city)){
                SPUtils.put(getActivity(),"城市",""+city);
            }else{
                SPUtils.put(getActivity(),"城市","暂无");
            }
            // Polling stops after the first fix where both latitude and longitude are non-zero. A
            // fix with either coordinate at 0 keeps the client running.
            if(App.lat != 0 && App.lng!=0 ){
                mLocClient.stop();
            }
        }
    }

    /*** 加载进度条 */
    private void showProgressDialog(Context context) {
        // Reuses an existing dialog if there is one. dismissProgressDialog clears the field, so
        // the next call creates a new one.
        if (progressDialog == null) {
            progressDialog = ProgressDialog.createDialog(context);
        }
        progressDialog.show();
    }

    /*** 隐藏进度条 */
    private void dismissProgressDialog() {
        // Does nothing when no dialog is showing, which makes the dismiss call at the top of every
        // response handler harmless.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
    /**
     * Id returned by DownloadManager for the current update download. CompleteReceiver ignores
     * completion broadcasts for any other id.
     */
    private long downloadId;

    private void downloadApk(String url){
        DownloadManager downloadManager = (DownloadManager) getActivity().getSystemService(
                Context.DOWNLOAD_SERVICE);
        // Absolute path of Downloads/zaibopian. It must match the directory given to
        // setDestinationInExternalPublicDir below so that save_path points at the downloaded file.
        String path = getPublicFolderPath(Environment.DIRECTORY_DOWNLOADS + "/zaibopian");
        IntentFilter intentFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        CompleteReceiver completeReceiver = new CompleteReceiver();
        File aimFile = new File(path,("update.apk"));
        completeReceiver.save_path = aimFile.getAbsolutePath();
        // A leftover update.apk is deleted first so the new download can be written under the
        // exact name stored in save_path.
        if (aimFile.exists()) {
            aimFile.delete();
        }
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "zaibopian/update.apk");
        request.allowScanningByMediaScanner();
        request.setTitle(getString(R.string.app_name));
        request.setDescription("正在下载：载玻片");
        // Keeps the system notification visible during the download and after it finishes.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        downloadId = downloadManager.enqueue(request);
        // The receiver is registered on the activity only after enqueue, when downloadId already
        // holds the new id it will compare against.
        getActivity().registerReceiver(completeReceiver,intentFilter);
    }

    private String getPublicFolderPath(String strFolder) {
        File file = Environment.getExternalStoragePublicDirectory(
                strFolder);
        return file.getAbsolutePath();
    }

    /**
     * Listens for completed downloads and installs the update only when the finished download is
     * the one this fragment enqueued.
     */
    class CompleteReceiver extends BroadcastReceiver {
        public  String save_path = "";
            @Override
        public void onReceive(Context context, Intent intent) {

            if (intent != null) {
                // A broadcast without the id extra yields -1, which no enqueued download id
                // matches.
                long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                if (id == downloadId) {
                    downComplete(save_path);
                }
            }
        }

        /**
         * The file is opened only when SettingActvitiy.isSignedAsThisApp returns true for it.
         * Otherwise the error toast is shown and nothing is opened.
         */
        private void  downComplete(String path) {
            File file = new File(path);
            if (!SettingActvitiy.isSignedAsThisApp(getActivity(), file)) {
                ToastUtil.showToast(getActivity(), R.string.error_text);
                return;
            }
            Tools.openApk(getActivity(),file);
        }
    }
}
