package org.cocos2dx.lua;

import android.content.Context;

import and.ixriza.war.ar.sultanmodule.SultanNotificator;

/**
 * Schedules and cancels the game's local notifications (alarmNotify, cancelNotify): the same alarms,
 * JSON keys and APP_CHANNEL broadcast as SultanNotificator, whose methods it takes over. In this
 * host the alarms go to Cocos2dxBroadcastReceiver, which posts the notification.
 */
public class Cocos2dxAlarmManager extends SultanNotificator {
    public static void alarmNotify(Context activity, String args) {
        alarmNotify(activity, args, Cocos2dxBroadcastReceiver.class);
    }

    public static void cancelNotify(Context activity, int flag) {
        cancelNotify(activity, flag, Cocos2dxBroadcastReceiver.class);
    }

    public static void cancelNotify(Context activity, String args) {
        cancelNotify(activity, args, Cocos2dxBroadcastReceiver.class);
    }
}
