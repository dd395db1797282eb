/*
 * Process-wide holder for the current user id, game user id, server id and player name, created
 * lazily on the first getInstance call. Each field is null until its setter runs. DataReporter,
 * EventReporter and the bridge handlers read these values at call time instead of caching them.
 */
package com.ixriza.sdk.data.base;

public class UserSession {

    private String userId;
    private String gameUserId;
    private String serverId;
    private String gamePlayerName;

    private static class InstanceHolder {
        private static UserSession INSTANCE = new UserSession();
    }

    public static UserSession getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private UserSession() {
    }
    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setGameUserId(String gameUserId) {
        this.gameUserId = gameUserId;
    }

    public String getGameUserId() {
        return gameUserId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerId() {
        return serverId;
    }

    public void setGamePlayerName(String gamePlayerName) {
        this.gamePlayerName = gamePlayerName;
    }

    public String getGamePlayerName() {
        return gamePlayerName;
    }

}
