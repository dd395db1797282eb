package com.ixriza.sdk.core.widget.dialog;

import android.app.Activity;

import com.ixriza.sdk.base.view.dialog.DialogManager;

/**
 * A blocking loading dialog over the activity while a request runs; hands on to DialogManager.
 */
public class SimpleProgressDialogHelper {
    private final DialogManager dialogManager = new DialogManager();

    public void show(Activity activity) {
        dialogManager.showLoading(activity);
    }

    public void dismiss() {
        dialogManager.dismissLoading();
    }
}
