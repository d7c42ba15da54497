/*
 * Base fragment whose onCreateView makes the host activity's status bar see-through and then
 * returns the superclass view, so subclasses get this window setup by calling super.
 */
package com.mb.slideglass.fragment;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

public class HomeBaseFragment extends Fragment{
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        setTranslucentStatusBar();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * On API 19 to 22 only the translucent-status flag is set; on API 23 and up that flag is
     * cleared again, a transparent status bar background is drawn instead, and setFullScreen lays
     * content out beneath it.
     */
    protected void setTranslucentStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            getActivity().getWindow().setStatusBarColor(Color.TRANSPARENT);

            setFullScreen ();
        }
    }

    protected void setFullScreen() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = getActivity().getWindow().getDecorView();
            // LAYOUT_FULLSCREEN lets content extend under the status bar without hiding it;
            // setSystemUiVisibility replaces any earlier UI flags with this single one.
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            decorView.setSystemUiVisibility(option);
        }
    }
}
