/*
 * Gson model of the settings response: an update time plus a nested Settings object whose field
 * names are also the JSON keys. ConfigManager keeps the Settings object for getSettings, pushes
 * the poll interval and the app download URL into GlobalManager, and caches settingsUpdateTime for
 * the next update check.
 */
package com.ixriza.sdk.gamco.config.model;

public class GameSettingsWrapper {

    private long settingsUpdateTime;
    /**
     * May be null if the JSON has no settings object. ConfigManager reads from it without
     * checking, inside its catch block.
     */
    private Settings settings;

    public long getSettingsUpdateTime() {
        return settingsUpdateTime;
    }

    public void setSettingsUpdateTime(long settingsUpdateTime) {
        this.settingsUpdateTime = settingsUpdateTime;
    }

    public Settings getSettings() {
        return settings;
    }

    public void setSettings(Settings settings) {
        this.settings = settings;
    }

    public static class Settings {

        /**
         * ConfigManager narrows this long value to int before handing it to GlobalManager.
         */
        private long msgCountPollInterval;
        private String lotteryUrl;
        private String boardUrlReg;
        private String postUrlReg;
        private String appDownloadUrl;

        public String getLotteryUrl() {
            return lotteryUrl;
        }

        public void setLotteryUrl(String lotteryUrl) {
            this.lotteryUrl = lotteryUrl;
        }

        public String getAppDownloadUrl() {
            return appDownloadUrl;
        }

        public void setAppDownloadUrl(String appDownloadUrl) {
            this.appDownloadUrl = appDownloadUrl;
        }

        public long getMsgCountPollInterval() {
            return msgCountPollInterval;
        }

        public void setMsgCountPollInterval(long msgCountPollInterval) {
            this.msgCountPollInterval = msgCountPollInterval;
        }

        public String getPostUrlReg() {
            return postUrlReg;
        }

        public void setPostUrlReg(String postUrlReg) {
            this.postUrlReg = postUrlReg;
        }

        public String getBoardUrlReg() {
            return boardUrlReg;
        }

        public void setBoardUrlReg(String boardUrlReg) {
            this.boardUrlReg = boardUrlReg;
        }
    }
}
