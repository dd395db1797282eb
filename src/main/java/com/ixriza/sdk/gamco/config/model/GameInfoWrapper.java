/*
 * Gson model of the game info response. With no renaming annotations, each field name is the JSON
 * key it is read from, so renaming a field silently leaves it at its default value. ConfigManager
 * copies the name, download URL and promotion flag into GlobalManager, and caches the update time
 * for the next update check.
 */
package com.ixriza.sdk.gamco.config.model;

public class GameInfoWrapper {

    /**
     * Stored by ConfigManager and sent back as gameInfoUpdateTime in the next config check.
     */
    private long gameInfoUpdateTime;
    /**
     * Read as a flag, where 1 means true and anything else means false.
     */
    private int isPromoteApp;
    private String gameDownloadUrl;
    private String gameName;
    private String youtubePlaylist;
    private String youtubeClientSecret;
    private String youtubeCert;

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

    public String getYoutubePlaylist() {
        return youtubePlaylist;
    }

    public void setYoutubePlaylist(String youtubePlaylist) {
        this.youtubePlaylist = youtubePlaylist;
    }

    public String getYoutubeClientSecret() {
        return youtubeClientSecret;
    }

    public void setYoutubeClientSecret(String youtubeClientSecret) {
        this.youtubeClientSecret = youtubeClientSecret;
    }

    public String getYoutubeCert() {
        return youtubeCert;
    }

    public void setYoutubeCert(String youtubeCert) {
        this.youtubeCert = youtubeCert;
    }
}
