package com.ixriza.sdk.gamco.base;

import android.view.View;
import android.view.ViewGroup;

import com.ixriza.sdk.gamco.base.load.ILoadStateHandler;

/**
 * The loading, failed, empty and network-error views of a BaseActivity/BaseFragment: they are put
 * into the parent of the content view given to setContentViewForLoading, and each state shows one
 * of the five views.
 */
class LoadStateViews {
    private final ILoadStateHandler handler;
    private View content;
    private View[] stateViews;

    LoadStateViews(ILoadStateHandler handler) {
        this.handler = handler;
    }

    void setContentView(View content) {
        this.content = content;
        this.stateViews = null;
    }

    /** index 0 loading, 1 failed, 2 empty, 3 network error; -1 shows the content. */
    void show(int index) {
        if (content == null || !attach()) {
            return;
        }
        content.setVisibility(index < 0 ? View.VISIBLE : View.GONE);
        for (int i = 0; i < stateViews.length; i++) {
            if (stateViews[i] != null) {
                stateViews[i].setVisibility(i == index ? View.VISIBLE : View.GONE);
            }
        }
    }

    private boolean attach() {
        if (stateViews != null) {
            return true;
        }
        if (!(content.getParent() instanceof ViewGroup)) {
            return false;
        }
        ViewGroup parent = (ViewGroup) content.getParent();
        stateViews = new View[]{handler.onCreateLoadingView(), handler.onCreateLoadFailedView(),
                handler.onCreateLoadEmptyView(), handler.onCreateNetWorkErrorView()};
        int at = parent.indexOfChild(content) + 1;
        for (View v : stateViews) {
            if (v != null) {
                v.setVisibility(View.GONE);
                parent.addView(v, at++, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
        return true;
    }
}
