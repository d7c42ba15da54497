package com.mb.slideglass.shop;

import android.app.Dialog;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mb.slideglass.AppTest;
import com.mb.slideglass.R;
import com.mb.slideglass.adapter.MyFragmentPagerAdapter;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** What the shop and order tests share: a signed-in user of the stand-in, list rows, pager pages and rows of the stand-in. */
public abstract class ShopAppTest extends AppTest {

    /** A row of the adapter view, as it shows on screen (its buttons work). */
    protected View row(AdapterView<?> list, int position) {
        // No convertView is passed, so each call binds a fresh view for that position. Clicks on
        // its buttons go to the adapter's listeners.
        return ((ListAdapter) list.getAdapter()).getView(position, null, list);
    }

    /** Taps row `position` of an adapter view. */
    protected void clickRow(AdapterView<?> list, int position) {
        ListAdapter adapter = (ListAdapter) list.getAdapter();
        // Fires the item listener with the row view, position and id, as a tap would.
        list.performItemClick(row(list, position), position, adapter.getItemId(position));
        settle();
    }

    /** Clicks a view inside a list row. */
    protected void clickIn(View row, int id) {
        row.findViewById(id).performClick();
        settle();
    }

    /** The view of page `page` of the activity's vPager. */
    protected View page(FragmentActivity activity, int page) {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.vPager);
        // getView is null until the fragment's view has been created, so the pager must already
        // have built that page.
        return ((MyFragmentPagerAdapter) pager.getAdapter()).getItem(page).getView();
    }

    /** Scrolls a pull-to-refresh view to its end, drags it up past its threshold and lets go, as a user loads more. */
    protected void pullUp(PullToRefreshScrollView view) {
        // Scrolls the content to its own height so the scroll view sits at its end, where a
        // pull-up can begin.
        view.getRefreshableView().scrollTo(0, view.getRefreshableView().getChildAt(0).getHeight());
        float x = view.getWidth() / 2f, y = view.getHeight() - 1;
        // Points for DOWN and three MOVEs up from the bottom edge. With height 800: 799, 759, 739,
        // -1201. The last is far past any pull threshold.
        float[] moves = {y, y - 40, y - 60, y - 2000};
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < moves.length; i++) {
            // Events are 10 ms apart, t to t+30, with the UP at t+50 at the last point.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, moves[i], 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, moves[moves.length - 1], 0));
        settle();
    }

    /** Confirms the dialog on screen. */
    protected void confirmDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_confirm).performClick();
        settle();
    }

    /** The stand-in's first row of a table whose field has this value, or null. */
    protected JSONObject row(String table, String field, String value) {
        for (JSONObject r : backend.table(table)) {
            // optString gives "" for an absent field, so an empty value matches rows without the
            // field.
            if (r.optString(field).equals(value)) return r;
        }
        return null;
    }

    /** The stand-in's rows of a table whose field has this value. */
    protected List<JSONObject> rows(String table, String field, String value) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject r : backend.table(table)) {
            if (r.optString(field).equals(value)) out.add(r);
        }
        return out;
    }

    /** The count of the goods in the user's cart at the stand-in, or null. */
    protected String cartCount(String uid, String gid) {
        for (JSONObject r : backend.table("cart")) {
            // Only the first matching row counts. Its Count is returned as a string, "" when the
            // row has none.
            if (r.optString("UserId").equals(uid) && r.optString("GoodsId").equals(gid)) return r.optString("Count");
        }
        return null;
    }

    protected String text(View root, int id) {
        return ((android.widget.TextView) root.findViewById(id)).getText().toString();
    }
}
