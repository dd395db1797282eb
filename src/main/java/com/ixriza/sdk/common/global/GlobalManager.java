/*
 * Holds process-wide SDK state in one lazily created instance. That state covers the game's main
 * activity, app credentials, language, download links, polling interval and a list of SDK
 * activities. The language either follows the device locale or, once isSetLanguageByCP is true, is
 * pushed into the app's resources by updateLanguage. The language getters and isRTL read the
 * stored enum, while getLanguageTwoDigits reads the locale from the main activity's resources.
 */
package com.ixriza.sdk.common.global;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The is manager which contain the common data and session
 *
 */
public class GlobalManager {

    private static final String TAG = GlobalManager.class.getName();

    /**
     * This must be set through setGameMainActivity before getLanguageTwoDigits is called.
     */
    private Activity gameMianActivity;

    private String appId;
    private String appKey;

    private IxriZaLanguage language;

    /**
     * whether reload game
     */
    private boolean isReloadGame = false;


    /**
     * The channel starts as an empty string instead of null.
     */
    private String channel = "";

    /**
     * Whether set game's language by cp.
     */
    private boolean isSetLanguageByCP = false;

    /**
     * gamco download url
     */
    private String gamcoDownloadUrl;

    /**
     * msg count poll interval
     */
    private int msgCountPollInterval = 5 * 60;

    /**
     * game's name
     */
    private String gameName;

    private String gameDownloadUrl;

    private boolean isPromoteGamco = false;


    /**
     * SDK activities, finished by removeAllSdkActivity
     */
    private List<Activity> sdkAcitivities = new ArrayList<Activity>();

    private GlobalManager() {
    }

    /**
     * The JVM creates instance once, when getInstance first touches SingletonHolder.
     */
    private static class SingletonHolder {
        private static GlobalManager instance = new GlobalManager();
    }

    public static GlobalManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * The direction depends on isSetLanguageByCP. When it is false, the device locale sets the
     * field, and only "ar" maps to ARABIC, so for example "fr" gives ENGLISH. When it is true, the
     * field sets the resource locale instead.
     */
    public void updateLanguage(Context context) {
        Resources resources = context.getResources();
        Configuration config = resources.getConfiguration();
        if (!isSetLanguageByCP) {
            if ("ar".equals(config.locale.getLanguage())) {
                language = IxriZaLanguage.ARABIC;
            } else {
                language = IxriZaLanguage.ENGLISH;
            }
        } else {
            DisplayMetrics dm = resources.getDisplayMetrics();
            // A null language or ENGLISH falls through to Locale.ENGLISH. For example, DEUTSCH
            // becomes Locale.GERMAN, which is "de".
            if (language == IxriZaLanguage.ARABIC) {
                config.locale = new Locale("ar");
            } else if(language == IxriZaLanguage.DEUTSCH) {
                config.locale = Locale.GERMAN;
            } else if(language == IxriZaLanguage.FRENCH) {
                config.locale = Locale.FRENCH;
            } else if(language == IxriZaLanguage.ESPANOL) {
                config.locale = new Locale("es");
            } else if(language == IxriZaLanguage.PORTUGAL) {
                config.locale = new Locale("pt");
            } else if(language == IxriZaLanguage.RUSSIAN) {
                config.locale = new Locale("ru");
            } else if(language == IxriZaLanguage.FARSI) {
                config.locale = new Locale("fa");
            } else if(language == IxriZaLanguage.ITALIAN) {
                config.locale = new Locale("it");
            } else {
                config.locale = Locale.ENGLISH;
            }
            // This applies the chosen locale to these Resources, which changes later string
            // lookups made through them.
            resources.updateConfiguration(config, dm);
        }
    }

    /**
     * Null activities are ignored, and the same activity added twice is stored twice.
     */
    public void addActivity(Activity activity) {
        if (activity != null) {
            sdkAcitivities.add(activity);
        }
    }

    public void removeActivity(Activity activity) {
        if (activity != null) {
            sdkAcitivities.remove(activity);
        }
    }

    /**
     * Remove all activity
     */
    public void removeAllSdkActivity() {
        // Each activity is finished but stays in the list until removeActivity is called for it.
        for (Activity activity : sdkAcitivities) {
            if (activity != null) {
                activity.finish();
            }
        }
    }

    public Activity getGameMainActivity() {
        return gameMianActivity;
    }

    public void setGameMainActivity(Activity activity) {
        this.gameMianActivity = activity;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public IxriZaLanguage getLanguage() {
        return language;
    }

    /**
     * Get two digit language such as en,ar,de,ru,it,fr,es,pt etc.
     */
    public String getLanguageTwoDigits() {
        // This reads the locale from the main activity's resources rather than the language field.
        // After updateLanguage has pushed ITALIAN, for example, it returns "it".
        Resources resources = gameMianActivity.getResources();
        Configuration config = resources.getConfiguration();
        return config.locale.getLanguage().substring(0,2).toLowerCase();
    }

    public String getTwoDigitsLowcaseLanguage() {
        // The code comes from the first two letters of the enum name, for example ARABIC gives
        // "ar" and ESPANOL gives "es"; PORTUGAL gives "pt". The language must be set first.
        if (language == IxriZaLanguage.PORTUGAL) {
            return "pt";
        }
        return language.toString().substring(0,2).toLowerCase();
    }

    public void setLanguage(IxriZaLanguage language) {
        this.language = language;
    }

    /**
     * Get whether layout is right to left
     */
    public boolean isRTL() {
        // A null language counts as left-to-right. Only ARABIC and FARSI return true.
        return language != null && (language == IxriZaLanguage.ARABIC || language == IxriZaLanguage.FARSI);
    }

    public boolean isSetLanguageByCP() {
        return isSetLanguageByCP;
    }

    public void setIsSetLanguageByCP(boolean isSetLanguageByCP) {
        this.isSetLanguageByCP = isSetLanguageByCP;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public String getGameDownloadUrl() {
        return gameDownloadUrl;
    }

    public void setGameDownloadUrl(String gameDownloadUrl) {
        this.gameDownloadUrl = gameDownloadUrl;
    }

    public int getMsgCountPollInterval() {
        return msgCountPollInterval;
    }

    public boolean isReloadGame() {
        return isReloadGame;
    }

    public void setIsReloadGame(boolean isReloadGame) {
        this.isReloadGame = isReloadGame;
    }

    public void setMsgCountPollInterval(int msgCountPollInterval) {
        this.msgCountPollInterval = msgCountPollInterval;
    }

    public String getGamcoDownloadUrl() {
        return gamcoDownloadUrl;
    }

    public void setGamcoDownloadUrl(String gamcoDownloadUrl) {
        this.gamcoDownloadUrl = gamcoDownloadUrl;
    }

    public boolean isPromoteGamco() {
        return isPromoteGamco;
    }

    public void setIsPromoteGamco(boolean isPromoteGamco) {
        this.isPromoteGamco = isPromoteGamco;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }
}
