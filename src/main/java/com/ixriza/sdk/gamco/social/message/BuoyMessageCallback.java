package com.ixriza.sdk.gamco.social.message;

/**
 * Set by the game (IxriZaSocial.setOnBuoyMessageListener): told the buoy's type (issue, gift or
 * event) and count, after which IxriZaSocial.showBuoy opens the matching screen.
 */
public interface BuoyMessageCallback {
    void onReceiveBuoyMessage(String buoyType, int buoyCount);
}
