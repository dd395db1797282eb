package com.ixriza.sdk.gamecore;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;

/**
 * The game's settings and the SDK's contexts, read by every part of the SDK.
 */
public class GameConfig {

    public static Context context;
    public static Context appContext;
    public static Activity activity;
    public static Language language;

    public static String appId;
    public static String appKey;
    public static String appSecret;
    public static String secretKey;
    public static String signKey;
    public static String appVersion;
    public static String gameVersion;
    public static String gameId;
    public static String channel;

    /**
     * The game's SDK set-up: its app id, its app key (the secret the SDK's requests are signed
     * with) and its channel.
     */
    public static void init(Context ctx, String id, String key, String chn) {
        appContext = ctx.getApplicationContext();
        if (context == null) {
            context = appContext;
        }
        appId = id;
        gameId = id;
        appKey = key;
        appSecret = key;
        secretKey = key;
        signKey = key;
        channel = chn;
        try {
            appVersion = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        gameVersion = appVersion;
        if (ctx instanceof Activity) {
            init((Activity) ctx);
        }
    }

    /**
     * Per-activity set-up: the activity becomes the SDK's current one and takes the language's
     * layout direction.
     */
    public static void init(Activity act) {
        activity = act;
        if (context == null) {
            context = act.getApplicationContext();
        }
        if (appContext == null) {
            appContext = act.getApplicationContext();
        }
        act.getWindow().getDecorView().setLayoutDirection(isRtl() ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR);
    }

    public static void setLanguage(Language lang) {
        language = lang;
    }

    public static boolean isRtl() {
        return language == Language.ARABIC || language == Language.FARSI;
    }

    public static boolean isLeftAligned() {
        return !isRtl();
    }
}
