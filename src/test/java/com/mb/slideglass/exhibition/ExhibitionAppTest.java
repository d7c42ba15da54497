package com.mb.slideglass.exhibition;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mb.slideglass.AppTest;
import com.mb.slideglass.app.App;
import com.mb.slideglass.bean.User;

import org.json.JSONObject;
import org.junit.Before;

/** What the exhibitions tests share: a signed-in user of the stand-in, and clicking list rows. */
public abstract class ExhibitionAppTest extends AppTest {

    @Before
    public void signOut() {
        App.isLogin = false;
    }

    /** Signs in the stand-in's user with this Id, as LoginActivity keeps a user. */
    protected void login(String id) {
        for (JSONObject row : backend.table("users")) {
            if (row.optString("Id").equals(id)) {
                App.app.setUser(new User(id, row.optString("UserName"), row.optString("Phone"), row.optString("Mail"),
                        row.optString("Type"), "", "", "", ""));
                App.isLogin = true;
                return;
            }
        }
        throw new IllegalArgumentException("no user " + id);
    }

    /** Clicks a view that makes a web call, and waits until the stand-in has had it and the answer is shown. */
    protected void clickAndWait(android.app.Activity activity, int id) {
        int before = backend.calls().size();
        activity.findViewById(id).performClick();
        long end = System.currentTimeMillis() + 10000;
        while (backend.calls().size() == before && System.currentTimeMillis() < end) {
            settle();
        }
        settle();
    }

    /** Types into a field whose watcher makes a web call, and waits for the answer. */
    protected void typeAndWait(android.app.Activity activity, int id, String text) {
        int before = backend.calls().size();
        type(activity, id, text);
        long end = System.currentTimeMillis() + 10000;
        while (backend.calls().size() == before && System.currentTimeMillis() < end) {
            settle();
        }
        settle();
    }

    /** Clicks row `position` of an adapter view, as a tap on it does. */
    protected void clickRow(AdapterView<?> list, int position) {
        ListAdapter adapter = (ListAdapter) list.getAdapter();
        list.performItemClick(adapter.getView(position, null, list), position, adapter.getItemId(position));
        settle();
    }

    /** The list of a pull-to-refresh view; its row 0 is the pull header, so data rows start at 1. */
    protected ListView listOf(PullToRefreshListView view) {
        return view.getRefreshableView();
    }

    @SuppressWarnings("unchecked")
    protected <F extends Fragment> F fragment(FragmentActivity activity, Class<F> cls) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) return (F) f;
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }
}
