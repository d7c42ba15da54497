// Stand-in for Baidu's place-suggestion search (no registry serves it): answers on the main thread with the typed keyword as the one place, at the app's default position.
package com.baidu.mapapi.search.sug;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.mapapi.model.LatLng;

public class SuggestionSearch {

    /* 没有地图服务：建议的地点放在应用的默认位置 */
    private static final double LATITUDE = 34.500000;
    private static final double LONGITUDE = 121.433333;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetSuggestionResultListener listener;

    private SuggestionSearch() {
    }

    public static SuggestionSearch newInstance() {
        return new SuggestionSearch();
    }

    public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
        this.listener = listener;
    }

    /**
     * Baidu's SDK asks its online suggestion service and returns matching places; this stub sends
     * nothing and answers with the keyword itself at a fixed position.
     */
    public void requestSuggestion(SuggestionSearchOption option) {
        if (option == null || TextUtils.isEmpty(option.keyword)) {
            return;
        }
        final SuggestionResult result = new SuggestionResult();
        SuggestionResult.SuggestionInfo info = new SuggestionResult.SuggestionInfo();
        info.key = option.keyword;
        info.city = option.city == null ? "" : option.city;
        info.district = "";
        info.pt = new LatLng(LATITUDE, LONGITUDE);
        result.add(info);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetSuggestionResult(result);
                }
            }
        });
    }
}
