/*
 * Wraps SharedPreferences for the SDK: the typed get and put helpers at the bottom read and write
 * the private "IxriZa_SP" file, or a named file through the spname overloads, and the feature
 * methods above build on them with fixed keys. Login data passes through DesUtil: the last account
 * is stored as encoded JSON and the auto-login flag as an encoded marker string. Getters fall back
 * to "" for strings, 0 for numbers and false for booleans when a key is missing. Every write uses
 * commit(), so it completes on the calling thread before returning.
 */
package com.ixriza.sdk.gamco.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ixriza.sdk.base.utils.LogUtil;
import com.ixriza.sdk.common.global.Global;
import com.ixriza.sdk.common.global.SDKConstants;
import com.ixriza.sdk.common.utils.DesUtil;
import com.ixriza.sdk.gamco.account.base.AccountInfo;

public class SPUtil {

    private static final String TAG = "SPUtil";

    private static final String PREFERENCES_NAME = "IxriZa_SP";// 只存简单值

    /**
     * Names a separate preferences file; it can be passed as spname to the overloads below, which
     * keeps its keys apart from "IxriZa_SP".
     */
    public static final String PREFERENCES_NAME_FAQ = "IxriZa_FAQ";// 只存faq信息

    public static final String PREFERENCES_NAME_CSSESSION = "IxriZa_CSSESSION";// 只存放cssession信息

    /**
     * 从shared preference获取开服boards
     */
    public static String getAllBoardsFromSp(Context context) {
        return getStringFromSP(context, "AllBoards");
    }

    /**
     * 保存开服boards到shared preference
     */
    public static void saveAllBoardsToSp(Context context, String jsonString) {
        putStringToSP(context, "AllBoards", jsonString);
    }

    /**
     * 获取是否第一次显示主玩法
     */
    public static boolean getHasShowGuideFromSp(Context context) {
        // The key carries SDK_VERSION, so the flag starts again at false for each new SDK version
        // until it is saved.
        return getBooleanFromSP(context, "hasShowGuide_" + SDKConstants.SDK_VERSION);
    }

    /**
     * 保存主玩法,第一次显示的状态
     */
    public static void saveHasShowGuideToSp(Context context, boolean hasShowGuide) {
        putBooleanToSP(context, "hasShowGuide_" + SDKConstants.SDK_VERSION, hasShowGuide);
    }

