package com.ixriza.sdk.base.syssettings;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.ixriza.sdk.base.SdkContext;
import com.ixriza.sdk.base.config.ServerUrls;
import com.ixriza.sdk.base.network.CommonRequest;
import com.ixriza.sdk.base.util.PreferenceStore;
import com.ixriza.sdk.http.RequestManager;
import com.ixriza.sdk.http.callback.HttpResultSubscriber;
import com.ixriza.sdk.http.options.CacheConfig;
import com.ixriza.sdk.http.options.RetryConfig;
import com.ixriza.sdk.http.service.RetrofitFactory;

import java.util.HashMap;

/**
 * Keeps the platform's SysSettings: init loads the copy stored by the last run and asks the
 * support host for the current one, which replaces it in memory and in the store.
 */
public class SysSettingsManager {
    private static final String PREFS_NAME = "SysSettings";
    private static final String KEY_SETTINGS = "settings";

    private static final SysSettingsManager INSTANCE = new SysSettingsManager();

    private volatile SysSettings sysSettings;

    public static SysSettingsManager getInstance() {
        return INSTANCE;
    }

    public void init() {
        String stored = store().getString(KEY_SETTINGS);
        if (!TextUtils.isEmpty(stored)) {
            sysSettings = parse(stored);
        }
        SysSettingsApi api = RetrofitFactory.getInstance().createService(ServerUrls.cssUrl, SysSettingsApi.class);
        HttpResultSubscriber subscriber = new HttpResultSubscriber(new CacheConfig(false)) {
            @Override
            public void onSuccess(String rspData) {
                SysSettings settings = parse(rspData);
                if (settings != null) {
                    sysSettings = settings;
                    store().putString(KEY_SETTINGS, rspData);
                }
            }
        };
        RequestManager.getInstance().request(api.getSettings(CommonRequest.buildDefaultRequest(new HashMap<String, Object>())),
                new RetryConfig(true), subscriber);
    }

    /**
     * The current settings; null until a copy has been stored or fetched.
     */
    public SysSettings getSysSettings() {
        return sysSettings;
    }

    private static SysSettings parse(String json) {
        try {
            return new Gson().fromJson(json, SysSettings.class);
        } catch (Exception e) {
            return null;
        }
    }

    private static PreferenceStore store() {
        return new PreferenceStore(SdkContext.getContext(), PREFS_NAME);
    }
}
