/*
 * Process-wide holder for the current JsSession and ActionListener, created by the nested holder
 * class on the first getInstance call. JsBridgeBase.dispatchAction reads the listener on each page
 * action; both values are null until set and stay until replaced.
 */
package com.ixriza.sdk.jsbridge;

import com.ixriza.sdk.base.event.ActionListener;
import com.ixriza.sdk.h5.bridge.page.JsSession;

public class JsBridgeManager {

    private JsSession session;

    private ActionListener actionListener;

    private static class SingletonHolder {
        private static JsBridgeManager INSTANCE = new JsBridgeManager();
    }

    private JsBridgeManager() {

    }

    public static JsBridgeManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public JsSession getSession() {
        return session;
    }

    public void setSession(JsSession session) {
        this.session = session;
    }

    public ActionListener getActionListener() {
        return actionListener;
    }

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }
}
