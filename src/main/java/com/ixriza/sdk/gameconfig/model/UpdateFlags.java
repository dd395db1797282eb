/*
 * Gson model of the update-check reply. Each integer flag reads as true only when it equals 1, so
 * 0, 2 or a missing key all mean no refresh.
 */
package com.ixriza.sdk.gameconfig.model;

import com.ixriza.sdk.component.annotation.KeepModel;

@KeepModel
public class UpdateFlags {
    private int isGameInfoUpdate;
    private int isSettingsUpdate;

    public boolean getIsGameInfoUpdate() {
        return isGameInfoUpdate == 1;
    }

    public void setIsGameInfoUpdate(int isGameInfoUpdate) {
        this.isGameInfoUpdate = isGameInfoUpdate;
    }

    public boolean getIsSettingsUpdate() {
        return isSettingsUpdate == 1;
    }

    public void setIsSettingsUpdate(int isSettingsUpdate) {
        this.isSettingsUpdate = isSettingsUpdate;
    }
}
