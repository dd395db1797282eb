/*
 * Reacts to each GameCoreEvent on the main thread. It stores the server id, game user id and
 * player name in UserSession, then reports the online event, checks retention milestones and tells
 * Adjust about the login.
 */
package com.ixriza.sdk.data;

import com.ixriza.sdk.base.SdkContext;
import com.ixriza.sdk.base.util.LogUtils;
import com.ixriza.sdk.data.base.UserSession;
import com.ixriza.sdk.data.util.AdjustTracker;
import com.ixriza.sdk.gamecore.event.GameCoreEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserInfoEventReceiver {

    UserInfoEventReceiver() {
        // Registration keeps the instance reachable through EventBus. It never unregisters, so it
        // keeps receiving events as long as the default bus holds it.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(GameCoreEvent event) {
        String gamePlayerName = event.getGamePlayerName();
        String gameUserId = event.getGameUserId();
        String serverId = event.getServerId();
        String level = event.getLevel();
        LogUtils.logDebug("SdkData->EventBusReceiver: 保存上线信息: ServerId:" + serverId
                + ", GameUserId:" + gameUserId + ", GamePlayerName:" + gamePlayerName);
        UserSession.getInstance().setServerId(serverId);
        UserSession.getInstance().setGameUserId(gameUserId);
        UserSession.getInstance().setGamePlayerName(gamePlayerName);

        EventReporter.getInstance().trackOnline(gameUserId, serverId, level);

        // Runs on every event; the stored milestone flags keep each retention event to a single
        // report.
        EventReporter.getInstance().initReport(SdkContext.getContext());
        AdjustTracker.trackLogin();
    }
}
