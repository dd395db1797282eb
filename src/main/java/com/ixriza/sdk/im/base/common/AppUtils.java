package com.ixriza.sdk.im.base.common;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.ixriza.sdk.component.app.IxriZaApplication;
import com.ixriza.sdk.gamecore.GameConfig;
import com.ixriza.sdk.gamecore.Language;

public class AppUtils {
    private static final String SETTING_NAME = "GlobalSetting";
    private static BackgroundChecker backgroundChecker;

    public static String getLanguageCode(){
        Language language = GameConfig.language;
        // Falls back to Language.ARABIC when no language is configured.
        return (language == null ? Language.ARABIC : language).getLang();
    }

    public static int mirrorIndex(int index, int size) {
        // In RTL the position counts from the end. With size 5, index 0 gives 4 and index 4 gives
        // 0. In LTR the index is returned unchanged, and there is no bounds check.
        return GameConfig.isRtl() ? (size - index - 1) : index;
    }

    public static void setViewLayerType(View view, int mode) {
        if (view != null) {
            // A null view is ignored.
            view.setLayerType(mode, null);
        }
    }

    public static boolean isAppInBackground2(Activity activity) {
        // The cast fails unless the application is an instance of that application subclass.
        IxriZaApplication app = ((IxriZaApplication) activity.getApplication());
        return app.isAppInBackground();
    }



    public static FragmentManager getFragmentManager() {
        // Returns null when there is no activity or it is not a FragmentActivity, so callers must
        // check for null.
        if (GameConfig.activity != null && GameConfig.activity instanceof FragmentActivity) {
            return((FragmentActivity)GameConfig.activity).getSupportFragmentManager();
        }
        return null;
    }


    public static void setBackgroundChecker(BackgroundChecker backgroundChecker) {
        AppUtils.backgroundChecker = backgroundChecker;
    }

    public static BackgroundChecker getBackgroundChecker() {
        return backgroundChecker;
    }

    public static void clearBackStackListener() {
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager != null) {
            // Without a FragmentManager this method does nothing.
            fragmentManager.removeOnBackStackChangedListener(null);
        }
    }

    public interface BackgroundChecker {
        boolean onBackPressed();
    }
}
