package com.ixriza.sdk.gamecore.event;

/**
 * Posted on the EventBus when the game's player comes online: who plays, on which server, at
 * which level and in which language.
 */
public class GameCoreEvent {

    private final String gamePlayerName;
    private final String gameUserId;
    private final String serverId;
    private final String level;
    private final int vipLevel;
    private final String language;

    public GameCoreEvent(String gamePlayerName, String gameUserId, String serverId, String level, int vipLevel, String language) {
        this.gamePlayerName = gamePlayerName;
        this.gameUserId = gameUserId;
        this.serverId = serverId;
        this.level = level;
        this.vipLevel = vipLevel;
        this.language = language;
    }

    public String getGamePlayerName() {
        return gamePlayerName;
    }

    public String getGameUserId() {
        return gameUserId;
    }

    public String getServerId() {
        return serverId;
    }

    public String getLevel() {
        return level;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public String getLanguage() {
        return language;
    }
}
