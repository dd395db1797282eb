/*
 * Contract for swapping a container's content for loading, error, empty or no-network placeholders
 * and back.
 */
package com.ixriza.sdk.component.placeholder;

import android.view.ViewGroup;

public interface StateController {
    void attach(ViewGroup viewGroup);

    void showLoading();

    void showContent();

    void showError();

    void showEmpty();

    void showNoNetwork();

    void release();

    ViewFactory getFactory();
}
