/*
 * Wraps the account endpoints of the SDK's server. Every method packs its arguments into a fresh
 * map of request parameters and hands it, with an HttpConstants endpoint and the caller's
 * SdkResponseHandler, to the ApiHttpClient singleton. Results arrive only through that handler:
 * the methods return nothing and check none of their inputs. Register and login calls add the
 * original id from OriginalIdManager; the three guest calls and the Instagram bind add the auth id
 * from DeviceIdManager, read at call time. Methods without a Context argument post with
 * Global.appContext.
 */
package com.ixriza.sdk.gamco.account;

import android.content.Context;

import com.ixriza.sdk.DeviceIdManager;
import com.ixriza.sdk.OriginalIdManager;
import com.ixriza.sdk.common.global.Global;
import com.ixriza.sdk.common.global.GlobalManager;
import com.ixriza.sdk.common.http.ApiHttpClient;
import com.ixriza.sdk.common.http.HttpConstants;
import com.ixriza.sdk.common.http.SdkResponseHandler;

import java.util.HashMap;
import java.util.Map;

public class AccountApiService {
    /**
     * The server reads these exact parameter names, so a change here changes every request that
     * uses them.
     */
    private static final String PARAM_ORIGINAL_ID = "originalid";
    private static final String PARAM_AUTH_ID = "authid";

    /**
     * A guest registration sends the device id with both the original id and the auth id to
     * VISITOR_REG.
     */
    public static void registerWithGuest(String deviceid, SdkResponseHandler handler) {
        Map<String, Object> params = new HashMap<>();
        params.put("deviceid", deviceid);
        params.put(PARAM_ORIGINAL_ID, OriginalIdManager.getInstance().getOriginalId());
        params.put(PARAM_AUTH_ID, DeviceIdManager.getInstance().getAuthId(Global.appContext));
        ApiHttpClient.getInstance().post(Global.appContext, HttpConstants.VISITOR_REG, params, handler);

    }


    /**
     * A guest login names the guest by both userid and deviceid, plus the same auth and original
     * ids as registration.
     */
    public static void loginWithGuest(String userid, String deviceid, SdkResponseHandler handler) {
        Map<String, Object> params = new HashMap<>();
        params.put("deviceid", deviceid);
        params.put("userid", userid);
        params.put(PARAM_AUTH_ID, DeviceIdManager.getInstance().getAuthId(Global.appContext));
        params.put(PARAM_ORIGINAL_ID, OriginalIdManager.getInstance().getOriginalId());
        ApiHttpClient.getInstance().post(Global.appContext, HttpConstants.VISITOR_LOGIN, params, handler);
    }

    /**
     * Attaches a name and password to an existing guest userid. Unlike registration, it sends no
     * original id.
     */
    public static void guestBind(String userid, String name, String password, SdkResponseHandler handler) {
        Map<String, Object> params = new HashMap<>();
        params.put("userid", userid);
        params.put("name", name);
        params.put(PARAM_AUTH_ID, DeviceIdManager.getInstance().getAuthId(Global.appContext));
        params.put("password", password);
        ApiHttpClient.getInstance().post(Global.appContext, HttpConstants.VISITOR_BIND, params, handler);
    }

    /**
     * Sends the same parameters as loginWithEmail; only the endpoint, USER_REG, differs. The order
     * of put calls has no effect because the map is a HashMap.
     */
    public static void registerWithEmail(Context context, String deviceid, String name, String password, SdkResponseHandler handler) {
        Map<String, Object> params = new HashMap<>();
        params.put("deviceid", deviceid);
        params.put("name", name);
        params.put("password", password);
        params.put(PARAM_ORIGINAL_ID, OriginalIdManager.getInstance().getOriginalId());
        ApiHttpClient.getInstance().post(context, HttpConstants.USER_REG, params, handler);
    }


    /**
     * Sends name, password, device id and original id to USER_LOGIN.
     */
    public static void loginWithEmail(Context context, String deviceid, String name, String password, SdkResponseHandler handler) {
        Map<String, Object> params = new HashMap<>();
        params.put("name", name);
        params.put("password", password);
        params.put("deviceid", deviceid);
        params.put(PARAM_ORIGINAL_ID, OriginalIdManager.getInstance().getOriginalId());
        ApiHttpClient.getInstance().post(context, HttpConstants.USER_LOGIN, params, handler);
    }

