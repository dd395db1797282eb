/*
 * Switches a container between its own children and one state page at a time: loading, failed,
 * empty or network error. bindContainer records each existing child's visibility. The show methods
 * build a page view lazily through the PageFactory, cache it by state code, and post that code to
 * a main-looper handler. The handler either hides the children and adds the page, or removes every
 * page and restores the children. release drops all references, and every later call returns
 * early.
 */
package com.ixriza.sdk.base.ui.pages;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PageManager implements PageController {
    /**
     * Each code is used both as the handler message what and as the key in pageViews.
     */
    private static final int STATE_LOADING = 1;
    private static final int STATE_CONTENT = 2;
    private static final int STATE_FAILED = 3;
    private static final int STATE_EMPTY = 4;
    private static final int STATE_NETWORK_ERROR = 5;

    private ViewGroup container;

    private Context context;
    private PageFactory pageFactory;
    private Retryable retryListener;

    /**
     * Visibility of each container child as captured at bind time, used to undo the hiding done by
     * showPage.
     */
    private Map<View, Integer> childVisibility = new HashMap<>();
    /**
     * Written by the show methods on the caller's thread and read by the handler on the main
     * thread.
     */
    private Map<Integer, View> pageViews = new ConcurrentHashMap<>();
    private int state;
    private boolean released = false;

    /**
     * The main looper makes all view changes run on the UI thread, whatever thread the show
     * methods are called from.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case STATE_CONTENT:
                    restoreContent();
                    break;
                default:
                    showPage(msg.what);
            }
        }
    };


    public PageManager(Context context, Retryable retryable, PageFactory pageFactory) {
        this.context = context;
        this.pageFactory = pageFactory;
        this.retryListener = retryable;
    }

    private void restoreContent() {
        // Also covers messages still queued after release, because release sets container to null.
        if (!hasContainer()) {
            return;
        }
        for (Map.Entry<View, Integer> entry : childVisibility.entrySet()) {
            // Example: a child saved as INVISIBLE comes back as VISIBLE, while a child saved as
            // GONE stays hidden.
            if (entry.getValue() != View.GONE) {
                entry.getKey().setVisibility(View.VISIBLE);
            }
        }

        for (View view : pageViews.values()) {
            if (view.getParent() != null) {
                container.removeView(view);
            }
        }
    }

    private void showPage(int page) {
        if (!hasContainer()) {
            return;
        }
        View view = pageViews.get(page);
        // Every saved child is hidden, whatever its earlier visibility, so only the state page
        // shows.
        for (View child : childVisibility.keySet()) {
            child.setVisibility(View.GONE);
        }

        // Detaches every page view, including the one about to be added, before adding the
        // requested page.
        for (View v : pageViews.values()) {
            if (v.getParent() != null) {
                container.removeView(v);
            }
        }

        // The requested view is null for STATE_CONTENT or for a code whose view was never created;
        // only the removal above happens then.
        if (view != null && view.getParent() == null) {
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            container.addView(view, params);
        }
    }

    @Override
    public void bindContainer(ViewGroup viewContainer) {
        if (released) {
            return;
        }
        if (viewContainer == null) {
            return;
        }
        // Binding the same container again is ignored, so the saved visibilities are not
        // overwritten by the hidden state.
        if (viewContainer == container) {
            return;
        }

        this.container = viewContainer;
        // Takes the snapshot now, so the container should be bound while its children still have
        // their normal visibility.
        saveChildVisibility(container);
    }

    private View getPageView(int page) {
        if (pageViews.containsKey(page)) {
            return pageViews.get(page);
        }
        return null;
    }

    private void sendState() {
        // The message carries only the state code; the page view is looked up from pageViews when
        // the message is handled.
        handler.sendEmptyMessage(state);
    }

    /**
     * 展示加载中状态的页面
     */
    @Override
    public void showLoading() {
        if (released) {
            return;
        }
        state = STATE_LOADING;
        // Each page view is created once and reused on later calls until release clears the cache.
        if (getPageView(state) == null) {
            View view = pageFactory.createLoadingView(context);
            pageViews.put(state, view);
        }
        sendState();
    }

    /**
     * 展示内容页
     */
    @Override
    public void showContent() {
        if (released) {
            return;
        }
        state = STATE_CONTENT;
        // Content needs no page view; the handler restores the children instead.
        sendState();
    }

    /**
     * 展示失败/异常页面
     */
    @Override
    public void showFailed() {
        if (released) {
            return;
        }
        state = STATE_FAILED;
        if (getPageView(state) == null) {
            View view = pageFactory.createFailedView(context);
            // Failed, empty and network-error pages call retry on any click; the loading page has
            // no click handler.
            setRetryListener(view);
            pageViews.put(state, view);
        }
        sendState();
    }

    /**
     * 展示空数据状态的页面
     */
    @Override
    public void showEmpty() {
        if (released) {
            return;
        }
        state = STATE_EMPTY;
        if (getPageView(state) == null) {
            View view = pageFactory.createEmptyView(context);
            setRetryListener(view);
            pageViews.put(state, view);
        }
        sendState();
    }

    /**
     * 展示无网络连接状态的页面
     */
    @Override
    public void showNetworkError() {
        if (released) {
            return;
        }
        state = STATE_NETWORK_ERROR;
        if (getPageView(state) == null) {
            View view = pageFactory.createNetworkErrorView(context);
            setRetryListener(view);
            pageViews.put(state, view);
        }
        sendState();
    }


    /**
     * Replaces any earlier snapshot; null children are skipped.
     */
    public void saveChildVisibility(ViewGroup container) {
        childVisibility.clear();
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            if (child != null) {
                childVisibility.put(child, child.getVisibility());
            }
        }
    }

    @Override
    public void release() {
        // Set first, so each show and bind method returns early afterwards and never reaches the
        // nulled handler or factory.
        released = true;
        context = null;
        childVisibility.clear();
        pageViews.clear();
        pageFactory = null;
        container = null;
        handler = null;
    }

    @Override
    public PageFactory getPageFactory() {
        return pageFactory;
    }

    private void setRetryListener(View view) {
        // Clicks on the whole page view trigger retry; retryListener is set once in the
        // constructor.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (retryListener != null) {
                    retryListener.retry();
                }
            }
        });
    }

    private boolean hasContainer() {
        return container != null;
    }

}
