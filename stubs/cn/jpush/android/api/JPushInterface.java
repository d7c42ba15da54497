// Stand-in for JPush's push interface (no registry serves it): there is no push service here, so init does nothing.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    public static void init(Context context) {
    }
}
