/*
 * Keeps login state in the "UserCache" PreferenceStore: the last account as JSON, flags for the
 * guest register report and the login session error, and strings for the user list, security
 * password, game server and VIP level. One process-wide instance is created by a holder class the
 * first time getInstance runs. Accounts are written as Gson JSON and read back through
 * EncryptUtils.decrypt, with a plain-JSON fallback in getLastAccount.
 */
package com.ixriza.sdk.user.base;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.ixriza.sdk.base.SdkContext;
import com.ixriza.sdk.base.util.PreferenceStore;
import com.ixriza.sdk.user.base.account2.AccountInfo;
import com.ixriza.sdk.util.EncryptUtils;

public class AccountCache {
    private static String KEY_LAST_LOGIN_ACCOUNT = "LastLoginedAccount";
    private static String KEY_REPORT_GUEST_ID = "ReportGuestId";
    private static String KEY_V3_LOGIN_BUSINESS_ERROR = "V3LoginBusinessError";
    private static String KEY_USER_LIST = "UserList";
    private static String KEY_SECURITY_PWD_SWITCH_STATUS = "SecurityPwdSwitchStatus";
    private static String KEY_GAME_USER_SERVER_ID = "GameUserServerId";
    private static String KEY_GAME_USER_VIP_LEVEL = "GameUserVipLevel";
    private static String KEY_SECURITY_PWD_TOKEN = "SecurityPwdToken";
    /**
     * Opened when the singleton is first built, so SdkContext.getContext() is read at the first
     * getInstance call.
     */
    private PreferenceStore storage = new PreferenceStore(SdkContext.getContext(), "UserCache");

    public static AccountCache getInstance() {
        return AccountCache.SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static AccountCache INSTANCE = new AccountCache();
    }

    private AccountCache() {

    }

    /**
     * Stores the Gson JSON of the account as the last account; getLastAccount reads it back.
     */
    public void saveAccount(AccountInfo accountInfo) {
        String accountJson = new Gson().toJson(accountInfo);
        saveLastAccountJson(accountJson);
    }

    public void saveLastAccountJson(String account) {
        storage.putString(KEY_LAST_LOGIN_ACCOUNT, account);
    }

    /**
     * Tries the stored value as encrypted first; if decrypting or parsing throws, a value that
     * starts with { and ends with } is parsed as plain JSON and rewritten through saveAccount,
     * while any other value clears the entry and returns null.
     */
    public AccountInfo getLastAccount() {
        String accountJson = storage.getString(KEY_LAST_LOGIN_ACCOUNT);
        try {
            accountJson = EncryptUtils.decrypt(accountJson);
            AccountInfo lastLoginAccount = AccountInfo.parseAccount(accountJson);
            return lastLoginAccount;
        } catch (Exception e) {
            if (accountJson.startsWith("{") && accountJson.endsWith("}")) {
                AccountInfo lastLoginAccount = AccountInfo.parseAccount(accountJson);
                saveAccount(lastLoginAccount);
                return lastLoginAccount;
            } else {
                saveLastAccountJson("");
                return null;
            }
        }
    }

    public void setGuestReported(boolean isReported) {
        storage.putBoolean(KEY_REPORT_GUEST_ID, isReported);
    }

    public boolean isGuestReported() {
        return storage.getBoolean(KEY_REPORT_GUEST_ID);
    }

    public void setV3LoginBusinessError(boolean isErrorHappened) {
        storage.putBoolean(KEY_V3_LOGIN_BUSINESS_ERROR, isErrorHappened);
    }

    /**
     * Read by AbstractLoginHandler.login, which refuses to start a request while this is true;
     * AccountManager.saveAccount sets it back to false.
     */
    public boolean hasV3LoginBusinessError() {
        return storage.getBoolean(KEY_V3_LOGIN_BUSINESS_ERROR);
    }

    public void putValue(String key, String value) {
        storage.putString(key, value);
    }

    public void saveAccountInfo(AccountInfo accountInfo) {
        if (accountInfo == null) {
            return;
        }
        String key = accountInfo.getName();
        // Example: user id 42 and session abc give the value 42IxriZaabc, stored with the account
        // name as its key.
        String value = accountInfo.getUserId() + "IxriZa" + accountInfo.getSessionId();
        storage.putString(key, value);
    }

    /**
     * An empty or null key yields null without reading storage; removeValue below likewise ignores
     * such keys.
     */
    public String getValue(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        return storage.getString(key);
    }

    /**
     * this function is used after server consider user session Id is error
     */
    public void removeValue(String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        storage.remove(key);
    }

    public void setUserList(String userList) {
        storage.putString(KEY_USER_LIST, userList);
    }

    public String getUserList() {
        return storage.getString(KEY_USER_LIST);
    }

    public void setSecurityPwdSwitch(boolean switchStatus) {
        storage.putBoolean(KEY_SECURITY_PWD_SWITCH_STATUS, switchStatus);
    }

    public boolean isSecurityPwdSwitchOn() {
        return storage.getBoolean(KEY_SECURITY_PWD_SWITCH_STATUS);
    }

    public void setGameUserServerId(String serverId) {
        storage.putString(KEY_GAME_USER_SERVER_ID, serverId);
    }

    public String getGameUserServerId() {
        return storage.getString(KEY_GAME_USER_SERVER_ID);
    }

    public void setGameUserVipLevel(String vipLevel) {
        storage.putString(KEY_GAME_USER_VIP_LEVEL, vipLevel);
    }

    public String getGameUserVipLevel() {
        return storage.getString(KEY_GAME_USER_VIP_LEVEL);
    }

    public void setSecurityPwdToken(String codeToken) {
        storage.putString(KEY_SECURITY_PWD_TOKEN, codeToken);
    }

    public String getSecurityPwdToken() {
        return storage.getString(KEY_SECURITY_PWD_TOKEN);
    }
}
