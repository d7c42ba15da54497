package com.mb.slideglass.recruit;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mb.slideglass.AppTest;
import com.mb.slideglass.R;
import com.mb.slideglass.app.App;
import com.mb.slideglass.bean.User;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** What the recruitment and company tests share: a signed-in user, the rows a list shows, drop-down choices, dialogs. */
public abstract class ScreenTest extends AppTest {

    /** Users of the stand-in: 1 张明 and 3 李娟 are persons, 2 华玻集团 a company. */
    protected void logIn(String id, String name, String phone, String type) {
        // Sets both the login flag and the user. Type "0" is a person and "1" a company.
        App.isLogin = true;
        App.app.setUser(new User(id, name, phone, "", type, "", "", "上海市", "0"));
    }

    /** Lets a frame pass (layout of pagers and lists), then the web calls it starts. */
    protected void frame() {
        // Advances the paused main looper 100 ms so posted layout and scroll work runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        settle();
    }

    /** The adapter a list shows, without pull-to-refresh headers. */
    protected static Adapter data(AdapterView<?> list) {
        Adapter a = list.getAdapter();
        // Unwraps a header adapter, so counts and positions cover data rows only.
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    /** A list row as the user sees it (drawn by the list's adapter). */
    protected static View row(AdapterView<?> list, int position) {
        // Each call draws a new row with no recycled view. It shows the adapter's current data,
        // and clicks on it act on that adapter.
        return data(list).getView(position, null, list);
    }

    /** The text of view id in every row of a list. */
    protected static List<String> column(AdapterView<?> list, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < data(list).getCount(); i++) {
            out.add(((TextView) row(list, i).findViewById(id)).getText().toString());
        }
        return out;
    }

    /** Picks an entry of the drop-down list the screen shows last (a PopupWindow with lv_droplist). */
    protected void pick(String text) {
        // Only the most recent popup is searched. The click that opens the drop-down must come
        // right before.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = (ListView) popup.getContentView().findViewById(R.id.lv_droplist);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // The match is exact against the adapter item, so items must be the shown strings.
            if (text.equals(list.getAdapter().getItem(i))) {
                list.performItemClick(null, i, i);
                settle();
                return;
            }
        }
        List<Object> all = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) all.add(list.getAdapter().getItem(i));
        // On a miss, the error lists every choice offered.
        throw new AssertionError("no choice " + text + " in " + all);
    }

    /** The row of a stand-in table with that Id, or null. */
    protected JSONObject stored(String table, String id) {
        // Returns the first match. It is the live row, so changes to it change what the backend
        // serves.
        for (JSONObject row : backend.table(table)) if (row.optString("Id").equals(id)) return row;
        return null;
    }

    protected static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    protected void clickInDialog(int id) {
        // Looks up the id in the dialog's window, since the view is not in the activity.
        dialog().getWindow().findViewById(id).performClick();
        settle();
    }
}
