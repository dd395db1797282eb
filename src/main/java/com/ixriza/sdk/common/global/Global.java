package com.ixriza.sdk.common.global;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.text.method.LinkMovementMethod;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide state of the older SDK screens: the application context (set at start-up), their
 * folder on external storage and the listeners of their activities' resume/pause.
 */
public class Global {

    public static Context appContext;

    public static final String BASE_DIR = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + "Gamco" + File.separator;

    private static final List<OnActivityActionListener> listeners = new ArrayList<>();

    public interface OnActivityActionListener {
        void onActivityAction(Activity activity, String action);
    }

    public static void addOnActivityActionListener(OnActivityActionListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void removeOnActivityActionListener(OnActivityActionListener listener) {
        listeners.remove(listener);
    }

    /**
     * Tells the listeners an activity's action ("activity_action_resume", "activity_action_pause").
     */
    public static void notifyActivityAction(Activity activity, String action) {
        for (OnActivityActionListener listener : new ArrayList<>(listeners)) {
            listener.onActivityAction(activity, action);
        }
    }

    /**
     * The movement method that lets the spans of SDK text views take clicks.
     */
    public static class SDKLinkMovementMethod extends LinkMovementMethod {

        private static SDKLinkMovementMethod instance;

        public static SDKLinkMovementMethod getInstance() {
            if (instance == null) {
                instance = new SDKLinkMovementMethod();
            }
            return instance;
        }
    }
}
