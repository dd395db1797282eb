/*
 * A process-wide singleton that tracks a flow state and the activities built by BaseActivity.
 * BaseActivity will not build its layout while the state is STATE_UNSET, adds itself after
 * building, and removes itself in onDestroy. finishAll asks every tracked activity to finish.
 */
package com.ixriza.sdk.component.app;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class ActivityManager2 {

    public static final int STATE_UNSET = -1;
    public static final int STATE_CLOSE_ALL = 9999;

    /**
     * Starts unset; setState accepts any int.
     */
    private int flowState = STATE_UNSET;

    private List<Activity> activities = new ArrayList<>();


    private ActivityManager2() {
    }

    public static ActivityManager2 getInstance() {
        return SingletonHolder.INSTANCE;
    }


    public int getState() {
        return this.flowState;
    }

    public void setState(int activityState) {
        this.flowState = activityState;
    }

    public boolean isStateUnset() {
        return flowState == STATE_UNSET;
    }

    public void addActivity(Activity activity) {
        // Adds without checking for duplicates.
        if (activity != null) {
            activities.add(activity);
        }
    }

    public void removeActivity(Activity activity) {
        if (activity != null) {
            activities.remove(activity);
        }
    }

    public void finishAll() {
        // finish() only schedules destruction, so the removeActivity calls from onDestroy come
        // after this loop ends.
        for (Activity activity : activities) {
            if (activity != null) {
                activity.finish();
            }
        }
    }


    /**
     * The holder class creates the instance on the first call to getInstance.
     */
    private static class SingletonHolder {
        private static final ActivityManager2 INSTANCE = new ActivityManager2();
    }


}
