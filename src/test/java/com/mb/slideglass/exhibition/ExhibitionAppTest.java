package com.mb.slideglass.exhibition;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mb.slideglass.AppTest;

/** What the exhibitions tests share: a signed-in user of the stand-in, and clicking list rows. */
public abstract class ExhibitionAppTest extends AppTest {

    /** Clicks row `position` of an adapter view, as a tap on it does. */
    protected void clickRow(AdapterView<?> list, int position) {
        // A fresh row view from getView is passed in, so the item listener gets the same view,
        // position and id that a tap would give it.
        ListAdapter adapter = (ListAdapter) list.getAdapter();
        list.performItemClick(adapter.getView(position, null, list), position, adapter.getItemId(position));
        // Lets the work posted by the click run before the caller asserts on its result.
        settle();
    }

    /** The list of a pull-to-refresh view; its row 0 is the pull header, so data rows start at 1. */
    protected ListView listOf(PullToRefreshListView view) {
        return view.getRefreshableView();
    }

    @SuppressWarnings("unchecked")
    protected <F extends Fragment> F fragment(FragmentActivity activity, Class<F> cls) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Returns the first fragment of that class; the unchecked cast is covered by the
            // isInstance check.
            if (cls.isInstance(f)) return (F) f;
        }
        // Fails the test here, so callers never get null.
        throw new AssertionError("no " + cls.getSimpleName());
    }
}
