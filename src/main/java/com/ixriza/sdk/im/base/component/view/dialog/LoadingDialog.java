package com.ixriza.sdk.im.base.component.view.dialog;

import android.app.Activity;

import com.ixriza.sdk.base.view.dialog.DialogManager;

/**
 * The loading indicator of the IM screens: the SDK's loading dialog shown over an activity.
 */
public class LoadingDialog extends DialogManager {

    public void show(Activity activity) {
        showLoading(activity);
    }

    public void dismiss() {
        dismissLoading();
    }
}
