package com.ixriza.sdk.gamecore.event;

/**
 * Posted on the EventBus when the game's player logs out.
 */
public class LogoutEvent {
}
