// Stand-in for Baidu map SDK's initializer (no registry serves it): there is no map engine to start, so it does nothing.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    public static void initialize(Context context) {
    }
}
