/*
 * Singleton registry that passes a message action to every registered OnMessageActionListener.
 * Each listener is kept once, in the order it was added, and is called synchronously on the thread
 * that dispatches.
 */
package com.ixriza.sdk.gamco.social.message;

import com.ixriza.sdk.gamco.social.message.model.MessageInfo;

import java.util.ArrayList;
import java.util.List;

public class MessageDispatcher {

    private MessageDispatcher() {
    }

    public static MessageDispatcher getInstance() {
        return MessageDispatcher.SingleTonHolder.instance;
    }

    public void addOnMessageActionListener(OnMessageActionListener onMessageActionListener) {
        // Null listeners and listeners already present (compared with equals) are ignored, so
        // registering twice still gives one callback.
        if (onMessageActionListener != null && !mOnMessageActionListeners.contains(onMessageActionListener)) {
            mOnMessageActionListeners.add(onMessageActionListener);
        }
    }

    public void removeOnMessageActionListener(OnMessageActionListener onMessageActionListener) {
        if (onMessageActionListener != null) {
            mOnMessageActionListeners.remove(onMessageActionListener);
        }
    }

    public void dispatchOnMessageAction(int action, MessageInfo unReadMessage) {

        // A listener must not add or remove listeners while it is being called, because the
        // ArrayList iterator would then throw ConcurrentModificationException.
        for (OnMessageActionListener onMessageActionListener : mOnMessageActionListeners) {
            onMessageActionListener.onMessageAction(action, unReadMessage);
        }
    }

    private List<OnMessageActionListener> mOnMessageActionListeners = new ArrayList<>();

    public interface OnMessageActionListener {
        void onMessageAction(int action, MessageInfo unReadMessage);
    }

    private static class SingleTonHolder {
        private static MessageDispatcher instance = new MessageDispatcher();
    }
}
