/*
 * Turns the parsed outcome of a request into user feedback and typed callbacks. Successful data is
 * logged and forwarded to onRealSuccess. Server business errors may raise a toast or a maintenance
 * dialog before reaching onServerError. Transport failures are split by current network status
 * into onNetworkUnAvailable or onNetWorkError. Subclasses override these empty hooks, and mConfig
 * decides which messages are shown.
 */
package com.ixriza.sdk.common.http;

import android.app.Activity;
import android.view.View;

import com.ixriza.sdk.R;
import com.ixriza.sdk.base.utils.LogUtil;
import com.ixriza.sdk.base.utils.TelephoneUtil;
import com.ixriza.sdk.component.app.CurrentActivityHolder;
import com.ixriza.sdk.common.global.Global;
import com.ixriza.sdk.common.global.GlobalManager;
import com.ixriza.sdk.common.utils.ToastUtil;
import com.ixriza.sdk.gamco.common.DialogSkipManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 用于处理网络状况和异常信息的处理箱中枢
 * 主要功能：
 * 1、服务器返回业务错误时的统一处理（Toast、错误码解析）
 * 2、网络异常提示
 * 3、跳转维护信息
 */
public abstract class NetStatusResponseHandler extends BaseResponseHandler {
    private static final String TAG = "VendorSDK";
    /**
     * Error codes that get a generic server-error toast instead of the server's own message. The
     * list is public, static and mutable, so any addition affects every handler.
     */
    public static List<String> errorList = new ArrayList<String>();

    static {
        errorList.add("SYSTEM_ERROR");
        errorList.add("INVALID_REQUEST_IP");
        errorList.add("INVALID_REQUEST_PARAM");
        errorList.add("INVALID_VERSION");
        errorList.add("INVALID_APP");
        errorList.add("INVALID_SECURE_MODE");
        errorList.add("INVALID_SIGN");
        errorList.add("UNKNOW_ERROR");

        errorList.add("LOCAL_RESPONSE_FORMAT_ERROR");
    }

    /**
     * 设置合适的配置，以用于操作的配置
     */
    protected SdkResponseConfig mConfig;

    public NetStatusResponseHandler(String option, SdkResponseConfig config) {
        super(option);
        mConfig = config;
    }

    public NetStatusResponseHandler(String option) {
        super(option);
        // A fresh config per handler, so changing one handler's flags never reaches another.
        mConfig = new SdkResponseConfig(false);
    }

    @Override
    protected void onParseSuccess(String result) {
        logMessage("返回解码后的报文:rsp_data=" + result);
        onRealSuccess(result);
    }

    @Override
    protected void onParseError(String errorCode, String errorMsg) {
        logMessage("服务器业务异常: errorCode=" + errorCode + " errorMsg=" + errorMsg);
        // The maintenance dialog is reached only through this branch, so it needs both isToast and
        // isMaintenanceTip; a handler with toasts turned off never shows it.
        if (mConfig.isToast()) {
            if ("INVALID_AUTHFAIL".equals(errorCode)) {
                ToastUtil.showToastShort(Global.appContext, R.string.sdk_session_expired_tooltip);
            } else if ("SYSTEM_MAINTENANCE".equals(errorCode)) {
                onMaintenance(errorMsg);
            } else if (errorList.contains(errorCode)) {
                ToastUtil.showToastShort(Global.appContext, R.string.sdk_server_error_tooltip);
            } else {
                ToastUtil.showToastShort(Global.appContext, errorMsg);
            }
        }
        // Runs whatever the toast settings are, so subclasses always learn of the error, after any
        // toast or dialog.
        onServerError(errorCode, errorMsg);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        logMessage("网络异常:" + throwable.toString());
        //网络状态判定
        if ("none".equals(TelephoneUtil.getNetStatus(Global.appContext))) {
            ToastUtil.showToastShort(Global.appContext, R.string.sdk_no_internet_connection_message);
            onNetworkUnAvailable();
        } else {
            if (mConfig.isToast()) {
                ToastUtil.showToastShort(Global.appContext, R.string.sdk_internet_connection_error_tooltip);
            }
            onNetWorkError();
        }
    }

    /**
     * 维护
     */
    protected void onMaintenance(String errorMsg) {
        if (mConfig.isMaintenanceTip()) {
            Activity activity = CurrentActivityHolder.getInstance().getCurrentActivity();
            if (activity != null) {
                DialogSkipManager.getInstance().skipToCommonWarnDialog(activity, 3, activity.getString(R.string.sdk_tips_title), errorMsg,
                        false, new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // Dismisses the warning first, then calls removeAllSdkActivity.
                                DialogSkipManager.getInstance().dismissCurrentDialog();
                                GlobalManager.getInstance().removeAllSdkActivity();
                            }
                        });
            }
        }
    }

    /**
     * 在完全没有问题的情况下放回调用
     *
     * @param result
     */
    protected void onRealSuccess(String result) {

    }

    /**
     * 服务器业务错误回调
     *
     * @param errorCode
     * @param errorMsg
     */
    protected void onServerError(String errorCode, String errorMsg) {

    }

    /**
     * 网络状态错误回调
     */
    protected void onNetworkUnAvailable() {

    }

    /**
     * 网络异常回调
     */
    protected void onNetWorkError() {

    }

    private void logMessage(String logMsg) {
        LogUtil.v(TAG, "接口类型:" + mOption + "|" + logMsg);
    }
}
