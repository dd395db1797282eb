/*
 * Keeps a weak reference to the most recent activity, set by the application's lifecycle
 * callbacks, so holding it does not keep a finished activity in memory.
 */
package com.ixriza.sdk.component.app;

import android.app.Activity;

import java.lang.ref.WeakReference;

public class CurrentActivityHolder {

    private WeakReference<Activity> currentActivity;

    private CurrentActivityHolder() {
    }

    public static CurrentActivityHolder getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public Activity getCurrentActivity() {
        // Null before any activity was set, or once the referenced activity has been
        // garbage-collected.
        return currentActivity == null ? null : currentActivity.get();
    }

    /**
     * Package-private, so only IxriZaApplication's lifecycle callbacks set it.
     */
    void setCurrentActivity(Activity activity) {
        currentActivity = new WeakReference<>(activity);
    }

    private static class SingletonHolder {
        private static CurrentActivityHolder INSTANCE = new CurrentActivityHolder();
    }


}
