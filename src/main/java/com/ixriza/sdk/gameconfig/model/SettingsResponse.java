/*
 * Gson model of the settings JSON: an update time plus a nested Settings object carrying URLs and
 * a poll interval. UpdateChecker sends settingsUpdateTime in the update check and hands the nested
 * object to callers. Field names must match the JSON keys for parsing to fill them.
 */
package com.ixriza.sdk.gameconfig.model;

import com.ixriza.sdk.component.annotation.KeepModel;

@KeepModel
public class SettingsResponse {

    /**
     * Stays 0 when the key is absent, the same value the update check sends when nothing is
     * cached.
     */
    private long settingsUpdateTime;
    /**
     * Null when the JSON has no settings object; UpdateChecker.getSettings passes that null on,
     * and its getters then return their defaults.
     */
    private com.ixriza.sdk.gameconfig.model.SettingsResponse.Settings settings;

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

    @KeepModel
    public static class Settings {
        private String shareUrl;
        /**
         * Parses as 0 if absent from the JSON, because the 300 fallback in UpdateChecker applies
         * only when the whole settings object is missing.
         */
        private long msgCountPollInterval;
        private String appDownloadUrl;
        private String postUrlReg;
        private String boardUrlReg;
        private String lotteryUrl;
        /**
         * May arrive empty or without a trailing slash; UpdateChecker.getGameSupportDomain
         * substitutes a default or appends the slash.
         */
        private String gameSupportDomain;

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

        public String getGameSupportDomain() {
            return gameSupportDomain;
        }

        public void setGameSupportDomain(String gameSupportDomain) {
            this.gameSupportDomain = gameSupportDomain;
        }

        public String getShareUrl() {
            return shareUrl;
        }

        public void setShareUrl(String shareUrl) {
            this.shareUrl = shareUrl;
        }
    }
}
