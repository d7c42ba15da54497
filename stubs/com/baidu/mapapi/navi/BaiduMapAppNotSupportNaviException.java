// Stand-in for Baidu's "map app cannot navigate" error (no registry serves it): declared by BaiduMapNavigation.openBaiduMapNavi.
package com.baidu.mapapi.navi;

public class BaiduMapAppNotSupportNaviException extends Exception {
}
