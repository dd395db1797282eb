package com.ixriza.sdk.push.dispatch;

import android.app.Activity;

import com.ixriza.sdk.gamecore.event.GameCoreEvent;
import com.ixriza.sdk.gamecore.event.GameCoreStatusEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Hands a tapped push message on. The message waits in PushMessageCache until the game is online;
 * when the game already is (a GameCoreEvent was posted in this process), it is handed on at once.
 */
public class MessageDispatcher {

    public static void dispatch(Activity activity) {
        if (activity == null || EventBus.getDefault().getStickyEvent(GameCoreEvent.class) == null) {
            return;
        }
        EventBus.getDefault().post(new GameCoreStatusEvent());
    }

}
