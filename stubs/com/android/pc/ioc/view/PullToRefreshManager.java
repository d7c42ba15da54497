/* Stand-in for LoonAndroid's com.android.pc.ioc (not served by any registry): the pull-to-refresh footer switch. */
package com.android.pc.ioc.view;

public class PullToRefreshManager {
    private static final PullToRefreshManager INSTANCE = new PullToRefreshManager();
    public static PullToRefreshManager getInstance() {
        return INSTANCE;
    }

    /* the footer belongs to LoonAndroid's own list view, which this app does not use */
    public void footerUnable() {
    }
}
