package com.ixriza.sdk.callback.social.game;

public enum GameSupportAction {
    OpenGameMall, OpenEventCenter, OpenInfoCenter, OpenMailList
}
