// Stand-in for HMS game's GameUserData (HMS SDK 2.x game): the signed-in player.
package com.huawei.hms.support.api.entity.game;

public class GameUserData {
    private String playerId;
    private String displayName;
    private Integer playerLevel;
    private Integer isAuth;
    private String ts;
    private String gameAuthSign;

    public String getPlayerId() { return playerId; }
    public void setPlayerId(String playerId) { this.playerId = playerId; }
    public String getDisplayName() { return displayName; }
    public void setDisplayName(String displayName) { this.displayName = displayName; }
    public Integer getPlayerLevel() { return playerLevel; }
    public void setPlayerLevel(Integer playerLevel) { this.playerLevel = playerLevel; }
    public Integer getIsAuth() { return isAuth; }
    public void setIsAuth(Integer isAuth) { this.isAuth = isAuth; }
    public String getTs() { return ts; }
    public void setTs(String ts) { this.ts = ts; }
    public String getGameAuthSign() { return gameAuthSign; }
    public void setGameAuthSign(String gameAuthSign) { this.gameAuthSign = gameAuthSign; }
}
