/*
 * Persists support values in shared preferences through SPUtil with the global app context. The
 * post count is stored per user by putting the user id in front of the key. Writes use the current
 * account's id, while reads take an explicit id. Settings are kept as a JSON string and parsed
 * back into SupportSettingsWrapper with Gson.
 */
package com.ixriza.sdk.gamco.support;

import com.google.gson.Gson;
import com.ixriza.sdk.common.global.Global;
import com.ixriza.sdk.gamco.account.AccountManager;
import com.ixriza.sdk.gamco.common.util.SPUtil;

public class SupportCache implements ISupportCache {

    private static final String KEY_SETTINGS = "SupportSettings";
    private static final String KEY_SERVER_ID = "ServerId";
    public static final String SP_KEY_SUPPORT_POSTCOUNT = "support_postcount";

    @Override
    public void updateSupportPostCount(int supportPostCount) {
        String userId = AccountManager.getInstance().getCurrentAccountUserId();
        // The key is the user id followed by the suffix, so user "42" is stored under
        // "42support_postcount".
        SPUtil.putIntToSP(Global.appContext, userId + SP_KEY_SUPPORT_POSTCOUNT, supportPostCount);
    }

    @Override
    public int getSupportPostCount(String userId) {
        // The default of -1 means no count was stored for this user, which a stored 0 would not
        // show.
        int localCount = SPUtil.getIntFromSP(Global.appContext, userId + SP_KEY_SUPPORT_POSTCOUNT, -1);
        return localCount;
    }

    @Override
    public void updateSetting(String settings) {
        SPUtil.putStringToSP(Global.appContext, KEY_SETTINGS, settings);
    }

    @Override
    public SupportSettingsWrapper loadSettings() {
        String settings = SPUtil.getStringFromSP(Global.appContext, KEY_SETTINGS);
        // Parses the JSON stored by updateSetting, building a new Gson on each call.
        return new Gson().fromJson(settings, SupportSettingsWrapper.class);
    }

    @Override
    public void updateServerId(String serverId) {
        SPUtil.putStringToSP(Global.appContext, KEY_SERVER_ID, serverId);
    }

    @Override
    public String loadServerId() {
        return SPUtil.getStringFromSP(Global.appContext, KEY_SERVER_ID);
    }
}
