/*
 * Holds the current account in memory for the process and answers session and user id queries,
 * falling back to the last account in AccountCache when none is set. saveAccount is where a fresh
 * login is accepted: it stamps the account and clears the login error flag. updateAccount also
 * persists the account and tells registered listeners. Conversions to and from the passport model
 * go through a JSON round trip with one shared Gson, since the two models share their keys.
 */
package com.ixriza.sdk.user.base;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.ixriza.sdk.IxriZaUserInfo;

import com.ixriza.sdk.base.SdkContext;
import com.ixriza.sdk.identifier.IxriZaIdentifier;
import com.ixriza.sdk.user.base.account2.AccountInfo;

import java.util.ArrayList;
import java.util.List;

public final class AccountManager {
    private static final String KEY_LAST_LOGIN_PLATFORM = "LastLoginPlatform";
    private static final Gson GSON = new Gson();

    private AccountInfo currentAccount;
    private List<AccountListener> listeners = new ArrayList<>();

    private AccountManager() {

    }

    private static final class SingletonHolder {
        private static final AccountManager INSTANCE = new AccountManager();
    }

    public static AccountManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public AccountInfo getAccount() {
        // Returns currentAccount.clone() rather than the held field, or null when no account is
        // set.
        return currentAccount == null ? null : currentAccount.clone();
    }

    /**
     * Package-private: replaces the current account without stamping or persisting it, as
     * AbstractLoginHandler does for its offline fallback.
     */
    void setAccount(AccountInfo account) {
        currentAccount = account;
    }

    public void notifyListeners(AccountInfo accountInfo) {
        for (AccountListener listener : listeners) {
            if (listener != null) {
                listener.onAccountChanged(accountInfo);
            }
        }
    }

    public void addListener(AccountListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void removeListener(AccountListener listener) {
        if ((listener != null) && (listeners.contains(listener))) {
            listeners.remove(listener);
        }
    }

    /**
     * With a current account present and no session id on the incoming one, the old session id is
     * carried over: an update without a session keeps session abc. The result becomes current,
     * gets now as last login time, is marked for auto-login and clears the V3 error flag; it is
     * not written to AccountCache here.
     */
    public AccountInfo saveAccount(AccountInfo accountInfo) {
        if ((currentAccount != null) && (TextUtils.isEmpty(accountInfo.getSessionId()))) {
            accountInfo.setSessionId(currentAccount.getSessionId());
        }
        setAccount(accountInfo);
        currentAccount.setLastLoginTime(System.currentTimeMillis());
        currentAccount.setIsCanAutoLoginNext(true);
        AccountCache.getInstance().setV3LoginBusinessError(false);
        return currentAccount;
    }

    public String getSessionId() {
        // Without a current account, the cached last account answers and a missing or empty value
        // becomes ""; with one, its value is returned as is, even if empty.
        if (currentAccount == null) {
            AccountInfo lastAccount = AccountCache.getInstance().getLastAccount();
            if (lastAccount != null) {
                String sessionId = lastAccount.getSessionId();
                if (!TextUtils.isEmpty(sessionId)) {
                    return sessionId;
                }
            }
            return "";
        } else {
            return currentAccount.getSessionId();
        }
    }

    public String getUserId() {
        if (currentAccount == null) {
            AccountInfo lastAccount = AccountCache.getInstance().getLastAccount();
            if (lastAccount != null) {
                String userId = lastAccount.getUserId();
                if (!TextUtils.isEmpty(userId)) {
                    return userId;
                }
            }
            return "";
        } else {
            return currentAccount.getUserId();
        }
    }

    /**
     * Guest account whose user id is the device id from IxriZaIdentifier.
     */
    public AccountInfo createDeviceAccount() {
        return createGuestAccount(IxriZaIdentifier.getInstance(SdkContext.getContext()).getDeviceIdSync());
    }

    /**
     * Session id, email, name and image start empty; the empty session id is what saveAccount
     * would replace from an existing current account.
     */
    public AccountInfo createGuestAccount(String userId) {
        AccountInfo accountInfo = new AccountInfo();
        accountInfo.setUserType(UserType.USER_TYPE_GUEST);
        accountInfo.setUserId(userId);
        accountInfo.setSessionId("");
        accountInfo.setLastLoginTime(System.currentTimeMillis());
        accountInfo.setIsCanAutoLoginNext(true);
        accountInfo.setEmail("");
        accountInfo.setName("");
        accountInfo.setImage("");
        return accountInfo;
    }

    /**
     * The logged-in account in the passport model (the two models share their JSON keys).
     */
    public com.ixriza.sdk.user.base.model.AccountInfo getLoginedAccount() {
        return toPassportAccount(currentAccount);
    }

    /**
     * The last saved account in the passport model, or null.
     */
    public com.ixriza.sdk.user.base.model.AccountInfo getAccountFromSp() {
        return toPassportAccount(AccountCache.getInstance().getLastAccount());
    }

    /**
     * Makes a passport account the current account and saves it as the last account.
     */
    public void updateAccount(com.ixriza.sdk.user.base.model.AccountInfo accountInfo) {
        if (accountInfo == null) {
            return;
        }
        // The passport object is serialized and reparsed as the account2 model, made current by
        // saveAccount, then written as the last account and announced to listeners.
        AccountInfo account = saveAccount(AccountInfo.parseAccount(GSON.toJson(accountInfo)));
        AccountCache.getInstance().saveAccount(account);
        notifyListeners(account);
    }

    public IxriZaUserInfo getIxriZaUserInfo() {
        return currentAccount == null ? null : currentAccount.toIxriZaUserInfo();
    }

    public String getEmail() {
        return currentAccount == null ? null : currentAccount.getEmail();
    }

    public void saveLastLoginPlatform(String platform) {
        AccountCache.getInstance().putValue(KEY_LAST_LOGIN_PLATFORM, platform);
    }

    /**
     * Logs the current account out of this process (the saved last account stays).
     */
    public void reset() {
        currentAccount = null;
    }

    private static com.ixriza.sdk.user.base.model.AccountInfo toPassportAccount(AccountInfo account) {
        return account == null ? null : com.ixriza.sdk.user.base.model.AccountInfo.parseAccountInfo(GSON.toJson(account));
    }

    public interface AccountListener {
        void onAccountChanged(AccountInfo accountInfo);
    }
}
