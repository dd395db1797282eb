package com.ixriza.sdk.im.base;

import com.ixriza.sdk.gamecore.event.GameCoreEvent;
import com.ixriza.sdk.gamecore.event.LogoutEvent;
import com.ixriza.sdk.im.base.bridge.UserHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 保存IM模块的一些全局状态，如GameCore中配置的语言
 */
public class ImState {
    private String language;
    private boolean ready;

    public static ImState instance;

    public static ImState getInstance() {
        // The whole null check runs under the class lock, so concurrent callers create one
        // instance. The inner block re-enters the same monitor.
        synchronized (ImState.class) {
            if (instance == null) {
                synchronized (ImState.class) {
                    instance = new ImState();
                }
            }
        }
        return instance;
    }

    public ImState() {
        // Every constructed instance registers itself for both events below, including instances
        // made through this public constructor.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LogoutEvent logoutEvent) {
        UserHelper.clearCache();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(GameCoreEvent gameCoreEvent) {
        if (gameCoreEvent != null) {
            language = gameCoreEvent.getLanguage();
        }

        // ready becomes true even for a null event. In that case language keeps its previous
        // value.
        ready = true;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public boolean isReady() {
        return ready;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }
}
