package com.ixriza.sdk.user.base.http;

import android.content.Context;
import android.text.TextUtils;

import com.ixriza.sdk.component.util.ToastUtil;
import com.ixriza.sdk.core.IxriZaCore;
import com.ixriza.sdk.core.http.observer.SdkHttpResultObserver;
import com.ixriza.sdk.core.util.NetWorkUtil;
import com.ixriza.sdk.user.base.R;

/**
 * Observer of a passport request. A failure with a server code goes to handleServerError; when that
 * does not handle it, handleShowServerErrorToast shows the server's message. A network failure goes
 * to handleNetworkUnavailableError. Toasts are shown only when the subscriber was made with
 * showToast true (the default).
 */
public abstract class UserHttpResultSubscriber extends SdkHttpResultObserver {

    private final boolean showToast;

    public UserHttpResultSubscriber() {
        this(true);
    }

    public UserHttpResultSubscriber(boolean showToast) {
        this.showToast = showToast;
    }

    @Override
    public void onFailed(Throwable throwable) {
        if (throwable instanceof BusinessError) {
            String code = ((BusinessError) throwable).getRtnCode();
            String message = throwable.getMessage();
            if (!handleServerError(code, message) && showToast) {
                handleShowServerErrorToast(code, message);
            }
        } else if (!handleNetworkUnavailableError(throwable) && showToast) {
            ToastUtil.showToastShort(IxriZaCore.getApplicationContext(), R.string.sdk_server_error_tooltip);
        }
    }

    /**
     * @return true when the server's error was handled and needs no toast
     */
    public boolean handleServerError(String code, String message) {
        return false;
    }

    public void handleShowServerErrorToast(String code, String message) {
        Context context = IxriZaCore.getApplicationContext();
        if (TextUtils.isEmpty(message)) {
            ToastUtil.showToastShort(context, R.string.sdk_server_error_tooltip);
        } else {
            ToastUtil.showToastShort(context, message);
        }
    }

    /**
     * @return true when the failure was a missing network and has been reported to the user
     */
    public boolean handleNetworkUnavailableError(Throwable throwable) {
        if (!NetWorkUtil.isNetworkException(throwable)) {
            return false;
        }
        if (showToast) {
            ToastUtil.showToastShort(IxriZaCore.getApplicationContext(), R.string.sdk_internet_connection_error_tooltip);
        }
        return true;
    }
}
