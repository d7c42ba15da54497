/*
 * Shows a product's HTML description, taken from the "GoodsDetail" argument, in the
 * com.tencent.smtt WebView, with JavaScript, zoom and larger text turned on.
 */
package com.mb.slideglass.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mb.slideglass.R;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

public class ProductIntroduceFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fr_product_introduce, container, false);
        String Text = getArguments().getString("GoodsDetail");

        WebView wv = (WebView) view.findViewById(R.id.wv);
        wv.getSettings().setJavaScriptEnabled(true);

        WebSettings settings = wv.getSettings();

        // Used together with overview mode on the next setting, the wide viewport scales the page
        // to fit the screen width.
        settings.setUseWideViewPort(true);

        settings.setLoadWithOverviewMode(true);

        settings.setAllowFileAccess(true);

        settings.setBuiltInZoomControls(true);

        settings.setSupportZoom(true);

        settings.setTextSize(WebSettings.TextSize.LARGER);
        // The HTML is loaded as UTF-8 text with an empty base URL and no history URL, so relative
        // links in it have no base to resolve against.
        wv.loadDataWithBaseURL("", Text, "text/html", "utf-8", null);
        return view;
    }
}
