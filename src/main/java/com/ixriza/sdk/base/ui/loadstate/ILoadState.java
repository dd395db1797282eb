/*
 * Contract for binding a container and then reporting each loading outcome to it.
 */
package com.ixriza.sdk.base.ui.loadstate;

import android.view.ViewGroup;

public interface ILoadState {

    void bindView(ViewGroup contentView);

    void onLoadingStart();

    void onLoadingSuccess();

    void onLoadingFailed();

    void onLoadingEmpty();
}
