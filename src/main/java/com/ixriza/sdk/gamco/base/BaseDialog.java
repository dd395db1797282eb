package com.ixriza.sdk.gamco.base;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Window;

import com.ixriza.sdk.common.http.ApiHttpClient;

/**
 * Base of the older generation's dialogs: no title bar, content from getContentViewId() (0 when the
 * subclass sets its own content view). Dismissing it cancels the activity's pending requests unless
 * setCancelRequestIfDismiss(false) was called.
 */
public abstract class BaseDialog extends Dialog {

    protected Activity activity;
    protected boolean isCancelRequestIfDismiss = true;

    public BaseDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    protected abstract int getContentViewId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getContentViewId() != 0) {
            setContentView(getContentViewId());
        }
    }

    public Activity getActivity() {
        return activity;
    }

    public BaseDialog setCancelRequestIfDismiss(boolean isCancelRequestIfDismiss) {
        this.isCancelRequestIfDismiss = isCancelRequestIfDismiss;
        return this;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (isCancelRequestIfDismiss && activity != null) {
            ApiHttpClient.getInstance().cancelAll(activity);
        }
    }
}
