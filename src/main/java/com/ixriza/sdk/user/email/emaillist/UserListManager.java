package com.ixriza.sdk.user.email.emaillist;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.ixriza.sdk.user.base.UserLoginCacheManager;
import com.ixriza.sdk.user.base.model.UserListInfo;
import com.ixriza.sdk.user.email.EmailManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The device's list of email accounts that logged in, newest first, kept as JSON in EmailManager's
 * account list.
 */
public class UserListManager {

    public static synchronized List<UserListInfo> getUserList() {
        return UserLoginCacheManager.fromJson(EmailManager.getInstance().getEmailListInfo());
    }

    /**
     * Puts the account first, replacing an entry with the same email.
     */
    public static synchronized void updateByEmailOrAdd(String email, String userId) {
        if (TextUtils.isEmpty(email)) {
            return;
        }
        List<UserListInfo> list = new ArrayList<>();
        for (UserListInfo info : getUserList()) {
            if (!TextUtils.equals(info.getName(), email)) {
                list.add(info);
            }
        }
        list.add(0, new UserListInfo(email, userId, null));
        EmailManager.getInstance().saveEmailList(new Gson().toJson(list));
    }
}
