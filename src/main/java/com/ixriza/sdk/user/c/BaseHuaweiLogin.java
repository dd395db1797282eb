/*
 * Abstract base for HMS game sign-in. Subclasses supply connect and login and report through the
 * nested callbacks, where T is the user-data type handed to LoginCallback.onSuccess. destroy and
 * checkUpdate forward to HMSAgent, and the update result is ignored.
 */
package com.ixriza.sdk.user.c;

import android.app.Activity;

import com.huawei.android.hms.agent.HMSAgent;

public abstract class BaseHuaweiLogin<T> {

    public static boolean initialized;

    public static void init(Activity activity) {
    }

    public static void destroy() {
        HMSAgent.destroy();
    }

    public interface LoginCallback<R> {
        void onSuccess(int status, R result);

        void onFailure(int status);
    }

    public interface ConnectCallback {
        void onResult(int status);
    }

    public void checkUpdate(Activity activity) {
        HMSAgent.checkUpdate(activity, new com.huawei.android.hms.agent.common.handler.CheckUpdateHandler() {
            @Override
            public void onResult(int rst) {
            }
        });
    }

    public abstract void connect(Activity activity, final ConnectCallback connectCallback);
    public abstract void login(final LoginCallback<T> loginCallback);
}
