/*
 * Creates the view for each state page and sets the string resource id used as its tip text.
 */
package com.ixriza.sdk.base.ui.pages;

import android.content.Context;
import android.view.View;

/**
 * 生产各状态页的View
 */
public interface PageFactory {
    View createLoadingView(Context context);

    void setLoadingTips(int tips);

    View createEmptyView(Context context);

    void setEmptyTips(int tips);

    View createFailedView(Context context);

    void setFailedTips(int tips);

    View createNetworkErrorView(Context context);

    void setNetworkErrorTips(int tips);
}
