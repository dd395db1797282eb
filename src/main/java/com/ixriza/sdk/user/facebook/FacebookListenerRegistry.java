/*
 * Singleton list of FacebookListener objects. notifyListeners calls onLoggedOut on each one, and
 * FacebookManager calls it after a logout and also after every successful login result.
 */
package com.ixriza.sdk.user.facebook;

import java.util.ArrayList;
import java.util.List;

public class FacebookListenerRegistry {

    private List<FacebookListener> listeners;

    private FacebookListenerRegistry() {
        listeners = new ArrayList<>();
    }

    public static FacebookListenerRegistry getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void addListener(FacebookListener listener) {
        // Null and duplicate listeners are ignored, so each listener is told at most once per
        // notification.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(FacebookListener listener) {
        listeners.remove(listener);
    }

    public void notifyListeners() {
        // Listeners must not add or remove entries from inside onLoggedOut, because the for-each
        // iterator over the ArrayList would throw ConcurrentModificationException.
        for (FacebookListener listener : listeners) {
            if (listener != null) {
                listener.onLoggedOut();
            }
        }
    }

    private static class InstanceHolder {
        private static final FacebookListenerRegistry INSTANCE = new FacebookListenerRegistry();
    }

    public interface FacebookListener {

        public void onLoggedOut();
    }
}
