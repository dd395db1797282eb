/*
 * Runs a subscriber's onCall a bounded or unlimited number of times for a view, then reports
 * finish or error. Callers configure it through the fluent setters and start it with startWith;
 * startCheck either attempts at once or registers a global layout listener whose callbacks drive
 * attempt. Finishing or failing unregisters that listener, clears all counters and drops the view
 * and subscriber, so the instance can be configured and started again.
 */
package com.ixriza.sdk.im.base.component.loading;

import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;

public class LayoutRetrier {
    /**
     * A maxAttempts of -1 makes isFinished never true, so attempts go on at every layout pass
     * until onCall throws.
     */
    public static int UNLIMITED_COUNT = -1;
    private View view;
    private LayoutSubscriber subscriber;
    private LayoutListener layoutListener;
    private int maxAttempts;
    private int attemptCount;
    private boolean started;

    public LayoutRetrier() {
        init();
    }

    private void init() {
        reset();
    }

    private void startCheck() {

        // Repeated starts are ignored until finish or fail resets started.
        if (started) {
            return;
        }

        if (null == view) {
            fail(new Exception("View can not be null"));
            return;
        }

        started = true;
        notifyStart();

        int[] screenLoc = new int[2];
        view.getLocationOnScreen(screenLoc);
        // When the view's left edge is at a positive screen x, exactly one attempt runs now,
        // overriding any configured maximum; at x 0 or less, attempts wait for global layout
        // passes.
        if (screenLoc[0] > 0) {
            maxAttempts = 1;
            attempt();
        } else {
            layoutListener = new LayoutListener();
            view.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        }
    }

    private void finish() {
        releaseView();
        notifyFinish();
        this.subscriber = null;
    }

    private void fail(Throwable e) {
        releaseView();
        notifyError(e);
        this.subscriber = null;
    }

    /**
     * The listener must be removed before reset nulls it and before the view is dropped, or
     * unregisterLayoutListener would skip or pass null.
     */
    private void releaseView() {
        unregisterLayoutListener();
        reset();
        view = null;
    }

    private void reset() {
        layoutListener = null;
        maxAttempts = 0;
        attemptCount = 0;
        started = false;
    }

    private void unregisterLayoutListener() {
        if (view == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 16) {
            view.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        } else {
            view.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
        }
    }

    /**
     * onCall gets the count before the increment, so it is 0 on the first attempt. Example:
     * maxAttempts 2 gives onCall(0), onCall(1), then onFinish; with maxAttempts 0, the value after
     * reset, the first attempt finishes without calling onCall.
     */
    private synchronized void attempt() {
        if (isFinished()) {
            finish();
            return;
        }
        try {
            notifyCall();
        } catch (Exception e) {
            fail(e);
            return;
        }
        attemptCount++;
        if (isFinished()) {
            finish();
        }
    }

    private boolean isFinished() {
        return maxAttempts != UNLIMITED_COUNT && attemptCount >= maxAttempts;
    }

    private void notifyStart() {
        if (null != subscriber) {
            subscriber.onStart();
        }
    }

    private void notifyCall() {
        if (null != subscriber) {
            subscriber.onCall(attemptCount);
        }
    }

    private void notifyFinish() {
        if (null != subscriber) {
            subscriber.onFinish();
        }
    }

    private void notifyError(Throwable e) {
        if (null != subscriber) {
            subscriber.onError(e);
        }
    }

    public LayoutRetrier setView(View view) {
        this.view = view;
        return this;
    }

    public LayoutRetrier setSubscriber(LayoutSubscriber subscriber) {
        this.subscriber = subscriber;
        return this;
    }

    public LayoutRetrier setMaxAttempts(int maxAttempts) {
        this.maxAttempts = maxAttempts;
        return this;
    }

    public void startWith(LayoutSubscriber subscriber) {
        setSubscriber(subscriber);
        startCheck();
    }

    public void startWithLogging(LogLayoutSubscriber subscriber) {
        setMaxAttempts(1);
        startWith(subscriber);
    }

    private class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

        @Override
        public void onGlobalLayout() {
            attempt();
        }
    }
}
