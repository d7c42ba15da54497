// Stand-in for Baidu's hand-off to the Baidu Map app for navigation (no registry serves it): there is no map app here, so it opens nothing.
package com.baidu.mapapi.navi;

import android.content.Context;

public class BaiduMapNavigation {

    public static void openBaiduMapNavi(NaviParaOption option, Context context) throws BaiduMapAppNotSupportNaviException {
    }
}
