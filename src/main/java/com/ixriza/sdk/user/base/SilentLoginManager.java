/*
 * Registers the device as a visitor account with one HTTP request and reports every outcome
 * through a UserApiCallbackWrapper. visitorRegister builds a subscriber whose overrides route
 * server errors, transport failures and a parsed account to the wrapper's fail or success method.
 * It then hands that subscriber to IxriZaHttp, together with a generator that assembles the
 * device-identifier request body. One shared instance is reached through getInstance.
 */
package com.ixriza.sdk.user.base;

import android.app.Activity;
import android.content.Context;

import com.ixriza.sdk.component.http.IAsyncObservableGenerator;
import com.ixriza.sdk.component.http.IxriZaHttp;
import com.ixriza.sdk.component.logger.IxriZaLogger;
import com.ixriza.sdk.component.util.DeviceUtil;
import com.ixriza.sdk.core.IxriZaCore;
import com.ixriza.sdk.core.http.SdkRequestBodyFactory;
import com.ixriza.sdk.core.http.model.SdkHttpResult;
import com.ixriza.sdk.core.provider.ReportProvider;
import com.ixriza.sdk.identifier.IxriZaIdentifier;
import com.ixriza.sdk.user.base.http.UserAccountSubscriber;
import com.ixriza.sdk.user.base.http.UserBaseApiServiceFactory;
import com.ixriza.sdk.user.base.model.AccountInfo;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

public class SilentLoginManager {


    private SilentLoginManager() {
    }

    /**
     * INSTANCE is created when this holder class is first loaded, which happens on the first
     * getInstance call. JVM class initialization guarantees it is constructed once.
     */
    public static class SingletonHolder {

        public static final SilentLoginManager INSTANCE = new SilentLoginManager();
    }

    public static SilentLoginManager getInstance() {
        return SilentLoginManager.SingletonHolder.INSTANCE;
    }


    /**
     * Starts the request and returns at once. The listener hears later through the wrapper: code 0
     * on success and 1 on failure. A null listener is accepted, and the wrapper then drops the
     * results.
     */
    public void visitorRegister(final Activity activity, OnUserApiCallbackListener onUserCallbackListener) {
        final UserApiCallbackWrapper callbackProxy = new UserApiCallbackWrapper(onUserCallbackListener);
        try {
            UserAccountSubscriber accountSubscriber = new UserAccountSubscriber(false) {
                @Override
                public void onFailed(Throwable e) {
                    // A transport failure carries no server code, so the fixed code
                    // "NETWORK_ERROR" is paired with a localized no-response hint.
                    String tooltipText = IxriZaCore.getApplication().getString(R.string.sdk_hint_no_response);
                    callbackProxy.onUserVisitorRegisterFail("NETWORK_ERROR", tooltipText);
                }

                @Override
                public boolean handleNetworkUnavailableError(Throwable e) {
                    return false;
                }

                @Override
                public void onParseAccountSuccess(AccountInfo accountInfo) {
                    //上报注册
                    ReportProvider.reportRegister();
                    // No account data is passed on here. The wrapper builds the success fields
                    // from AccountManager's current user at this moment, not from accountInfo.
                    callbackProxy.onUserVisitorRegisterSuccess();
                }

                @Override
                public boolean handleServerError(String code, String error) {
                    // The server's code and message pass through unchanged. If either is empty,
                    // the wrapper substitutes "UNKNOW_ERROR" or the service-unavailable text.
                    callbackProxy.onUserVisitorRegisterFail(code, error);
                    return true; //已经处理
                }

            };

            IxriZaHttp.execute(new IAsyncObservableGenerator<SdkHttpResult>() {

                @Override
                public Observable<SdkHttpResult> generateObservable() {
                    // This runs when IxriZaHttp asks for the observable, so the identifiers are
                    // read at that point rather than when visitorRegister is called.
                    Context context = activity.getApplicationContext();
                    Map<String, Object> param = new HashMap<>();
                    param.put("imei", DeviceUtil.getImei(context));
                    param.put("sn", DeviceUtil.getSerialNumber(context));
                    param.put("androidid", DeviceUtil.getAndroidId(context));
                    param.put("openudid", IxriZaIdentifier.getInstance(context).getUUID());
                    return UserBaseApiServiceFactory.getUserBaseApiService().visitorRegister(SdkRequestBodyFactory.createRequestBody(param));

                }
            }, accountSubscriber);
        } catch (Throwable e) {
            // Catches errors thrown synchronously while building the subscriber or starting the
            // request. They are logged, and the empty message becomes the wrapper's
            // service-unavailable text.
            IxriZaLogger.logError(e);
            callbackProxy.onUserVisitorRegisterFail("UNKNOW_ERROR", "");
        }


    }


}
