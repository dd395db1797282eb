/*
 * Shows and hides one shared, non-cancelable loading dialog. show builds the dialog on its first
 * call with the given context and shows it again on later calls. dismiss hides it and drops it, so
 * the next show builds a new dialog for a new context.
 */
package com.ixriza.sdk.gamco.account;

import android.app.ProgressDialog;
import android.content.Context;

import com.ixriza.sdk.R;

public class WaitingUtil {
    /**
     * Static, so it keeps the context of whichever show call created it until dismiss clears it.
     */
    private static ProgressDialog mWaitingDialog = null;

    public static void show(Context context) {
        if (mWaitingDialog == null) {
            mWaitingDialog = new ProgressDialog(context);
            mWaitingDialog.setCancelable(false);
        }
        // The message is read from the resources of the context passed in on each call, which can
        // differ from the context the dialog was built with.
        mWaitingDialog.setMessage(context.getString(R.string.sdk_loading_tooltip));
        mWaitingDialog.show();
    }

    public static void dismiss() {
        if (mWaitingDialog != null && mWaitingDialog.isShowing()) {
            mWaitingDialog.dismiss();
        }
        // Cleared even when the dialog was not showing, so the next show always builds a new one.
        mWaitingDialog = null;
    }
}
