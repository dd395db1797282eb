/*
 * Static accessors over the shared GameConfig state: the app context, the current activity and the
 * chosen language. The application lookup only succeeds when that context is an IxriZaApplication.
 * Otherwise it returns null, and the background check then reports the app as in background. The
 * class also holds a process-wide boolean flag with plain get and set.
 */
package com.ixriza.sdk.base;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;

import com.ixriza.sdk.base.util.LogUtils;
import com.ixriza.sdk.component.app.IxriZaApplication;
import com.ixriza.sdk.gamecore.GameConfig;
import com.ixriza.sdk.gamecore.Language;

import java.io.File;

public class SdkContext {
    /**
     * Computed once when the class loads, so it reflects the external storage root at that moment;
     * it ends with a separator so a file name can be appended directly.
     */
    public static final String sdkDirectory = Environment.getExternalStorageDirectory().getAbsolutePath()+ File.separator +
            "OneMTSDK" + File.separator;

    private static boolean flagSet = false;

    public static Context getContext() {
        return GameConfig.context;
    }

    public static IxriZaApplication getIxriZaApplication() {
        if (GameConfig.context != null && GameConfig.context instanceof IxriZaApplication)
            return (IxriZaApplication) GameConfig.context;
        return null;
    }

    public static Activity getCurrentActivity() {
        return GameConfig.activity;
    }

    public static boolean isAppInBackground() {
        IxriZaApplication application = getIxriZaApplication();
        // Counts as in background whenever the context is not a IxriZaApplication.
        return application == null || application.isAppInBackground();
    }

    public static boolean isArabic() {
        return GameConfig.language == Language.ARABIC;
    }

    public static String getLanguageCode() {
        Language language = GameConfig.language;
        // A missing language falls back to Arabic here. isArabic compares directly instead, so
        // with no language set it returns false.
        if (language == null) {
            language = Language.ARABIC;
        }
        LogUtils.logDebug("appLanguage:" + language.getLang());
        return language.getLang();
    }

    public static boolean isFlagSet() {
        return flagSet;
    }

    public static void setFlagSet(boolean flagSet) {
        SdkContext.flagSet = flagSet;
    }
}
