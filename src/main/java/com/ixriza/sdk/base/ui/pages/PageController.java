/*
 * Operations of a state-page controller: binding a container, switching state, and releasing.
 */
package com.ixriza.sdk.base.ui.pages;

import android.view.ViewGroup;

/**
 * 该接口封装了五种状态
 */

public interface PageController {
    void showLoading();

    void bindContainer(ViewGroup viewContainer);

    void showContent();

    void showFailed();

    void showEmpty();

    void showNetworkError();

    void release();

    PageFactory getPageFactory();
}
