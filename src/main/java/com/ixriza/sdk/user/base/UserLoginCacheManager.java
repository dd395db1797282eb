package com.ixriza.sdk.user.base;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixriza.sdk.user.base.model.AccountInfo;
import com.ixriza.sdk.user.base.model.UserListInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The device's list of passport accounts that logged in, newest first, kept as JSON in
 * PassportManager's user list.
 */
public class UserLoginCacheManager {

    private static List<UserListInfo> load() {
        return fromJson(PassportManager.getInstance().getCacheListInfo());
    }

    /**
     * An account list kept as JSON; empty where there is none or it does not read.
     */
    public static List<UserListInfo> fromJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return new ArrayList<>();
        }
        try {
            List<UserListInfo> list = new Gson().fromJson(json, new TypeToken<List<UserListInfo>>() {
            }.getType());
            return list == null ? new ArrayList<UserListInfo>() : list;
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    private static List<UserListInfo> without(List<UserListInfo> list, AccountInfo account) {
        List<UserListInfo> rest = new ArrayList<>();
        for (UserListInfo info : list) {
            if (!TextUtils.equals(info.getUserId(), account.getUserId())) {
                rest.add(info);
            }
        }
        return rest;
    }

    public static synchronized List<UserListInfo> getUserList() {
        return load();
    }

    /**
     * The account that logged in last on this device, or null.
     */
    public static synchronized UserListInfo getLatestUser() {
        List<UserListInfo> list = load();
        return list.isEmpty() ? null : list.get(0);
    }

    public static synchronized void updateUserOrAdd(AccountInfo account) {
        if (account == null || TextUtils.isEmpty(account.getUserId())) {
            return;
        }
        List<UserListInfo> list = without(load(), account);
        list.add(0, new UserListInfo(account.getName(), account.getUserId(), account.getEncryptMobile()));
        PassportManager.getInstance().saveUserList(new Gson().toJson(list));
    }

    public static synchronized void deleteCachedUser(AccountInfo account) {
        if (account == null) {
            return;
        }
        PassportManager.getInstance().saveUserList(new Gson().toJson(without(load(), account)));
    }
}
