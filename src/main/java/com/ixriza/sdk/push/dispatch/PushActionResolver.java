/*
 * Maps a push message's action string to the in-app event that opening the message should trigger,
 * by comparing it against four action constants of PushMessage.
 */
package com.ixriza.sdk.push.dispatch;

import com.ixriza.sdk.base.event.EventAction;
import com.ixriza.sdk.push.bean.PushMessage;
import com.ixriza.sdk.util.StringUtils;

/**
 * 根据消息的action解析消息的点击事件
 */
public class PushActionResolver {

    /**
     * Returns null for an empty action or for any action that matches none of the four constants;
     * the first matching comparison decides the result.
     */
    public static EventAction resolveAction(String action) {
        if (!StringUtils.isEmpty(action)) {
            EventAction eventAction = null;
            if (StringUtils.isEqual(PushMessage.ACTION_GAME_EVENT_CENTER, action)) {
                eventAction = EventAction.OpenEventCenter;
            } else if (StringUtils.isEqual(PushMessage.ACTION_GAME_MALL, action)) {
                eventAction = EventAction.OpenGameMall;
            } else if (StringUtils.isEqual(PushMessage.ACTION_GAME_INFO_CENTER, action)) {
                eventAction = EventAction.OpenInfoCenter;
            } else if (StringUtils.isEqual(PushMessage.ACTION_GAME_MAIL_LIST, action)) {
                eventAction = EventAction.OpenMailList;
            }
            return eventAction;
        }
        return null;
    }

}
