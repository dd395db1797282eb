/*
 * Swaps a container's children for loading, failure or empty placeholder views, and restores them
 * on success. bindView records the container's children and their visibility. Each onLoading call
 * sets the state, creates that state's view through the factory once and caches it, then posts the
 * state to a Handler on the main looper. The Handler hides or restores the recorded children and
 * adds or removes placeholders, so the calls may come from any thread, but bindView must run
 * before the first posted state is handled.
 */
package com.ixriza.sdk.base.ui.loadstate;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class LoadStateHandler implements ILoadState {

    private ViewGroup mContentView;

    /**
     * These codes double as message what values and as keys into the placeholder cache; success
     * has no cached view.
     */
    private static final int STATE_START = 1;
    private static final int STATE_SUCCESS = 3;
    private static final int STATE_FAILED = 4;
    private static final int STATE_EMPTY = 5;
    private int mState;
    /**
     * Children recorded at bind time, each mapped to its visibility then; placeholders added later
     * are not in it.
     */
    private Map<View, Integer> mContentViews = new HashMap<>();
    private Map<Integer, View> mLoadStateViews = Collections.synchronizedMap(new HashMap<Integer, View>());
    private ILoadViewFactory mLoadViewFactory;
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int state = msg.what;
            // A synchronizedMap locks on itself, so holding it here keeps the onLoading methods
            // from adding placeholders while these loops iterate.
            synchronized (mLoadStateViews) {
                if (state == STATE_SUCCESS) {
                    showContent();
                } else {
                    hideContent(state);
                }
            }
        }
    };

    public LoadStateHandler(ILoadViewFactory loadViewFactory) {
        mLoadViewFactory = loadViewFactory;
    }

    private void showContent() {
        for (Map.Entry<View, Integer> entry : mContentViews.entrySet()) {
            // Children that were GONE at bind time stay hidden; INVISIBLE ones come back VISIBLE.
            if (entry.getValue() != View.GONE) {
                entry.getKey().setVisibility(View.VISIBLE);
            }
        }

        // the success state has no view of its own, so take down every load state view
        for (View loadStateView : mLoadStateViews.values()) {
            if (loadStateView != null) {
                mContentView.removeView(loadStateView);
            }
        }
    }

    private void hideContent(int state) {
        View loadStateView = mLoadStateViews.get(state);
        // This loop variable shadows the field, so it walks the recorded children while the lines
        // below act on the container.
        for (View mContentView : mContentViews.keySet()) {
            mContentView.setVisibility(View.GONE);
        }

        for (View other : mLoadStateViews.values()) {
            if (other != null && other != loadStateView) {
                mContentView.removeView(other);
            }
        }

        // A view that is already attached is left in place, so repeating the same state does not
        // add it twice.
        if (loadStateView != null && loadStateView.getParent() == null) {
            ViewGroup.LayoutParams mLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mContentView.addView(loadStateView, mLayoutParams);
        }
    }

    @Override
    public void bindView(ViewGroup contentView) {
        mContentView = contentView;
        initViews(mContentView);
    }

    private View obtainView(int state) {
        return mLoadStateViews.containsKey(state) ? mLoadStateViews.get(state) : null;
    }


    private void notifyUIChange() {
        mHandler.sendEmptyMessage(mState);
    }

    @Override
    public void onLoadingStart() {
        mState = STATE_START;
        View view = obtainView(mState);
        // A factory that returns null stores null under the key, so the factory is asked again on
        // the next call.
        if (view == null) {
            view = mLoadViewFactory.createLoadingView();
            mLoadStateViews.put(mState, view);
        }
        notifyUIChange();
    }

    @Override
    public void onLoadingSuccess() {
        mState = STATE_SUCCESS;
        notifyUIChange();
    }

    @Override
    public void onLoadingFailed() {
        mState = STATE_FAILED;
        View view = obtainView(mState);
        if (view == null) {
            view = mLoadViewFactory.createFailedView();
            mLoadStateViews.put(mState, view);
        }
        notifyUIChange();
    }

    @Override
    public void onLoadingEmpty() {
        mState = STATE_EMPTY;
        View view = obtainView(mState);
        if (view == null) {
            view = mLoadViewFactory.createEmptyView();
            mLoadStateViews.put(mState, view);
        }
        notifyUIChange();
    }

    public void initViews(ViewGroup rootView) {
        for (int i = 0; i < rootView.getChildCount(); i++) {
            View child = rootView.getChildAt(i);
            if (child == null) {
                continue;
            }
            mContentViews.put(child, child.getVisibility());
        }
    }
}
