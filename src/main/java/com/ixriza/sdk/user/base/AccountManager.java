package com.ixriza.sdk.user.base;

import android.text.TextUtils;

import com.ixriza.sdk.base.SdkContext;
import com.ixriza.sdk.identifier.IxriZaIdentifier;
import com.ixriza.sdk.user.base.account2.AccountInfo;

import java.util.ArrayList;
import java.util.List;

public final class AccountManager {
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
        return currentAccount == null ? null : currentAccount.clone();
    }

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

    public AccountInfo createDeviceAccount() {
        return createGuestAccount(IxriZaIdentifier.getInstance(SdkContext.getContext()).getDeviceIdSync());
    }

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

    public interface AccountListener {
        void onAccountChanged(AccountInfo accountInfo);
    }
}
