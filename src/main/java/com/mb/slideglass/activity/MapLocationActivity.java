/*
 * Shows the user's position and its straight-line distance to a fixed venue point, and hands off
 * to Baidu Map navigation on request. It first displays the last known position cached in App,
 * then starts a Baidu LocationClient. On the first fix it updates its own fields and the App
 * cache, redraws and stops the client. showLocation and startNavi share the position fields, so
 * navigation starts from whichever position was seen last.
 */
package com.mb.slideglass.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapAppNotSupportNaviException;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviParaOption;
import com.mb.slideglass.R;
import com.mb.slideglass.app.App;
import com.mb.slideglass.app.AppManager;
import com.mb.slideglass.util.ToastUtil;

import java.util.Locale;

/**
 * 功能描述: 展馆位置：定位当前位置，显示到展馆的距离，调起百度地图导航
 */
public class MapLocationActivity extends BaseActivity implements View.OnClickListener {
    /* 展馆（上海新国际博览中心）坐标 bd09ll */
    private static final double VENUE_LAT = 31.215500;
    /**
     * Venue point in bd09ll, the same coordinate type the location client is asked for, so both
     * points in distance use one system.
     */
    private static final double VENUE_LNG = 121.575700;

    private LocationClient mLocClient;
    private TextView tv_my_location;
    private TextView tv_distance;
    /**
     * Starting from the App cache means something is shown before the first fix arrives.
     */
    private double myLat = App.lat;
    private double myLng = App.lng;
    private String myCity = App.cityName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_map_location);
        AppManager.getAppManager().addActivity(this);
        ImageButton back = (ImageButton) findViewById(R.id.back);
        TextView title = (TextView) findViewById(R.id.title);
        back.setOnClickListener(this);
        title.setText(getValue(R.string.venue_location));
        tv_my_location = (TextView) findViewById(R.id.tv_my_location);
        tv_distance = (TextView) findViewById(R.id.tv_distance);
        findViewById(R.id.tv_go).setOnClickListener(this);
        showLocation();
        initLocation();
    }

    private void initLocation() {
        mLocClient = new LocationClient(this);
        mLocClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                if (location == null) {
                    return;
                }
                myLat = location.getLatitude();
                myLng = location.getLongitude();
                // Only this screen keeps the city; the App cache gets latitude and longitude but
                // not the city.
                myCity = location.getCity();
                App.lat = myLat;
                App.lng = myLng;
                showLocation();
                // One fix is enough: the client is stopped after the first non-null result, even
                // though the scan span asks for an update every 1000 ms.
                mLocClient.stop();
            }
        });
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        option.setAddrType("all");
        option.setScanSpan(1000);
        mLocClient.setLocOption(option);
        mLocClient.start();
    }

    /** 显示当前位置和到展馆的距离 */
    private void showLocation() {
        // The city is left out when empty; coordinates are printed to six decimals with Locale.US,
        // so the decimal mark is always a dot.
        tv_my_location.setText(getValue(R.string.my_location) + (TextUtils.isEmpty(myCity) ? "" : myCity)
                + String.format(Locale.US, "（%.6f, %.6f）", myLat, myLng));
        tv_distance.setText(String.format(getValue(R.string.venue_distance),
                String.format(Locale.US, "%.1f", distance(myLat, myLng, VENUE_LAT, VENUE_LNG) / 1000)));
    }

    /** 两点间的球面距离（米） */
    private static double distance(double lat1, double lng1, double lat2, double lng2) {
        // Haversine formula on a sphere of radius r metres. For example, two points 0.01° apart in
        // latitude at the same longitude give a = 0.00017453 and h ≈ 7.615e-9, and 2·r·asin(√h) ≈
        // 1113 m.
        double r = 6378137;
        double a = Math.toRadians(lat2 - lat1);
        double b = Math.toRadians(lng2 - lng1);
        double h = Math.sin(a / 2) * Math.sin(a / 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
                * Math.sin(b / 2) * Math.sin(b / 2);
        return 2 * r * Math.asin(Math.sqrt(h));
    }

    /** 调起百度地图导航：从当前位置到展馆 */
    private void startNavi() {
        NaviParaOption para = new NaviParaOption().startPoint(new LatLng(myLat, myLng))
                .endPoint(new LatLng(VENUE_LAT, VENUE_LNG)).startName(getValue(R.string.my_position))
                .endName(getValue(R.string.venue_name));
        try {
            BaiduMapNavigation.openBaiduMapNavi(para, this);
        } catch (BaiduMapAppNotSupportNaviException e) {
            // If openBaiduMapNavi throws this exception, the install_baidu_map message is shown
            // instead and no navigation starts.
            ToastUtil.showToast(this, getValue(R.string.install_baidu_map));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tv_go:
                startNavi();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Stopping here also covers leaving the screen before any fix arrived.
        if (mLocClient != null) {
            mLocClient.stop();
        }
        super.onDestroy();
    }
}
