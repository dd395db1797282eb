package com.ixriza.sdk.callback;

import java.util.ArrayList;
import java.util.List;

/**
 * The callbacks the game registered through SocialFacade.addCallback, one list per kind.
 */
public class CallbackRegistry {

    private static final CallbackRegistry INSTANCE = new CallbackRegistry();

    private final List<ActionCallback> actionCallbacks = new ArrayList<>();
    private final List<NoticeCallback> noticeCallbacks = new ArrayList<>();
    private final List<PageCallback> pageCallbacks = new ArrayList<>();

    public static CallbackRegistry getInstance() {
        return INSTANCE;
    }

    public void register(ActionCallback callback) {
        actionCallbacks.add(callback);
    }

    public void register(NoticeCallback callback) {
        noticeCallbacks.add(callback);
    }

    public void register(PageCallback callback) {
        pageCallbacks.add(callback);
    }
}
