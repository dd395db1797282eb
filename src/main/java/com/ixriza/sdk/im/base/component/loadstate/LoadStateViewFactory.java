/*
 * Builds the four load-state placeholder views, each with a tip string resource. A tip set through
 * the matching setter is used when positive; otherwise a default resource is chosen, so 0 means
 * unset. Setters only affect views created after the call.
 */
package com.ixriza.sdk.im.base.component.loadstate;

import android.content.Context;
import android.view.View;

import com.ixriza.sdk.component.placeholder.ViewFactory;
import com.ixriza.sdk.im.base.R;

public class LoadStateViewFactory implements ViewFactory {

    /**
     * Tip resource ids; 0 or any negative value selects the default resource in the create
     * methods.
     */
    protected int emptyTip;
    protected int failedTip;
    protected int loadingTip;
    protected int networkTip;

    @Override
    public View createLoadingView(Context context) {
        LoadingStateView loadingStateView = new LoadingStateView(context);
        // Example: with no setLoadingTips call, or after setLoadingTips(0), the default loading
        // string is shown.
        loadingStateView.setTips(loadingTip > 0 ? loadingTip : R.string.game_loading_list_linkbutton);
        return loadingStateView;
    }

    @Override
    public View createEmptyView(Context context) {
        EmptyStateView emptyStateView = new EmptyStateView(context);
        emptyStateView.setTips(emptyTip > 0 ? emptyTip : R.string.game_no_more_content_tooltip);
        return emptyStateView;
    }

    @Override
    public View createErrorView(Context context) {
        LoadFailedView loadFailedView = new LoadFailedView(context);
        loadFailedView.setTips(failedTip > 0 ? failedTip : R.string.game_service_unavailable_tooltip);
        return loadFailedView;
    }

    @Override
    public View createNoNetworkView(Context context) {
        NetworkErrorView networkErrorView = new NetworkErrorView(context);
        networkErrorView.setTips(networkTip > 0 ? networkTip : R.string.game_no_internet_connection_tooltip);
        return networkErrorView;
    }

    @Override
    public void setLoadingTips(int tip) {
        loadingTip = tip;
    }

    @Override
    public void setEmptyTips(int tip) {
        emptyTip = tip;
    }

    @Override
    public void setErrorTips(int tip) {
        failedTip = tip;
    }

    @Override
    public void setNoNetworkTips(int tip) {
        networkTip = tip;
    }
}
