package com.ixriza.sdk.callback.social.game;

/**
 * The game's handler of the actions the support pages ask of it.
 */
public interface GameActionCallback {
    void action(GameSupportAction action);
}
