package com.ixriza.sdk.gamco.support.cspost;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/** Tells the support screens about issues added, deleted or updated on another screen. */
public class CsPostActionDispatcher {

    private static class SingletonHolder {
        private static CsPostActionDispatcher instance = new CsPostActionDispatcher();
    }

    public static CsPostActionDispatcher getInstance() {
        return SingletonHolder.instance;
    }

    private List<OnCSPostActionListener> mListeners = new ArrayList<OnCSPostActionListener>();

    public void addListeners(OnCSPostActionListener listener) {
        if (listener != null && !mListeners.contains(listener))
            mListeners.add(listener);
    }

    public void removeListeners(OnCSPostActionListener listener) {
        if (listener != null)
            mListeners.remove(listener);
    }

    /** Iterates a copy, so a listener may remove itself while being told. */
    public void dispatchAction(CSPostInfo csPostInfo, CsPostAction action, Bundle bundle) {
        for (OnCSPostActionListener listener : new ArrayList<OnCSPostActionListener>(mListeners)) {
            listener.onPostAction(csPostInfo, action, bundle);
        }
    }

    public interface OnCSPostActionListener {
        void onPostAction(CSPostInfo csPostInfo, CsPostAction action, Bundle bundle);
    }
}
