/*
 * Holds the HMS player data sent in Huawei bind, register and login requests; setters return this
 * so calls chain, and every field starts null.
 */
package com.ixriza.sdk.user.c;

public class HuaweiUserInfo {
    private String playerId;
    private String timestamp; // 签名时间戳
    private String displayName;
    /**
     * Kept as a string; HuaweiLogin fills it with the decimal form of the HMS level.
     */
    private String playerLevel;
    private String gameAuthSign;
    /**
     * Boxed, so it is null when never set; HuaweiLogin builds instances only when the value is 1.
     */
    private Integer isAuth;

    public HuaweiUserInfo setPlayerId(String playerId) {
        this.playerId = playerId;
        return this;
    }

    public HuaweiUserInfo setTimestamp(String timestamp) {
        this.timestamp = timestamp;
        return this;
    }

    public HuaweiUserInfo setDisplayName(String displayName) {
        this.displayName = displayName;
        return this;
    }

    public HuaweiUserInfo setPlayerLevel(String playerLevel) {
        this.playerLevel = playerLevel;
        return this;
    }

    public HuaweiUserInfo setGameAuthSign(String gameAuthSign) {
        this.gameAuthSign = gameAuthSign;
        return this;
    }

    public HuaweiUserInfo setIsAuth(Integer isAuth) {
        this.isAuth = isAuth;
        return this;
    }

    public String getPlayerId() {
        return playerId;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getGameAuthSign() {
        return gameAuthSign;
    }

    public String getPlayerLevel() {
        return playerLevel;
    }

    public Integer getIsAuth() {
        return isAuth;
    }
}
