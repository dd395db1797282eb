package com.ixriza.sdk.core.provider;

import com.ixriza.sdk.base.module.UserBridge;

/**
 * The signed-in account, asked of the user module (base.module.UserBridge).
 */
public class AccountProvider {

    public static String getUserId() {
        return UserBridge.getUserId();
    }

    public static String getSessionId() {
        return UserBridge.getSessionId();
    }
}
