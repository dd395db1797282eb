package com.ixriza.sdk.gamco.social;

import java.util.ArrayList;
import java.util.List;

/** Tells the community screens the number of unread community messages. */
public class SocialDispatcher {

    /**
     * The holder class creates the single instance on the first getInstance call, and class
     * initialization makes that thread-safe.
     */
    private static class SingletonHolder {
        private static SocialDispatcher instance = new SocialDispatcher();
    }

    public static SocialDispatcher getInstance() {
        return SingletonHolder.instance;
    }

    private List<OnSocialMessageListener> mMessageListeners = new ArrayList<OnSocialMessageListener>();

    /**
     * Null and duplicate listeners are ignored, so each listener gets a message at most once.
     */
    public void addSocialMessageListener(OnSocialMessageListener listener) {
        if (listener != null && !mMessageListeners.contains(listener))
            mMessageListeners.add(listener);
    }

    public void removeSocialMessageListener(OnSocialMessageListener listener) {
        if (listener != null)
            mMessageListeners.remove(listener);
    }

    /**
     * Iterates the live list, so a listener must not add or remove listeners from inside
     * onReceiveSocialMessage.
     */
    public void dispathSocialMessage(int messageCount) {
        for (OnSocialMessageListener listener : mMessageListeners) {
            if (listener != null) {
                listener.onReceiveSocialMessage(messageCount);
            }
        }
    }

    public interface OnSocialMessageListener {
        void onReceiveSocialMessage(int messageCount);
    }
}
