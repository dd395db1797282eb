/*
 * Supplies the placeholder views shown while loading, on empty results and on failure.
 */
package com.ixriza.sdk.base.ui.loadstate;

import android.view.View;

public interface ILoadViewFactory {

    View createLoadingView();

    View createEmptyView();

    View createFailedView();

}
