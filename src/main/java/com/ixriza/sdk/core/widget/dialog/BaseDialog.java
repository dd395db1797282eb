package com.ixriza.sdk.core.widget.dialog;

import android.app.Activity;
import android.os.Bundle;

/**
 * base.view.dialog.BaseDialog under the newer SDK parts' names: the content layout comes from
 * getContentViewResId, and onCreateDialog runs once it is set.
 */
public abstract class BaseDialog extends com.ixriza.sdk.base.view.dialog.BaseDialog {

    public BaseDialog(Activity activity) {
        super(activity);
    }

    public abstract int getContentViewResId();

    public void onCreateDialog(Bundle savedInstanceState) {
    }

    @Override
    protected int getLayoutResId() {
        return getContentViewResId();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onCreateDialog(savedInstanceState);
    }
}
