/*
 * A process-wide singleton that relays board follow and unfollow actions to registered listeners.
 * Every dispatch calls each listener in the order it was added. Listeners are kept until removed.
 */
package com.ixriza.sdk.gamco.social.board;

import java.util.ArrayList;
import java.util.List;

public class BoardManager {
    public static final int ACTION_BOARD_FOLLOW = 1;
    public static final int ACTION_BOARD_CANCEL_FOLLOW = 2;

    private List<OnBoardActionListener> mListeners;

    /**
     * volatile, together with the double-checked lock in getInstance, makes other threads see a
     * fully constructed instance.
     */
    private  static volatile BoardManager sInstance;

    public static BoardManager getInstance() {
        if (sInstance == null) {
            synchronized (BoardManager.class) {
                if (sInstance == null) {
                    sInstance = new BoardManager();
                }
            }
        }
        return sInstance;
    }

    private BoardManager() {
        mListeners = new ArrayList<OnBoardActionListener>();
    }

    public void addOnBoardActionListener(OnBoardActionListener listener) {
        // Null is ignored, and a listener already present (by equals) is not added twice, so it is
        // never called twice per dispatch.
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeOnBoardActionListener(OnBoardActionListener listener) {
        if (listener != null) {
            mListeners.remove(listener);
        }
    }

    /**
     * Listeners are called synchronously on the caller's thread; object is passed through as is,
     * and its type is whatever the dispatcher supplies for the action.
     */
    public void dispatchOnBoardAction(int action, Object object) {
        for (OnBoardActionListener listener : mListeners) {
            listener.onBoardAction(action, object);
        }
    }

    public interface OnBoardActionListener {
        void onBoardAction(int action, Object object);
    }
}
