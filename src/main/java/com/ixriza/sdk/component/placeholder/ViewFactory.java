/*
 * Builds the placeholder view for each state and takes tip string resources for them.
 * StatePlaceholderManager calls each create method at most once per state and reuses the view it
 * returns.
 */
package com.ixriza.sdk.component.placeholder;

import android.content.Context;
import android.view.View;

public interface ViewFactory {
    View createLoadingView(Context context);

    void setLoadingTips(int stringId);

    View createEmptyView(Context context);

    void setEmptyTips(int stringId);

    View createErrorView(Context context);

    void setErrorTips(int stringId);

    View createNoNetworkView(Context context);

    void setNoNetworkTips(int stringId);
}
