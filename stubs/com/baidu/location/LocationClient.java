// Stand-in for Baidu's location client (no registry serves it): when started, reports one fixed fix (the app's default place, 上海市) on the main thread.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    /* 固定位置：与应用的默认位置一致 */
    private static final double LATITUDE = 34.500000;
    private static final double LONGITUDE = 121.433333;
    private static final String CITY = "上海市";
    private static final String DISTRICT = "";

    private final Context context;
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationClientOption option;
    private boolean started;

    public LocationClient(Context context) {
        this.context = context;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    /**
     * Unlike Baidu's client, which locates the device, this posts one main-thread callback with
     * the fixed location above; the stored option is never read.
     */
    public void start() {
        started = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    return;
                }
                BDLocation location = new BDLocation(LATITUDE, LONGITUDE, CITY, DISTRICT);
                for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }

    public void stop() {
        started = false;
    }
}
