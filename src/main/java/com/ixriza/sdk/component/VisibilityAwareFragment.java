/*
 * Tracks whether a pager-style fragment is shown to the user through setUserVisibleHint. Each
 * change updates userVisible and calls onVisible or onInvisible. It then notifies the registered
 * VisibilityListeners with the new state.
 */
package com.ixriza.sdk.component;

import java.util.ArrayList;
import java.util.List;

public abstract class VisibilityAwareFragment extends com.trello.rxlifecycle2.components.support.RxFragment {

    protected boolean userVisible;
    private List<VisibilityListener> visibilityListeners = null;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reads the hint back from the superclass rather than the argument, so userVisible mirrors
        // what the fragment stores.
        if (getUserVisibleHint()) {
            userVisible = true;
            // onVisible, and with it onVisibleLazy, runs on every call with a true hint, not only
            // the first.
            onVisible();
        } else {
            userVisible = false;
            onInvisible();
        }
        // Listeners are notified after the hooks, even when the value did not change.
        if (visibilityListeners != null && visibilityListeners.size() > 0) {
            for (VisibilityListener visibilityListener : visibilityListeners) {
                visibilityListener.onVisibilityChanged(this, userVisible);
            }
        }
    }

    protected void onVisible() {
        onVisibleLazy();
    }

    protected void onVisibleLazy() {

    }

    public boolean isVisibleToUser() {
        return userVisible;
    }


    protected void onInvisible() {

    }

    public void addVisibilityListener(VisibilityListener visibilityListener) {
        // Ignores null, and skips listeners already present according to equals. The list is
        // created on first add.
        if (visibilityListener == null) {
            return;
        }
        if (visibilityListeners == null) {
            visibilityListeners = new ArrayList<>();
        }
        if (!visibilityListeners.contains(visibilityListener)) {
            visibilityListeners.add(visibilityListener);
        }
    }

    public interface VisibilityListener {
        void onVisibilityChanged(VisibilityAwareFragment fragment, boolean visible);
    }
}
