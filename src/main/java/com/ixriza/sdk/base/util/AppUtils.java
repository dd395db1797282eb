/*
 * Static helpers that read the app's own package data through PackageManager, check looper and
 * thread state, switch the app's resource locale from a Language value, and hide the soft
 * keyboard. The metadata readers catch lookup failures and return an empty string or 0 instead of
 * throwing. No method keeps state between calls, but setAppLocale changes the Context's Resources,
 * and that change outlasts the call.
 */
package com.ixriza.sdk.base.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.ixriza.sdk.gamecore.Language;

import java.util.Locale;

/**
 * app相关操作
 */
public class AppUtils {

    /**
     * 获取包名
     *
     * @param context 上下文
     */
    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * 获取App的名称
     *
     * @param context 上下文
     */
    public static String getAppLabel(Context context) {
        // Stays empty when the package lookup throws or the label is null, so this method never
        // returns null.
        String appLabel = "";
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
            CharSequence cs = packageManager.getApplicationLabel(applicationInfo);
            appLabel = cs == null ? "" : cs.toString();
        } catch (Exception e) {
        }
        return appLabel;
    }

    /**
     * 获取App的versionName
     *
     * @param context 上下文
     */
    public static String getVersionName(Context context) {
        // Empty only when the lookup throws; a package whose versionName is null makes this method
        // return null.
        String versionName = "";
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * 获取App的ICON
     */
    public static int getAppIconResId(Context context) {
        // 0 is returned when the lookup throws; otherwise it is the icon resource id taken from
        // the application info.
        int iconResId = 0;
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            iconResId = applicationInfo.icon;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return iconResId;
    }

    /**
     * 获取App的启动的Intent
     */
    public static Intent getLaunchIntent(Context context) {
        PackageManager packageManager = context.getPackageManager();
        // Null when the package has no launchable activity, so callers must check it before
        // starting it.
        Intent launchIntent = packageManager.getLaunchIntentForPackage(context.getPackageName());
        return launchIntent;
    }


    /**
     * 判断当前线程是主线程，但当前线程的Looper不是主Looper
     */
    public static boolean isOffMainLooperOnMainThread() {
        // True only when the caller runs on the main thread while the looper bound to that thread
        // differs from the main looper. On an ordinary main thread both loopers match, so the
        // result is false.
        return (Looper.myLooper() != Looper.getMainLooper()) &&
                (Thread.currentThread() == Looper.getMainLooper().getThread());
    }

    /**
     * 设置App的语言
     */
    public static void setAppLocale(Context context, Language language) {
        // The Configuration object is edited in place and then pushed back, so later resource
        // lookups through this Resources resolve against the chosen locale.
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        DisplayMetrics dm = resources.getDisplayMetrics();
        // Each listed Language constant maps to one locale. Any other value, null included, falls
        // through to English.
        if (language == Language.ARABIC) { //阿拉伯語
            configuration.locale = new Locale("ar");
        } else if (language == Language.DEUTSCH) { //德语
            configuration.locale = Locale.GERMAN;
        } else if (language == Language.FRENCH) { //法语
            configuration.locale = Locale.FRENCH;
        } else if (language == Language.ESPANOL) { //西班牙语
            configuration.locale = new Locale("es");
        } else if (language == Language.PORTUGAL) { //葡萄牙语
            configuration.locale = new Locale("pt");
        } else if (language == Language.RUSSIAN) { //俄语
            configuration.locale = new Locale("ru");
        } else if (language == Language.FARSI) { //波斯语
            configuration.locale = new Locale("fa");
        } else if (language == Language.ITALIAN) { //意大利语
            configuration.locale = new Locale("it");
        } else if (language == Language.TURKISH) { //土耳其语
            configuration.locale = new Locale("tr");
        } else if (language == Language.KOREAN) { //韩语
            configuration.locale = new Locale("ko");
        } else if (language == Language.JAPANESE) { //日语
            configuration.locale = new Locale("ja");
        } else if (language == Language.THAI) { //泰语
            configuration.locale = new Locale("th");
        } else if (language == Language.INDONESIAN) { //印尼语
            // Indonesian uses "in", the legacy code Java's Locale keeps for that language.
            // DeviceInfo maps "in" back to "id" when it reports the language.
            configuration.locale = new Locale("in");
        } else if (language == Language.POLISH) { //波兰语
            configuration.locale = new Locale("pl");
        } else if (language == Language.ROMANIAN) { //罗马尼亚语
            configuration.locale = new Locale("ro");
        } else if (language == Language.DUTCH) { //荷兰语
            configuration.locale = new Locale("nl");
        } else if (language == Language.VIETNAMESE) { //越南语
            configuration.locale = new Locale("vi");
        } else if (language == Language.SWEDISH) { //瑞典语
            configuration.locale = new Locale("sv");
        } else if (language == Language.SIMPLIFIED_CHINESE) { //中文简体
            configuration.locale = Locale.SIMPLIFIED_CHINESE;
        } else if (language == Language.TRADITIONAL_CHINESE) { //中文繁体
            configuration.locale = Locale.TRADITIONAL_CHINESE;
        }  else { //默认英文
            configuration.locale = Locale.ENGLISH;
        }
        // Applies the edited locale together with the current display metrics, so resources are
        // looked up again for the new language.
        resources.updateConfiguration(configuration, dm);
    }

    /**
     * 隐藏键盘
     */
    public static void hideKeyboard(View view) {
        InputMethodManager imm =
                (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The hide request is sent only while the input method reports itself active, and it uses
        // the view's application window token.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
        }
    }

}
