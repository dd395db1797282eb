/*
 * Fans each game lifecycle event out to several tracking back ends: the SDK's own EventManager,
 * AdWords remarketing, Facebook app events, Kochava and AdwordsNewApi. Each method picks its own
 * subset of back ends and calls them in a fixed order with no return value, so an exception from
 * an early call stops the later ones. The single instance comes from a lazily loaded holder class.
 */
package com.ixriza.sdk.support.analysis;

import android.os.Bundle;

import com.ixriza.sdk.gamco.account.AccountManager;
import com.ixriza.sdk.support.analysis.ad.AdwordsNewApi;
import com.ixriza.sdk.support.analysis.ad.ReportUtils;
import com.ixriza.sdk.support.analysis.event.EventManager;
import com.ixriza.sdk.support.push.PushHelper;

public class ReportManager implements IReport {

    /**
     * The holder class is loaded, and the instance built, only on the first getInstance call;
     * class initialisation makes this thread-safe without locks.
     */
    private static class SingletonHolder {
        private static ReportManager instance = new ReportManager();
    }

    public static ReportManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Event names shared by the AdWords, Facebook and Kochava calls below, so each event appears
     * under the same key on every platform.
     */
    private static final String EVENT_KEY_OPEN = "Android_Open";
    private static final String EVENT_KEY_REGISTER = "Android_Register";
    private static final String EVENT_KEY_ONLINE = "Android_Online";
    private static final String EVENT_KEY_GUIDE = "Android_Guide";
    private static final String EVENT_KEY_PAY = "Android_Pay";

    @Override
    public void reportActivation() {
        EventManager.getInstance().reportActive();
        ReportUtils.adwords(EVENT_KEY_OPEN);
        ReportUtils.facebook(EVENT_KEY_OPEN);
    }

    @Override
    public void reportLogin(String userid) {
        EventManager.getInstance().reportLogin(userid);
        // A new PushHelper is built on each login to register the push token under this user id.
        new PushHelper().registerToken(userid);
    }

    @Override
    public void reportRegister() {
        ReportUtils.adwords(EVENT_KEY_REGISTER);
        ReportUtils.facebook(EVENT_KEY_REGISTER);
    }

    @Override
    public void reportOnline(String gameuserid, String serverid,String internalVersion) {
        // The user id comes from the current account, not from the caller, and is sent third,
        // after the caller's game user and server ids.
        String userid = AccountManager.getInstance().getCurrentAccountUserId();
        EventManager.getInstance().reportOnLine(gameuserid, serverid, userid,internalVersion);
        ReportUtils.adwords(EVENT_KEY_ONLINE);
        ReportUtils.facebook(EVENT_KEY_ONLINE);
        ReportUtils.kochava(EVENT_KEY_ONLINE);
    }

    @Override
    public void reportFinishGuide(String gameuserid, String serverid) {
        String userid = AccountManager.getInstance().getCurrentAccountUserId();
        EventManager.getInstance().reportGuide(gameuserid, serverid, userid);
        // Facebook gets its standard tutorial-completion event name here; EVENT_KEY_GUIDE goes
        // only to Kochava.
        ReportUtils.facebook("fb_mobile_tutorial_completion");
        ReportUtils.kochava(EVENT_KEY_GUIDE);
        AdwordsNewApi.tutorials();
    }

    @Override
    public void reportDeviceFlag() {
        EventManager.getInstance().reportDeviceFlag();
    }

    @Override
    public void reportPay(String price) {
        ReportUtils.adwords(EVENT_KEY_PAY);
        // A null or non-numeric price throws out of facebookPurchase, so AdwordsNewApi.purchase is
        // never reached.
        ReportUtils.facebookPurchase(price);
        AdwordsNewApi.purchase(price);
    }

    @Override
    public void reportCastleLevel(String level) {
        ReportUtils.facebookAchievedLevel(level);
        AdwordsNewApi.castleLevel(level);
    }

    @Override
    public void reportFacebookEvent(String event, Bundle params) {
        // Passes any event name and parameter bundle straight to Facebook; AdWords and Kochava get
        // no copy.
        ReportUtils.facebook(event, params);
    }
}
