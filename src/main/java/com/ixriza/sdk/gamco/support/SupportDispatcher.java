/*
 * Process-wide fan-out of support message counts to registered listeners. The holder class creates
 * the single instance on the first getInstance call. A listener is added at most once, and nulls
 * are ignored. Dispatch calls each listener in the order it was registered, on the caller's
 * thread.
 */
package com.ixriza.sdk.gamco.support;

import java.util.ArrayList;
import java.util.List;

public class SupportDispatcher {

    /**
     * The JVM initializes the holder class only when getInstance first touches it, which gives
     * lazy creation without locking.
     */
    private static class SingletonHolder {
        private static SupportDispatcher instance = new SupportDispatcher();
    }

    public static SupportDispatcher getInstance() {
        return SingletonHolder.instance;
    }

    private List<OnSupportMessageListener> mMessageListeners = new ArrayList<OnSupportMessageListener>();

    public void addSupportMessageListener(OnSupportMessageListener listener) {
        if (listener != null && !mMessageListeners.contains(listener))
            mMessageListeners.add(listener);
    }

    public void removeSupportMessageListener(OnSupportMessageListener listener) {
        if (listener != null)
            mMessageListeners.remove(listener);
    }

    /**
     * The list is iterated directly, so a listener must not add or remove listeners from inside
     * onReceiveSupportMessage.
     */
    public void dispathSupportMessage(int messageCount) {
        for (OnSupportMessageListener listener : mMessageListeners) {
            if (listener != null) {
                listener.onReceiveSupportMessage(messageCount);
            }
        }
    }

    public interface OnSupportMessageListener {
        void onReceiveSupportMessage(int messageCount);
    }
}
