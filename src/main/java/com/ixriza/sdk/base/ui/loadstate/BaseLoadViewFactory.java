/*
 * Default view factory whose three methods all return null, so a handler built on it shows no
 * placeholder views.
 */
package com.ixriza.sdk.base.ui.loadstate;

import android.view.View;

public class BaseLoadViewFactory implements ILoadViewFactory {

    @Override
    public View createLoadingView() {
        return null;
    }

    @Override
    public View createEmptyView() {
        return null;
    }

    @Override
    public View createFailedView() {
        return null;
    }
}
