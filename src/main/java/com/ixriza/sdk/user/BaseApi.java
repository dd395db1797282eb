/*
 * Shows and hides a progress dialog around user API calls, keeping the current helper in a shared
 * field. Showing is skipped when LoginManager reports that no loading indicator is needed.
 */
package com.ixriza.sdk.user;

import android.app.Activity;

import com.ixriza.sdk.core.widget.dialog.SimpleProgressDialogHelper;
import com.ixriza.sdk.user.base.LoginManager;

public abstract class BaseApi {
    public SimpleProgressDialogHelper mSimpleProgressHelper;

    /**
     * Clearing the field makes repeated calls harmless, and any exception from dismiss is
     * swallowed.
     */
    public void hideDialog() {
        if (mSimpleProgressHelper != null) {
            try {
                mSimpleProgressHelper.dismiss();
            } catch (Exception e) {
                //do nothing
            }
            mSimpleProgressHelper = null;
        }
    }

    public void showDialog(Activity activity) {
        if (!LoginManager.getInstance().isNeedShowLoading()) {
            return;
        }
        // A null activity shows nothing, and a failure in show is ignored so the caller's request
        // still proceeds.
        if (activity != null) {
            mSimpleProgressHelper = new SimpleProgressDialogHelper();
            try {
                mSimpleProgressHelper.show(activity);
            } catch (Exception ignored) {
            }
        }
    }
}
