/*
 * Switches a container between its own children and one placeholder view per state. Each show
 * method records the state, creates and caches that state's view through the ViewFactory on first
 * use, and posts the state number to a main-looper Handler. The view changes therefore happen on
 * the main thread, whatever thread calls. The handler either restores the children from the
 * visibility snapshot taken at attach, or hides them and adds the placeholder. Show calls made
 * before attach change nothing on screen and are not replayed later. After release, attach and
 * show calls return early.
 */
package com.ixriza.sdk.component.placeholder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class StatePlaceholderManager implements StateController {
    /**
     * State numbers double as Message.what values and as keys in stateViews.
     */
    private static final int STATE_LOADING = 1;
    private static final int STATE_CONTENT = 2;
    private static final int STATE_ERROR = 3;
    private static final int STATE_EMPTY = 4;
    private static final int STATE_NO_NETWORK = 5;

    private Context context;
    private ViewFactory factory;
    private int currentState;
    private ViewGroup contentParent;
    /**
     * Visibility of each container child at the last snapshot; used to hide, and later restore,
     * only those children.
     */
    private Map<View, Integer> childVisibility = new HashMap<>();
    /**
     * One cached placeholder per state. ConcurrentHashMap rejects null values, so each factory
     * create method must return a view.
     */
    private Map<Integer, View> stateViews = new ConcurrentHashMap<>();

    private RetryListener listener;
    private boolean released = false;

    /**
     * Bound to the main looper. Messages already queued when release nulls this field are still
     * delivered, but they find no container and return.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            if (what == STATE_CONTENT) {
                restoreContent();
            } else {
                showStateView(what);
            }
        }
    };

    public StatePlaceholderManager(Context context, RetryListener retryListener, ViewFactory factory) {
        this.context = context;
        this.factory = factory;
        this.listener = retryListener;
    }

    @Override
    public void attach(ViewGroup viewGroup) {
        if (released) {
            return;
        }
        if (viewGroup == null) {
            return;
        }
        // Re-attaching the same group keeps the old snapshot. A different group replaces it, and
        // children added to the group later are not tracked.
        if (viewGroup == contentParent) {
            return;
        }
        contentParent = viewGroup;
        saveChildVisibility(contentParent);
    }

    /**
     * Posts the state read at call time. Rapid calls queue one message each, and the screen ends
     * in the last state.
     */
    private void sendStateMessage() {
        Handler h = handler;
        if (h != null) {
            h.sendEmptyMessage(currentState);
        }
    }

    @Override
    public void showLoading() {
        if (released) {
            return;
        }
        currentState = STATE_LOADING;
        // Only the first showLoading builds the view. Loading gets no retry click, unlike the
        // other three placeholders.
        if (getStateView(currentState) == null) {
            View loadingView = factory.createLoadingView(context);
            stateViews.put(currentState, loadingView);
        }
        sendStateMessage();
    }

    @Override
    public void showContent() {
        if (released) {
            return;
        }
        // Content needs no view: the handler restores the saved children instead of showing a
        // placeholder.
        currentState = STATE_CONTENT;
        sendStateMessage();
    }

    @Override
    public void showError() {
        if (released) {
            return;
        }
        currentState = STATE_ERROR;
        if (getStateView(currentState) == null) {
            View errorView = factory.createErrorView(context);
            setRetryClick(errorView);
            stateViews.put(currentState, errorView);
        }
        sendStateMessage();
    }

    @Override
    public void showEmpty() {
        if (released) {
            return;
        }
        currentState = STATE_EMPTY;
        if (getStateView(currentState) == null) {
            View emptyView = factory.createEmptyView(context);
            setRetryClick(emptyView);
            stateViews.put(currentState, emptyView);
        }
        sendStateMessage();
    }

    @Override
    public void showNoNetwork() {
        if (released) {
            return;
        }
        currentState = STATE_NO_NETWORK;
        if (getStateView(currentState) == null) {
            View noNetworkView = factory.createNoNetworkView(context);
            setRetryClick(noNetworkView);
            stateViews.put(currentState, noNetworkView);
        }
        sendStateMessage();
    }

    private void setRetryClick(View retryView) {
        retryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRetry();
                }
            }
        });
    }

    /**
     * Replaces the snapshot, so take it while content is showing. A snapshot taken under a
     * placeholder records the hidden children as GONE and includes the placeholder itself.
     */
    public void saveChildVisibility(ViewGroup viewGroup) {
        childVisibility.clear();
        int childCount = viewGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = viewGroup.getChildAt(i);
            if (child != null) {
                childVisibility.put(child, child.getVisibility());
            }
        }
    }

    private boolean hasContainer() {
        return contentParent != null;
    }

    private View getStateView(int currentState) {
        // An absent state gives null, which the show methods treat as the signal to create that
        // view.
        if (stateViews.containsKey(currentState)) {
            return stateViews.get(currentState);
        }
        return null;
    }

    private void restoreContent() {
        if (!hasContainer()) {
            return;
        }
        for (Map.Entry<View, Integer> entry : childVisibility.entrySet()) {
            View child = entry.getKey();
            int visibility = entry.getValue();
            // Only children saved as GONE stay hidden; children saved as VISIBLE or INVISIBLE both
            // come back as VISIBLE.
            if (visibility != View.GONE)
                child.setVisibility(View.VISIBLE);
        }

        for (View view : stateViews.values()) {
            if (view.getParent() != null) {
                contentParent.removeView(view);
            }
        }
    }

    // Hides the original children and shows the placeholder view of the given state
    private void showStateView(int state) {
        if (!hasContainer()) {
            return;
        }
        View stateView = stateViews.get(state);
        // Every snapshotted child is hidden, whatever its saved visibility; the saved values stay
        // in the map for restoreContent.
        for (View child : childVisibility.keySet()) {
            child.setVisibility(View.GONE);
        }

        // Removes whichever placeholder is already up, so this manager has at most one attached at
        // a time.
        for (View child : stateViews.values()) {
            if (child.getParent() != null) {
                contentParent.removeView(child);
            }
        }
        if (stateView != null && stateView.getParent() == null) {
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            contentParent.addView(stateView, layoutParams);
        }
    }

    @Override
    public ViewFactory getFactory() {
        return factory;
    }

    @Override
    public void release() {
        // The flag is set first so that later show and attach calls return early. Nulling handler
        // turns sendStateMessage into a no-op.
        released = true;
        context = null;
        childVisibility.clear();
        stateViews.clear();
        factory = null;
        contentParent = null;
        handler = null;
    }

}
