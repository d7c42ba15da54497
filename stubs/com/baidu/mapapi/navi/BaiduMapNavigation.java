// Stand-in for Baidu's hand-off to the Baidu Map app for navigation (no registry serves it): there is no map app on
// this host, so it answers as the SDK does then, with BaiduMapAppNotSupportNaviException.
package com.baidu.mapapi.navi;

import android.content.Context;

public class BaiduMapNavigation {

    public static void openBaiduMapNavi(NaviParaOption option, Context context) throws BaiduMapAppNotSupportNaviException {
        throw new BaiduMapAppNotSupportNaviException();
    }
}
