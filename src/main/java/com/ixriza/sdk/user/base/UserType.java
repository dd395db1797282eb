/*
 * String codes for account types: guest "01", game account "02".
 */
package com.ixriza.sdk.user.base;

public class UserType {
    //guest
    public static final String USER_TYPE_GUEST = "01";

    public static final String USER_TYPE_GAME_ACCOUNT = "02";
}
