/*
 * Abstract activity that inflates a shared base layout and hands that layout's content container
 * to the load-state helper inherited from LoadStateActivity.
 */
package com.ixriza.sdk.common;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.FrameLayout;

import com.ixriza.sdk.base.R;
import com.ixriza.sdk.base.ui.loadstate.LoadStateActivity;

public abstract class BaseActivity extends LoadStateActivity {
    private FrameLayout mContentContainer;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ixriza_activity_base);
        // Must follow setContentView, since content_container is looked up in the layout just set.
        initViews();
    }

    private void initViews() {
        mContentContainer = (FrameLayout) findViewById(R.id.content_container);
        mLoadState.bindView(mContentContainer);
    }

}
