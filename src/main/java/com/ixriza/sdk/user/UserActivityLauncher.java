/*
 * Static helpers that each build an explicit Intent for one account screen and start it from the
 * given context, with at most one extra. The extra keys are public constants, so code on both
 * sides can use the same names. No intent flags are added, so the caller's context decides the
 * task the new screen joins.
 */
package com.ixriza.sdk.user;

import android.content.Context;
import android.content.Intent;

import com.ixriza.sdk.gamco.account.SelectAccountTypeActivity;
import com.ixriza.sdk.gamco.account.ThirdPartyLoginActivity;
import com.ixriza.sdk.gamco.account.UserCenterActivity;

public class UserActivityLauncher {

    public static final String SELECT_ACCOUNT_TYPE_KEY = "select_account_type_key";
    public static final String SKIP_FROM_LOGIN = "skip_from_login";

    public static void startUserCenter(Context context) {
        Intent intent = new Intent(context, UserCenterActivity.class);
        context.startActivity(intent);
    }

    public static void startThirdPartyLogin(Context context, boolean needShow) {
        Intent intent = new Intent(context, ThirdPartyLoginActivity.class);
        intent.putExtra(SKIP_FROM_LOGIN, needShow);
        context.startActivity(intent);
    }

    public static void startAccountTypeSelection(Context context, int accountType) {
        Intent intent = new Intent(context, SelectAccountTypeActivity.class);
        // UserApi passes 1, 2 or 3 here, and the receiving screen gets the value under
        // SELECT_ACCOUNT_TYPE_KEY.
        intent.putExtra(SELECT_ACCOUNT_TYPE_KEY, accountType);
        context.startActivity(intent);
    }
}
