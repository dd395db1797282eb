/*
 * Gson model of the update-check reply. ConfigManager treats the value 1 in either field as a sign
 * that the matching block needs to be fetched again.
 */
package com.ixriza.sdk.gamco.config.model;

public class GameConfigWrapper {

    private int isGameInfoUpdate;
    private int isSettingsUpdate;

    public int getIsGameInfoUpdate() {
        return isGameInfoUpdate;
    }

    public void setIsGameInfoUpdate(int isGameInfoUpdate) {
        this.isGameInfoUpdate = isGameInfoUpdate;
    }

    public int getIsSettingsUpdate() {
        return isSettingsUpdate;
    }

    public void setIsSettingsUpdate(int isSettingsUpdate) {
        this.isSettingsUpdate = isSettingsUpdate;
    }

}
