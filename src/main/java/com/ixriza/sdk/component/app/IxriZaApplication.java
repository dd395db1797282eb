/*
 * Sets up shared contexts and the request manager at application start, then follows activity
 * lifecycles for the whole process. Created, started and resumed activities become the current
 * activity in CurrentActivityHolder. A started-activity counter marks foreground and background
 * changes and posts events on the default EventBus. Resume and pause post StopEvent and StartEvent
 * respectively, tagged with the activity's toString.
 */
package com.ixriza.sdk.component.app;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.support.multidex.MultiDexApplication;

import com.ixriza.sdk.common.global.Global;
import com.ixriza.sdk.component.event.NullEvent;
import com.ixriza.sdk.component.event.PlainEvent;
import com.ixriza.sdk.component.event.StartEvent;
import com.ixriza.sdk.component.event.StopEvent;
import com.ixriza.sdk.gamecore.GameConfig;
import com.ixriza.sdk.http.RequestManager;

import org.greenrobot.eventbus.EventBus;

public class IxriZaApplication extends MultiDexApplication {

    /**
     * True until the first activity starts.
     */
    private boolean mIsAppInBackground = true;
    private int activityCount = 0;//记录应用的栈中存活的activities个数

    public static final String ACTION_APP_CREATE = "ixriza.app.create";

    @Override
    public void onCreate() {
        // Set before anything else, because GameConfig.context is what EffectPreferences reads.
        GameConfig.context = getApplicationContext();
        Global.appContext = getApplicationContext();
        RequestManager.getInstance().init(this, "", true);
        Intent intent = new Intent(ACTION_APP_CREATE);
        // The broadcast goes out before super.onCreate and before the callbacks are registered.
        sendBroadcast(intent);
        super.onCreate();

        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                CurrentActivityHolder.getInstance().setCurrentActivity(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                CurrentActivityHolder.getInstance().setCurrentActivity(activity);
                // Example: A starts and the count goes 0 to 1, posting NullEvent. When A opens B,
                // B starts (2) before A stops (1), so no event is posted.
                activityCount++;
                if (activityCount == 1) {
                    //切到前台
                    mIsAppInBackground = false;
                    EventBus.getDefault().post(new NullEvent());

                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                CurrentActivityHolder.getInstance().setCurrentActivity(activity);
                EventBus.getDefault().post(new StopEvent(activity.toString()));
            }

            @Override
            public void onActivityPaused(Activity activity) {
                EventBus.getDefault().post(new StartEvent(activity.toString()));
            }

            @Override
            public void onActivityStopped(Activity activity) {
                activityCount--;
                // Only the last stop takes the count back to zero and posts PlainEvent.
                if (activityCount == 0) {
                    //应用进入后台
                    mIsAppInBackground = true;
                    EventBus.getDefault().post(new PlainEvent());
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });

    }

    public boolean isAppInBackground() {
        return mIsAppInBackground;
    }
}
