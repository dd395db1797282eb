/*
 * Registers itself with the default EventBus when constructed, then on every GameCoreEvent,
 * delivered on the main thread, stores the event's server id and its VIP level, turned into a
 * string, in the AccountCache singleton.
 */
package com.ixriza.sdk.user.base.event;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.ixriza.sdk.gamecore.event.GameCoreEvent;
import com.ixriza.sdk.user.base.AccountCache;

public class UserEventSubscriber {

    public UserEventSubscriber() {
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(GameCoreEvent event) {
        String serverId = event.getServerId();
        AccountCache.getInstance().setGameUserServerId(serverId);
        int gameUserVipLevel = event.getVipLevel();
        AccountCache.getInstance().setGameUserVipLevel(String.valueOf(gameUserVipLevel));
    }
}
