/*
 * Dialog base using the SDK dialog theme: onCreate initialises GameConfig with the owning
 * activity, sets the subclass layout, then dims what is behind the dialog to 0.85.
 */
package com.ixriza.sdk.base.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.WindowManager;

import com.ixriza.sdk.base.SdkResources;
import com.ixriza.sdk.gamecore.GameConfig;

public abstract class BaseDialog extends Dialog {

    protected Activity activity;

    public BaseDialog(Activity activity) {
        super(activity, SdkResources.style.IxriZaBaseDialogTheme);
        this.activity = activity;
    }

    protected abstract int getLayoutResId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GameConfig.init(activity);
        // A layout id of 0 means the subclass sets its own content view.
        if (getLayoutResId() != 0) {
            setContentView(getLayoutResId());
        }
        setDimAmount(0.85f);
    }

    public void setDimAmount(float amount) {
        // The attributes are read, edited and written back so the window applies the new dim
        // amount.
        WindowManager.LayoutParams windowManagerParams = getWindow().getAttributes();
        windowManagerParams.dimAmount = amount;
        getWindow().setAttributes(windowManagerParams);
    }
}
