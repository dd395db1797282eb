package com.ixriza.sdk.user.base.account.data;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixriza.sdk.user.base.AccountCache;

import java.util.ArrayList;
import java.util.List;

/**
 * The device's login history, kept as JSON in AccountCache's user list.
 */
public class AccountStore {

    public static synchronized List<StoredAccount> getAccounts() {
        String json = AccountCache.getInstance().getUserList();
        if (TextUtils.isEmpty(json)) {
            return new ArrayList<>();
        }
        try {
            List<StoredAccount> accounts = new Gson().fromJson(json, new TypeToken<List<StoredAccount>>() {
            }.getType());
            return accounts != null ? accounts : new ArrayList<StoredAccount>();
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    public static synchronized void saveAccounts(List<StoredAccount> accounts) {
        AccountCache.getInstance().setUserList(new Gson().toJson(accounts != null ? accounts : new ArrayList<StoredAccount>()));
    }

    /**
     * Records a login of the named account now: its entry moves to the front with the new time.
     */
    public static synchronized void saveAccount(String name, String userId) {
        if (TextUtils.isEmpty(name)) {
            return;
        }
        List<StoredAccount> accounts = getAccounts();
        for (int i = accounts.size() - 1; i >= 0; i--) {
            if (name.equals(accounts.get(i).getName())) {
                accounts.remove(i);
            }
        }
        accounts.add(0, new StoredAccount(name, userId, System.currentTimeMillis()));
        saveAccounts(accounts);
    }
}
