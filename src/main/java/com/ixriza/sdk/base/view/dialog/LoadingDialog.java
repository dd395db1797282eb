/*
 * BaseDialog subclass that only supplies the loading layout; dimming and GameConfig setup come
 * from BaseDialog.onCreate.
 */
package com.ixriza.sdk.base.view.dialog;

import android.app.Activity;

import com.ixriza.sdk.base.SdkResources;

public class LoadingDialog extends BaseDialog{

    public LoadingDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected int getLayoutResId() {
        return SdkResources.layout.ixriza_base_loading_center;
    }

}
