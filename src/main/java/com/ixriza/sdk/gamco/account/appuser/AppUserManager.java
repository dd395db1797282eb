/*
 * Singleton that caches the app user returned by the update-game-user request. updateGameRole
 * posts the role data, and on success the handler parses the JSON with Gson and stores the result.
 * A parse failure clears the cache. getAppUserId reads the cached id and returns 0 until a parse
 * succeeds.
 */
package com.ixriza.sdk.gamco.account.appuser;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixriza.sdk.common.http.SdkResponseConfig;
import com.ixriza.sdk.common.http.SdkResponseHandler;

public class AppUserManager {
    private static volatile AppUserManager mInstance;

    private AppUserInfo appUser;

    public static AppUserManager getInstance() {
        if (mInstance == null) {
            synchronized (AppUserManager.class) {
                if (mInstance == null) {
                    mInstance = new AppUserManager();
                }
            }
        }
        return mInstance;
    }

    private AppUserManager() {

    }

    public long getAppUserId() {
        // Returns 0 when no user is cached, whether no request has finished yet or the last parse
        // failed.
        return appUser != null ? appUser.getAppUserId() : 0;
    }

    public void updateGameRole(String gameRole, String sysPhoto, String gameuserid, String serverid) {
        SdkResponseConfig config = new SdkResponseConfig(false);
        // Lets the request be sent again, at most 3 times, as set by the response config.
        config.setResend(true);
        config.setResendMaxCount(3);
        UserApiService.updateGameUser(gameRole, sysPhoto, gameuserid, serverid, new SdkResponseHandler("更新社区用户", config) {
            @Override
            protected void onRealSuccess(String jsonString) {
                try {
                    // A JSON body without "appUserId" yields an id of 0.
                    AppUserInfo appUser = new Gson().fromJson(jsonString, new TypeToken<AppUserInfo>() {
                    }.getType());
                    setAppUser(appUser);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    // Clears the cache so getAppUserId returns 0 rather than an older id.
                    setAppUser(null);
                }
            }
        });
    }

    public AppUserInfo getAppUser() {
        return appUser;
    }

    public void setAppUser(AppUserInfo appUser) {
        this.appUser = appUser;

    }
}
