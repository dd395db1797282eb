/*
 * A singleton that sends Huawei game sign-in data to the user service to bind it to an existing
 * account, register a new account, or log in. Each method builds a parameter map from a
 * HuaweiUserInfo, encodes it with RequestBodyBuilder, and hands the Observable to RequestManager.
 * It passes a LoginCallback subclass that shows a loading dialog on start and dismisses it on
 * finish. Register and login also send device identifiers, while bind adds safe-password data from
 * SecurityPwdManager; what happens once the account is received differs per method.
 */
package com.ixriza.sdk.user.c;

import android.app.Activity;
import android.support.annotation.Nullable;

import com.ixriza.sdk.base.SdkContext;
import com.ixriza.sdk.base.view.dialog.DialogManager;
import com.ixriza.sdk.base.util.LogUtils;
import com.ixriza.sdk.http.HttpResponse;
import com.ixriza.sdk.http.HttpResultHandler;
import com.ixriza.sdk.http.RequestManager;
import com.ixriza.sdk.identifier.IxriZaIdentifier;
import com.ixriza.sdk.user.R;
import com.ixriza.sdk.gamco.account.ThirdPartyLoginActivity;
import com.ixriza.sdk.user.base.BaseSessionHandler;
import com.ixriza.sdk.user.base.account2.AccountInfo;
import com.ixriza.sdk.user.base.http.LoginCallback;
import com.ixriza.sdk.user.base.http.RequestBodyBuilder;
import com.ixriza.sdk.user.base.securitypwd.SecurityPwdManager;
import com.ixriza.sdk.user.http.UserApiProvider;
import com.ixriza.sdk.util.ToastUtils;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

public class HuaweiAccountManager extends BaseSessionHandler {

    /**
     * The holder class puts off creating the instance until the first getInstance call, and class
     * initialization makes that thread-safe.
     */
    private static class InstanceHolder {
        private static final HuaweiAccountManager INSTANCE = new HuaweiAccountManager();
    }

    public static HuaweiAccountManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private HuaweiAccountManager() {
    }

