/*
 * Opens user-account screens by route name through RouteUtil, passing the given context, an
 * optional Bundle and a boolean flag. The integer TYPE constants select one of these routes in
 * skipToSelectAccountTypeActivity. A type with no matching case, TYPE_BIND_ACCOUNT among them,
 * falls back to the user center route.
 */
package com.ixriza.sdk.entry.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.ixriza.sdk.core.IxriZaCore;
import com.ixriza.sdk.user.base.util.RouteUtil;

/**
 * User Activity jump management
 */
public class UserActivityManager {

    public static final String SELECT_ACCOUNT_TYPE_KEY = "select_account_type_key";

    public static final int TYPE_SWITCH_ACCOUNT = 1;// 切换账号
    public static final int TYPE_START_NEW_GAME = 2;// 创建新游戏
    public static final String IS_SKIP_FROM_LOGIN = "skip_from_login";
    public static final int TYPE_BIND_ACCOUNT = 3;// 绑定账号
    public static final int TYPE_MAIN_ACCOUNT = 4;// 账号主页
    public static final int TYPE_SETTING = 5;// 设置界面
    public static final int TYPE_SAFEPASS_MODIFY = 6;// 修改安全密码
    public static final int TYPE_SAFEPASS_RESET_BY_EMAIL = 7;// 邮箱重置安全密码
    public static final int TYPE_SAFEPASS_RESET_BY_MOBILE = 8;// 手机重置安全密码

    /**
     * Prefers the current game Activity, then the given context, then the application context, in
     * that order; this is the one route here opened with false as the last RouteUtil argument,
     * where every other route passes true.
     */
    public static void skipToThirdPartyLoginActivity(Context context, boolean isShowUserBoard) {
        Context target = IxriZaCore.getGameActivity();
        if(target==null)
            target = context!=null?context: IxriZaCore.getApplicationContext();
        RouteUtil.open(target,"login_dialog",null,false);
    }

    public static void skipToUserCenterActivity(Activity context) {
        RouteUtil.open(context,"usercenter",null,true);
    }

    /**
     * 判断从哪一个页面进入的UserCenter,然后根据类型选择不同的方式跳转到相应的页面
     *
     * @param context context
     * @param type    type
     */
    public static void skipToSelectAccountTypeActivity(Activity context, int type, Bundle bundle) {
        // TYPE_SWITCH_ACCOUNT and TYPE_START_NEW_GAME share the login_switch_fragment route;
        // TYPE_BIND_ACCOUNT (3) has no case, so it and any unlisted value such as 0 or 9 reach
        // default and open usercenter, the same as TYPE_MAIN_ACCOUNT (4).
        switch (type) {
            case TYPE_SWITCH_ACCOUNT://切换账号
            case TYPE_START_NEW_GAME:
                RouteUtil.open(context,"login_switch_fragment",bundle,true);
                break;
            case TYPE_MAIN_ACCOUNT: // 账号主页
                RouteUtil.open(context,"usercenter",bundle,true);
                break;
            case TYPE_SETTING: // 设置界面
                RouteUtil.open(context,"account_setting",bundle,true);
                break;
            case TYPE_SAFEPASS_MODIFY:// 修改安全密码
                RouteUtil.open(context,"modify_security_pwd",bundle,true);
                break;
            case TYPE_SAFEPASS_RESET_BY_EMAIL:// 邮箱重置安全密码
                RouteUtil.open(context,"reset_security_pwd_by_email",bundle,true);
                break;
            case TYPE_SAFEPASS_RESET_BY_MOBILE:// 手机重置安全密码
                RouteUtil.open(context,"reset_security_pwd_by_mobile",bundle,true);
                break;
            default:
                RouteUtil.open(context,"usercenter",bundle,true);
                break;
        }
    }
}
