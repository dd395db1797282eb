/*
 * Gson model for the game-info JSON that UpdateChecker parses from ConfigStore. Fields are bound
 * by name, so renaming one stops that key from loading out of saved data.
 */
package com.ixriza.sdk.gameconfig.model;

import com.ixriza.sdk.component.annotation.KeepModel;

@KeepModel
public class GameInfo {
    /**
     * Sent back to the server as gameInfoUpdateTime during the update check; 0 when the key is
     * absent.
     */
    private long gameInfoUpdateTime;
    /**
     * Integer flag; UpdateChecker.isPromoteApp treats only 1 as true.
     */
    private int isPromoteApp;
    private String gameDownloadUrl;
    private String gameName;

    public long getGameInfoUpdateTime() {
        return gameInfoUpdateTime;
    }

    public void setGameInfoUpdateTime(long gameInfoUpdateTime) {
        this.gameInfoUpdateTime = gameInfoUpdateTime;
    }

    public int getIsPromoteApp() {
        return isPromoteApp;
    }

    public void setIsPromoteApp(int isPromoteApp) {
        this.isPromoteApp = isPromoteApp;
    }

    public String getGameDownloadUrl() {
        return gameDownloadUrl;
    }

    public void setGameDownloadUrl(String gameDownloadUrl) {
        this.gameDownloadUrl = gameDownloadUrl;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }
}