    /**
     * 保存最后登录的账号到SP
     */
    public static void saveLastLoginAccountToSp(AccountInfo account) {
        try {
            // The account is turned into JSON and then encoded. Any exception, including the one
            // from a null account, is printed and nothing is saved.
            String lastAccountString = account.toSPJsonString();
            String encodeString = DesUtil.encode(lastAccountString);
            putStringToSP(Global.appContext, "last_account_info", encodeString);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 从SP获取最后登录的账号
     */
    public static AccountInfo getLastLoginAccountFromSp(Context context) {
        // An empty value means no account was saved and gives null without decoding.
        String sp = getStringFromSP(context, "last_account_info");
        String decodeString = sp;
        AccountInfo account = null;
        try {
            if (TextUtils.isEmpty(sp)) {
                account = null;
            } else {
                decodeString = DesUtil.decode(sp);
                account = AccountInfo.parseAccount(decodeString);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // If decoding throws, decodeString still holds the raw stored text. Text shaped like a
            // JSON object is treated as an unencoded account: it is parsed and saved again in
            // encoded form. Any other unreadable value is deleted, so the next call returns null
            // at once.
            if (decodeString.startsWith("{") && decodeString.endsWith("}")) {
                account = AccountInfo.parseAccount(decodeString);
                saveLastLoginAccountToSp(account);
            } else {
                removeByKey("last_account_info");
            }
        }
        return account;
    }

    public static void saveSessionIdInvalied(Context context, boolean isInvalied) {
        putBooleanToSP(context, "IsSessionInvalied", isInvalied);
    }

    public static boolean isSessionIdInvalied(Context context) {
        return getBooleanFromSP(context, "IsSessionInvalied");
    }

    /**
     * 为本地账号缓存session
     */
    public static void saveAccountSessionToSp(Context context, AccountInfo account) {
        // The account name is the preference key, so saving again for the same name replaces the
        // earlier value.
        String email = account.getName();
        String userid = account.getUserid();
        String sessionId = account.getSessionid();
        // The value joins the user id and session id with "IxriZa". For example, userid "42" and
        // session "abc" give "42OneMTabc".
        putStringToSP(context, email, userid + "IxriZa" + sessionId);
    }

    /**
     * 通过邮箱缓存获取账号的sessionId
     */
    public static String getCacheSessionIdByEmail(Context context, String email) {
        // Returns the whole joined user id and session value written by saveAccountSessionToSp,
        // not the session id alone, or "" if nothing is stored under that name.
        return getStringFromSP(context, email);
    }

    /**
     * 在sp中删除key对应的value
     */
    public static void removeSpRecordByKey(Context context, String key) {
        // An empty or null key is ignored. The contains check skips the commit when there is
        // nothing to remove.
        if (!TextUtils.isEmpty(key)) {
            SharedPreferences sp = context
                    .getSharedPreferences(PREFERENCES_NAME, Activity.MODE_PRIVATE);
            if (sp.contains(key)) {
                sp.edit().remove(key).commit();
            }
        }
    }

    /**
     * 保存最后登录的行为
     */
    public static void saveLastLoginBehavior(Context context, int behavior) {
        putIntToSP(context, "last_login_behavior", 1);// 固定保存1，不使用behavior参数
    }

    /**
     * 获取最后登录的行为
     */
    public static int getLastLoginBehavior(Context context) {
        return getIntFromSP(context, "last_login_behavior");
    }

    /**
     * 获取是否上报内建账号
     */
    public static boolean getIsReportGuestId(Activity activity) {
        // Reads false until putIsReportGuestId has stored a value.
        boolean isReport = SPUtil.getBooleanFromSP(activity, "is_reportdeviceid");
        return isReport;
    }

    /**
     * 设置是否上报内建账号
     */
    public static void putIsReportGuestId(Activity activity, boolean isReport) {
        SPUtil.putBooleanToSP(activity, "is_reportdeviceid", isReport);
    }

    /**
     * 设置下次登录是否在SDK已经登录过normal账号的前提下可以自动登录（防止用户自己清除本地缓存数据）
     */
    public static void putIsNextLoginCanAutoNormalAccount(Activity activity, boolean isCanAutoLogin) {
        String value;
        if (isCanAutoLogin) {
            value = "autologin_yes";
        } else {
            value = "autologin_no";
        }
        // If encoding fails, the plain marker string is stored instead.
        try {
            value = DesUtil.encode(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        SPUtil.putStringToSP(activity, "is_autologin", value);
    }

    /**
     * 获取下次登录是否在SDK已经登录过normal账号的前提下可以自动登录（防止用户自己清除本地缓存数据）
     */
    public static boolean getIsNextLoginCanAutoNormalAccount(Activity activity) {
        boolean result = false;
        String encode = SPUtil.getStringFromSP(activity, "is_autologin");
        // The result is true only when decoding gives exactly "autologin_yes". Any other text, or
        // an exception while decoding, leaves it false.
        try {
            String decode = DesUtil.decode(encode);
            if (decode.equals("autologin_yes")) {
                result = true;
            } else if (decode.equals("autologin_no")) {
                result = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /****************************** 存取简单值 ******************************/

    public static void putStringToSP(Context context, String key, String value) {
        // Shared by the feature methods above. Only the key is logged for strings, while the int,
        // boolean and long helpers also log the value.
        SharedPreferences sp = context.getSharedPreferences(PREFERENCES_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, value);
        editor.commit();
        LogUtil.v(TAG, "put String key=" + key);
    }

    public static String getStringFromSP(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(PREFERENCES_NAME,
                Context.MODE_PRIVATE);
        String value = sp.getString(key, "");
        LogUtil.v(TAG, "get String key=" + key);
        return value;
    }

    public static void putIntToSP(Context context, String key, int value) {
        SharedPreferences sp = context.getSharedPreferences(PREFERENCES_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(key, value);
        editor.commit();
        LogUtil.v(TAG, "put int key=" + key + ", value=" + value);
    }

    public static int getIntFromSP(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(PREFERENCES_NAME,
                Context.MODE_PRIVATE);
        int value = sp.getInt(key, 0);
        LogUtil.v(TAG, "get int key=" + key + ", value=" + value);
        return value;
    }

    /**
     * @param defaultvalue 获取的默认值
     */
    public static int getIntFromSP(Context context, String key, int defaultvalue) {
        SharedPreferences sp = context.getSharedPreferences(PREFERENCES_NAME,
                Context.MODE_PRIVATE);
        int value = sp.getInt(key, defaultvalue);
        LogUtil.v(TAG, "get int key=" + key + ", value=" + value);
        return value;
    }

    public static void putBooleanToSP(Context context, String key,
                                      boolean value) {
        SharedPreferences sp = context.getSharedPreferences(PREFERENCES_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(key, value);
        editor.commit();
        LogUtil.v(TAG, "put boolean key=" + key + ", value=" + value);
    }

    public static boolean getBooleanFromSP(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(PREFERENCES_NAME,
                Context.MODE_PRIVATE);
        boolean value = sp.getBoolean(key, false);
        LogUtil.v(TAG, "get boolean key=" + key + ", value=" + value);
        return value;
    }

    public static void putLongToSP(Context context, String key, long value) {
        SharedPreferences sp = context.getSharedPreferences(PREFERENCES_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong(key, value);
        editor.commit();
        LogUtil.v(TAG, "put long key=" + key + ", value=" + value);
    }

    public static long getLongFromSP(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(PREFERENCES_NAME,
                Context.MODE_PRIVATE);
        long value = sp.getLong(key, 0);
        LogUtil.v(TAG, "get long key=" + key + ", value=" + value);
        return value;
    }

    /**
     * The spname overloads always use Global.appContext, so they can be called without a Context
     * but need it to be set first.
     */
    public static void putLongToSP(String spname, String key, long value) {
        SharedPreferences sp = Global.appContext.getSharedPreferences(spname,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong(key, value);
        editor.commit();
        LogUtil.v(TAG, "put long key=" + key + ", value=" + value);
    }

    public static long getLongFromSP(String spname, String key) {
        SharedPreferences sp = Global.appContext.getSharedPreferences(spname,
                Context.MODE_PRIVATE);
        long value = sp.getLong(key, 0);
        LogUtil.v(TAG, "get long key=" + key + ", value=" + value);
        return value;
    }

    public static void putStringToSP(String spname, String key, String value) {
        SharedPreferences sp = Global.appContext.getSharedPreferences(spname,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, value);
        editor.commit();
        LogUtil.v(TAG, "put String key=" + key);
    }

    public static String getStringFromSP(String spname, String key) {
        SharedPreferences sp = Global.appContext.getSharedPreferences(spname,
                Context.MODE_PRIVATE);
        String value = sp.getString(key, "");
        LogUtil.v(TAG, "get String key=" + key);
        return value;
    }

    public static void removeByKey(String key) {
        SharedPreferences sp = Global.appContext.getSharedPreferences(PREFERENCES_NAME,
                Context.MODE_PRIVATE);
        // Unlike removeSpRecordByKey, this commits without checking whether the key exists, and it
        // uses Global.appContext instead of a passed Context.
        sp.edit().remove(key).commit();
    }
}
