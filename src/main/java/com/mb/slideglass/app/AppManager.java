/*
 * Keeps a process-wide stack of activities that register themselves, so that every screen of one
 * class, or all registered screens, can be finished together. The single instance and the stack
 * are both static and are created lazily on first use. An activity is tracked only after it calls
 * addActivity.
 */
package com.mb.slideglass.app;

import android.app.Activity;

import java.util.Stack;

/**
 * 应用程序Activity管理类：用于Activity管理和应用程序退出
 */
public class AppManager {

    /**
     * Static and null until the first addActivity call; both finish methods return early while it
     * is still null.
     */
    private static Stack<Activity> activityStack;
    private static AppManager instance;

    private AppManager() {
    }

    /**
     * 单一实例
     */
    public static AppManager getAppManager() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    /**
     * 添加Activity到堆栈
     */
    public void addActivity(Activity activity) {
        if (activityStack == null) {
            activityStack = new Stack<Activity>();
        }
        // Nothing prevents duplicates, so an activity added twice appears twice.
        activityStack.add(activity);
    }

    /**
     * 结束指定类名的Activity
     */
    public void finishActivity(Class<?> cls) {
        if (activityStack == null) {
            return;
        }
        // Iterates over a copy of the stack, so removing entries from the real stack inside the
        // loop does not raise a ConcurrentModificationException. Every matching activity is
        // finished, not only the first one.
        for (Activity activity : new Stack<Activity>() {{ addAll(activityStack); }}) {
            // The classes must be equal, so a subclass of cls does not match.
            if (activity.getClass().equals(cls)) {
                activityStack.remove(activity);
                activity.finish();
            }
        }
    }

    /**
     * 结束所有Activity
     */
    public void finishAllActivity() {
        if (activityStack == null) {
            return;
        }
        for (Activity activity : activityStack) {
            if (activity != null) {
                activity.finish();
            }
        }
        // Clearing after the loop means later finishActivity calls find nothing left to finish.
        activityStack.clear();
    }
}
