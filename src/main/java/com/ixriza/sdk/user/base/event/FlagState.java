/*
 * Immutable holder for one enabled flag, fixed in the constructor and read through getEnabled.
 */
package com.ixriza.sdk.user.base.event;

public class FlagState {
    private boolean enabled;

    public FlagState(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean getEnabled() {
        return enabled;
    }
}
