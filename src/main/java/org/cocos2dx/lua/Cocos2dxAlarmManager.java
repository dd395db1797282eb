package org.cocos2dx.lua;

import and.ixriza.war.ar.sultanmodule.SultanNotificator;

/**
 * Schedules and cancels the game's local notifications (alarmNotify, cancelNotify): the same alarms,
 * JSON keys and APP_CHANNEL broadcast as SultanNotificator, whose static methods it takes over. In this
 * host Cocos2dxBroadcastReceiver receives the alarms and posts the notification.
 */
public class Cocos2dxAlarmManager extends SultanNotificator {
}
