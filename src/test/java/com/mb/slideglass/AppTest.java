package com.mb.slideglass;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.android.pc.ioc.internet.FastHttpHander;
import com.mb.slideglass.app.App;
import com.mb.slideglass.bean.User;
import com.mb.slideglass.util.ToastUtil;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import backend.Backend;

import static org.robolectric.Shadows.shadowOf;

/** Base of the app's tests: the backend stand-in with its data loaded anew, and what a user does and sees. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected Backend backend;
    private String port;

    @Before
    public void startBackend() {
        // Each test gets a backend started anew. Tests read its tables and call log directly.
        backend = Backend.start();
        // the app's static state outlives one test in Robolectric's class loader
        App.isLogin = false;
        ToastUtil.mToast = null;
    }

    /** Every web call from now on fails as with no network (nothing answers), until online(). */
    protected void offline() {
        // Saves the current value for online(). online() only works after offline(), because
        // System.setProperty rejects null.
        port = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyPort", "1");
    }

    protected void online() {
        System.setProperty("http.proxyPort", port);
    }

    /** Starts an activity as the app does, and lets its first web calls finish. */
    protected <T extends Activity> T launch(Class<T> cls, Intent intent) {
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        settle();
        return activity;
    }

    protected <T extends Activity> T launch(Class<T> cls) {
        return launch(cls, new Intent());
    }

    /** Runs the main looper until no web call is in flight and nothing is left to run (at most 10 s). */
    protected void settle() {
        // Hard cap, so a call that never finishes cannot hang a test.
        long end = System.currentTimeMillis() + 10000;
        int quiet = 0;
        // Three quiet rounds in a row are needed, because a finishing call can post work to the
        // looper just after a check.
        while (quiet < 3 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean busy = webCallsRunning() > 0 || !shadowOf(Looper.getMainLooper()).isIdle();
            quiet = busy ? 0 : quiet + 1;
            try {
                // Sleeping gives background threads time to finish calls and post their results.
                Thread.sleep(busy ? 10 : 2);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private static int webCallsRunning() {
        try {
            // Reads FastHttpHander's private static PENDING by reflection. If the field is
            // renamed, every settle throws.
            Field f = FastHttpHander.class.getDeclaredField("PENDING");
            f.setAccessible(true);
            return ((AtomicInteger) f.get(null)).get();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    protected void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Settles after the click, so the results of any web calls it starts are visible to the
        // asserts.
        settle();
    }

    protected void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
        settle();
    }

    /** Signs in the stand-in's user with this Id, as LoginActivity keeps a user. */
    protected void login(String id) {
        for (JSONObject u : backend.table("users")) {
            if (u.optString("Id").equals(id)) {
                App.app.setUser(new User(id, u.optString("UserName"), u.optString("Phone"), u.optString("Mail"),
                        u.optString("Type"), u.optString("PortraitURL"), u.optString("Sex"), u.optString("City"),
                        u.optString("Integral")));
                App.isLogin = true;
                return;
            }
        }
        throw new IllegalArgumentException("no user " + id);
    }

    /** The intent of the activity this one started last, or null. */
    protected Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    protected String latestToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Every text the screen shows, in view order. */
    protected List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    protected List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    protected boolean shows(Activity activity, String text) {
        for (String t : texts(activity)) {
            // Substring match against each text.
            if (t.contains(text)) return true;
        }
        return false;
    }

    private static void collect(View v, List<String> out) {
        // Hidden views are skipped together with their children. Empty texts are skipped, and
        // EditText content counts as text.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }
}
