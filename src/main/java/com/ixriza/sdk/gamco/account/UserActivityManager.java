/*
 * Starts the account screens with their intent extras, keeping the extra keys in one place so
 * launcher and screen read the same names. Each method builds an explicit intent for its target,
 * adds one extra, and starts it from the given context.
 */
package com.ixriza.sdk.gamco.account;

import android.content.Context;
import android.content.Intent;

public class UserActivityManager {

    /**
     * ThirdPartyLoginActivity reads IS_SKIP_FROM_LOGIN with a default of false, and
     * SelectAccountTypeActivity reads SELECT_ACCOUNT_TYPE_KEY with a default of switch-account
     * mode.
     */
    public final static String IS_SKIP_FROM_LOGIN = "skip_from_login";
    public final static String SELECT_ACCOUNT_TYPE_KEY = "select_account_type_key";//转换账号类型
    public final static String USERCENTER_TYPE_KEY = "usercenter_type";

    public static void skipToUserCenterActivity(Context context,int usercenterType) {
        Intent intent = new Intent(context, UserCenterActivity.class);
        intent.putExtra(USERCENTER_TYPE_KEY,usercenterType);
        context.startActivity(intent);
    }

    public static void skipToThirdPartyLoginActivity(Context activity,boolean isSkipFromLogin) {
        Intent intent = new Intent(activity, ThirdPartyLoginActivity.class);
        intent.putExtra(IS_SKIP_FROM_LOGIN,isSkipFromLogin);
        activity.startActivity(intent);
    }

    /**
     * The type should be one of SelectAccountTypeActivity's TYPE constants; any other value is
     * handled as start-new-game.
     */
    public static void skipToSelectAccountTypeActivity(Context activity,int selectAccountTypeActivityType) {
        Intent intent = new Intent(activity, SelectAccountTypeActivity.class);
        intent.putExtra(SELECT_ACCOUNT_TYPE_KEY,selectAccountTypeActivityType);
        activity.startActivity(intent);
    }
}
