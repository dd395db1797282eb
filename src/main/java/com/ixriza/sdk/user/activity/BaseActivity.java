package com.ixriza.sdk.user.activity;

import android.app.Activity;
import android.os.Bundle;

/**
 * Base of the user module's own screens: shows getLayoutId() and then runs onInit.
 */
public abstract class BaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        onInit(savedInstanceState);
    }

    protected void onInit(Bundle savedInstanceState) {
    }

    protected abstract int getLayoutId();
}
