/*
 * Builds the four state page views for PageManager, each showing a tip text. Each tip is a string
 * resource id; a value of zero or less falls back to a fixed SDK string. The setters only store
 * ids, which are read when a view is created.
 */
package com.ixriza.sdk.base.ui.pages;

import android.content.Context;
import android.view.View;

import com.ixriza.sdk.base.SdkResources;

public class DefaultPageFactory implements PageFactory {

    /**
     * Resource ids; zero, the default, means use the built-in string.
     */
    protected int loadingTips;
    protected int emptyTips;
    protected int failedTips;
    protected int networkErrorTips;

    @Override
    public View createLoadingView(Context context) {
        LoadingPageView loadingView = new LoadingPageView(context);
        // Example: with loadingTips left at 0 the view shows sdk_loading_list_linkbutton; after
        // setLoadingTips with a positive id it shows that id's text.
        loadingView.setTips(loadingTips > 0 ? loadingTips : SdkResources.StringRes.sdk_loading_list_linkbutton);
        return loadingView;
    }

    @Override
    public View createEmptyView(Context context) {
        EmptyPageView emptyView = new EmptyPageView(context);
        emptyView.setTips(emptyTips > 0 ? emptyTips : SdkResources.StringRes.sdk_no_more_content_tooltip);
        return emptyView;
    }

    @Override
    public View createFailedView(Context context) {
        FailedPageView failedView = new FailedPageView(context);
        failedView.setTips(failedTips > 0 ? failedTips : SdkResources.StringRes.sdk_service_unavailable_tooltip);
        return failedView;
    }

    @Override
    public View createNetworkErrorView(Context context) {
        NetworkErrorPageView errorView = new NetworkErrorPageView(context);
        errorView.setTips(networkErrorTips > 0 ? networkErrorTips : SdkResources.StringRes
                .sdk_no_internet_connection_tooltip);
        return errorView;
    }

    @Override
    public void setLoadingTips(int loadingTips) {
        this.loadingTips = loadingTips;
    }

    @Override
    public void setEmptyTips(int emptyTips) {
        this.emptyTips = emptyTips;
    }

    @Override
    public void setFailedTips(int failedTips) {
        this.failedTips = failedTips;
    }

    @Override
    public void setNetworkErrorTips(int networkErrorTips) {
        this.networkErrorTips = networkErrorTips;
    }
}
