// Stand-in for Baidu's hand-off to the Baidu Map app for a route plan (no registry serves it): there is no map app here, so it opens nothing.
package com.baidu.mapapi.utils.route;

import android.content.Context;

public class BaiduMapRoutePlan {

    public static void openBaiduMapDrivingRoute(RouteParaOption option, Context context) {
    }
}
