package com.ixriza.sdk.support.analysis;

import android.os.Bundle;

/**
 * Entry points the game calls to report lifecycle and monetization events to the analytics and ad
 * platforms.
 */
public interface IReport {

    //send open
    void reportActivation();

    //send login event
    void reportLogin(String userId);

    //send register
    void reportRegister();

    //send online event
    void reportOnline(String gameuserid, String serverid, String internalVersion);

    //send finish guide
    void reportFinishGuide(String userId, String currentRole);

    //send flagged user data
    void reportDeviceFlag();

    //send purchase event
    void reportPay(String price);

    //send facebook achieved event
    void reportCastleLevel(String level);

    //send facebook event
    void reportFacebookEvent(String event,Bundle params);
}