    public void bindAccount(final HttpResultHandler activity, String userId, @Nullable HuaweiUserInfo userInfo) {
        final DialogManager dialogManager = new DialogManager();
        // Safe-password state is read at call time from SecurityPwdManager; serverid and paylevel
        // are sent every time, sptoken only when a safe password is required.
        String spToken = SecurityPwdManager.getInstance().getSpToken();
        String serverId = SecurityPwdManager.getInstance().getServerId();
        String payLevel = SecurityPwdManager.getInstance().getPayLevel();

        Map<String, Object> params = new HashMap<>();
        // Huawei fields go under the service's key names; for example, the auth sign goes as
        // playerssign and the timestamp as ts.
        params.put("playerid", userInfo.getPlayerId());
        params.put("ts", userInfo.getTimestamp());
        params.put("playerlevel", userInfo.getPlayerLevel());
        params.put("playerssign", userInfo.getGameAuthSign());
        params.put("displayname", userInfo.getDisplayName());
        params.put("userid", userId);
        if (SecurityPwdManager.getInstance().isSafePassRequired())
            params.put("sptoken", spToken);
        params.put("serverid", serverId);
        params.put("paylevel", payLevel);

        // RequestManager runs the request with the caller as result handler; the onStart and
        // onFinish overrides below bracket the call.
        Observable<HttpResponse> observable = UserApiProvider.getService().bindHW(RequestBodyBuilder.buildBody(params));
        RequestManager.getInstance().request(activity, observable, new LoginCallback() {
            @Override
            public void onStart() {
                super.onStart();
                // No dialog is shown for an activity that is finishing, so no window is attached
                // to it.
                if (activity != null && !activity.isFinishing()) {
                    dialogManager.showLoading(activity);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dialogManager.dismissLoading();
            }

            // A successful bind only writes a debug log here.
            @Override
            protected void onAccountReceived(AccountInfo accountInfo) {
                LogUtils.logDebug("onParseAccountSuccess(bindWithHuaWei)-->>HuaWei bind \u6210\u529f");
            }
        });
    }

    public void register(final HttpResultHandler activity, HuaweiUserInfo userInfo) {
        final DialogManager dialogManager = new DialogManager();
        Map<String, Object> params = new HashMap<>();
        params.put("playerid", userInfo.getPlayerId());
        params.put("ts", userInfo.getTimestamp());
        params.put("playerlevel", userInfo.getPlayerLevel());
        params.put("playerssign", userInfo.getGameAuthSign());
        params.put("displayname", userInfo.getDisplayName());
        // The device and original identifiers are fetched synchronously on the calling thread
        // before the request is built.
        params.put("deviceid", IxriZaIdentifier.getInstance(SdkContext.getContext()).getDeviceIdSync());
        params.put("originalid", IxriZaIdentifier.getInstance(SdkContext.getContext()).getSdIdSync());
        Observable<HttpResponse> observable = UserApiProvider.getService().regHW(RequestBodyBuilder.buildBody(params));
        RequestManager.getInstance().request(activity, observable, new LoginCallback() {

            @Override
            public void onStart() {
                super.onStart();
                if (activity != null && !activity.isFinishing()) {
                    dialogManager.showLoading(activity);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (activity != null) {
                    dialogManager.dismissLoading();
                }
            }

            @Override
            protected void onAccountReceived(AccountInfo accountInfo) {
                // After registration the code shows a toast, reports the registration, then
                // reloads the game.
                LogUtils.logDebug("onParseAccountSuccess(registerWithHuaWei)-->>HuaWei\u6ce8\u518c\u6210\u529f");
                ToastUtils.showShort(activity, R.string.sdk_registration_completed_message);
                reportRegister();
                reloadGame();
            }
        });
    }

    /**
     * reloadAfterLogin picks between restarting the game, and finishing the third-party login
     * screen and passing on the logged-in account.
     */
    public void login(final HttpResultHandler activity, HuaweiUserInfo userInfo, final boolean reloadAfterLogin) {
        final DialogManager dialogManager = new DialogManager();
        Map<String, Object> params = new HashMap<>();
        params.put("playerid", userInfo.getPlayerId());
        params.put("ts", userInfo.getTimestamp());
        params.put("playerlevel", userInfo.getPlayerLevel());
        params.put("playerssign", userInfo.getGameAuthSign());
        params.put("displayname", userInfo.getDisplayName());
        params.put("deviceid", IxriZaIdentifier.getInstance(SdkContext.getContext()).getDeviceIdSync());
        params.put("originalid", IxriZaIdentifier.getInstance(SdkContext.getContext()).getSdIdSync());
        Observable<HttpResponse> observable = UserApiProvider.getService().loginHW(RequestBodyBuilder.buildBody(params));
        RequestManager.getInstance().request(activity, observable, new LoginCallback() {
            @Override
            public void onStart() {
                super.onStart();
                if (activity != null && !activity.isFinishing()) {
                    dialogManager.showLoading(activity);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (activity != null) {
                    dialogManager.dismissLoading();
                }
            }

            @Override
            protected void onAccountReceived(AccountInfo accountInfo) {
                LogUtils.logDebug("onParseAccountSuccess(loginWithHuaWei.)-->>HuaWei\u767b\u5f55\u6210\u529f");
                if (reloadAfterLogin) {
                    reloadGame();
                } else {
                    // The handler is cast to Activity and finished only when it is the
                    // ThirdPartyLoginActivity; other screens stay open.
                    if (activity != null && ((Activity) activity) instanceof ThirdPartyLoginActivity) {
                        activity.finish();
                    }
                    ToastUtils.showShort(activity, R.string.sdk_logged_in_message);
                    // Hands the account to BaseSessionHandler after the toast.
                    onAccountLoggedIn(accountInfo);
                }
            }
        });
    }
}