    /**
     * Hands autoSessionId to ApiHttpClient.postInOtherSessionId together with USER_GETINFO. Only
     * userid goes in the parameter map.
     */
    public static void checkSessionId(String autoSessionId, String userid, SdkResponseHandler handler) {
        Map<String, Object> params = new HashMap<>();
        params.put("userid", userid);
        ApiHttpClient.getInstance().postInOtherSessionId(Global.appContext, autoSessionId, HttpConstants.USER_GETINFO, params, handler);
    }

    /**
     * The old password goes under oldpassword and the new one under password, the same key the
     * other calls use for a single password.
     */
    public static void changePassword(Context context, String userid, String oldPasswrord, String newPassword, SdkResponseHandler handler) {
        Map<String, Object> params = new HashMap<>();
        params.put("userid", userid);
        params.put("oldpassword", oldPasswrord);
        params.put("password", newPassword);
        ApiHttpClient.getInstance().post(context, HttpConstants.USER_CHANGEPASSWORD, params, handler);
    }

    /**
     * Sends the current two-letter lowercase language from GlobalManager with the email.
     */
    public static void bindEmail(String userid, String email, SdkResponseHandler handler) {
        Map<String, Object> params = new HashMap<>();
        params.put("userid", userid);
        params.put("email", email);
        params.put("language", GlobalManager.getInstance().getTwoDigitsLowcaseLanguage());
        ApiHttpClient.getInstance().post(Global.appContext, HttpConstants.USER_BINDEMAIL, params, handler);
    }

    /**
     * Requests a code for the email address, again tagged with the current language. No user id is
     * sent, so it works before login.
     */
    public static void getEmailVC(Context context, String email, SdkResponseHandler handler) {
        Map<String, Object> params = new HashMap<>();
        params.put("email", email);
        params.put("language", GlobalManager.getInstance().getTwoDigitsLowcaseLanguage());
        ApiHttpClient.getInstance().post(context, HttpConstants.USER_GETEMAILVC, params, handler);
    }

    /**
     * The vc argument is sent as emailvc together with the email and the new password.
     */
    public static void resetPassword(Context context, String email, String vc, String newPassword, SdkResponseHandler handler) {
        Map<String, Object> params = new HashMap<>();
        params.put("email", email);
        params.put("emailvc", vc);
        params.put("password", newPassword);
        ApiHttpClient.getInstance().post(context, HttpConstants.USER_RESETPASSWORD, params, handler);
    }

    /**
     * Sends only the token and userid; no device, auth or original id goes with a bind.
     */
    public static void bindWithFacebook(String facebookAccessToken, String userid, SdkResponseHandler handler) {
        Map<String, Object> params = new HashMap<>();
        params.put("fbaccesstoken", facebookAccessToken);
        params.put("userid", userid);
        ApiHttpClient.getInstance().post(Global.appContext, HttpConstants.FACEBOOK_GUEST_BIND, params, handler);
    }

    /**
     * Register and login with Facebook send identical parameters and differ only in endpoint.
     */
    public static void registerWithFacebook(Context context, String deviceid, String fbtoken, SdkResponseHandler handler) {
        Map<String, Object> params = new HashMap<>();
        params.put("fbaccesstoken", fbtoken);
        params.put("deviceid", deviceid);
        params.put(PARAM_ORIGINAL_ID, OriginalIdManager.getInstance().getOriginalId());
        ApiHttpClient.getInstance().post(context, HttpConstants.FACEBOOK_REGISTER, params, handler);
    }

    public static void loginWithFacebook(Context context, String deviceid, String fbtoken, SdkResponseHandler handler) {
        Map<String, Object> params = new HashMap<>();
        params.put("fbaccesstoken", fbtoken);
        params.put("deviceid", deviceid);
        params.put(PARAM_ORIGINAL_ID, OriginalIdManager.getInstance().getOriginalId());
        ApiHttpClient.getInstance().post(context, HttpConstants.FACEBOOK_LOGIN, params, handler);
    }

