/*
 * Four actions passed to ActionListener.action; their ordinals follow declaration order.
 */
package com.ixriza.sdk.base.event;

public enum EventAction {
    OpenGameMall,
    OpenEventCenter,
    OpenInfoCenter,
    OpenMailList
}
