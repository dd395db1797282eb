package com.ixriza.sdk.gamecore.event;

/**
 * Posted on the EventBus when the game's state changes (e.g. the game goes online again).
 */
public class GameCoreStatusEvent {
}
