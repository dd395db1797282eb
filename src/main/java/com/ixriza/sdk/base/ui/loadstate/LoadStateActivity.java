/*
 * Activity base that builds a load-state handler during onCreate, using the factory a subclass
 * returns or the null-view default when it returns none.
 */
package com.ixriza.sdk.base.ui.loadstate;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;

public class LoadStateActivity extends FragmentActivity {

    protected ILoadState mLoadState;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLoadState();
    }

    private void initLoadState() {
        ILoadViewFactory factory = createLoadStateFactory();
        factory = factory == null ? new BaseLoadViewFactory() : factory;
        mLoadState = new LoadStateHandler(factory);
    }

    /**
     * Override to supply placeholder views; the handler still needs bindView before any state is
     * shown.
     */
    protected ILoadViewFactory createLoadStateFactory() {
        return null;
    }
}