    /**
     * 在Google+账号通过“我的账号”绑定通行证账号
     */
    public static void bindWithGoogle(String ggauthcode, String userid, SdkResponseHandler handler) {
        // Google calls carry an auth code under ggauthcode rather than an access token.
        Map<String, Object> params = new HashMap<>();
        params.put("ggauthcode", ggauthcode);
        params.put("userid", userid);
        ApiHttpClient.getInstance().post(Global.appContext, HttpConstants.GOOGLE_PLUS_BIND, params, handler);
    }

    /**
     * 使用Google+注册游戏帐号
     */
    public static void registerWithGoogle(Context context, String deviceid, String ggauthcode, SdkResponseHandler handler) {
        Map<String, Object> params = new HashMap<>();
        params.put("ggauthcode", ggauthcode);
        params.put("deviceid", deviceid);
        params.put(PARAM_ORIGINAL_ID, OriginalIdManager.getInstance().getOriginalId());
        ApiHttpClient.getInstance().post(context, HttpConstants.GOOGLE_PLUS_REGISTER, params, handler);
    }

    /**
     * 使用Google+账号登录
     */
    public static void loginWithGoogle(Context context, String deviceid, String ggauthcode, SdkResponseHandler handler) {
        Map<String, Object> params = new HashMap<>();
        params.put("ggauthcode", ggauthcode);
        params.put("deviceid", deviceid);
        params.put(PARAM_ORIGINAL_ID, OriginalIdManager.getInstance().getOriginalId());
        ApiHttpClient.getInstance().post(context, HttpConstants.GOOGLE_PLUS_LOGIN, params, handler);
    }

    /**
     * 检测 Google Plus 绑定账号信息
     */
    public static void checkGoogleStatus(String deviceid, String ggauthcode, String userId, SdkResponseHandler handler) {
        // Sends the auth code, user, device and original id in one request to
        // GOOGLE_PLUS_REG_OR_BIND.
        Map<String, Object> params = new HashMap<>();
        params.put("ggauthcode", ggauthcode);
        params.put("userid", userId);
        params.put("deviceid", deviceid);
        params.put(PARAM_ORIGINAL_ID, OriginalIdManager.getInstance().getOriginalId());
        ApiHttpClient.getInstance().post(Global.appContext, HttpConstants.GOOGLE_PLUS_REG_OR_BIND, params, handler);
    }

    /**
     * Sends userid and deviceid only, with Global.appContext.
     */
    public static void removeLatestLoginEmail(String deviceid, String userid, SdkResponseHandler handler) {
        Map<String, Object> params = new HashMap<>();
        params.put("userid", userid);
        params.put("deviceid", deviceid);
        ApiHttpClient.getInstance().post(Global.appContext, HttpConstants.REMOVE_LATEST_LOGIN, params, handler);
    }

    /**
     * The only bind call besides guestBind that adds the auth id.
     */
    public static void bindWithInstagram(String igAccessToken, String userid, SdkResponseHandler handler) {
        Map<String, Object> params = new HashMap<>();
        params.put("igaccesstoken", igAccessToken);
        params.put("userid", userid);
        params.put(PARAM_AUTH_ID, DeviceIdManager.getInstance().getAuthId(Global.appContext));
        ApiHttpClient.getInstance().post(Global.appContext, HttpConstants.INTAGRAM_BIND, params, handler);
    }

    public static void registerWithInstagram(Context context, String igAccessToken, SdkResponseHandler handler) {
        Map<String, Object> params = new HashMap<>();
        params.put("igaccesstoken", igAccessToken);
        // Instagram register and login read the current device id themselves instead of taking it
        // as an argument, as the Facebook and Google calls do.
        params.put("deviceid", DeviceIdManager.getInstance().getCurrentDeviceId());
        params.put(PARAM_ORIGINAL_ID, OriginalIdManager.getInstance().getOriginalId());
        ApiHttpClient.getInstance().post(context, HttpConstants.INTAGRAM_REG, params, handler);
    }

    public static void loginWithInstagram(Context context, String igAccessToken, SdkResponseHandler handler) {
        Map<String, Object> params = new HashMap<>();
        params.put("igaccesstoken", igAccessToken);
        params.put("deviceid", DeviceIdManager.getInstance().getCurrentDeviceId());
        params.put(PARAM_ORIGINAL_ID, OriginalIdManager.getInstance().getOriginalId());
        ApiHttpClient.getInstance().post(context, HttpConstants.INTAGRAM_LOGIN, params, handler);
    }


}
