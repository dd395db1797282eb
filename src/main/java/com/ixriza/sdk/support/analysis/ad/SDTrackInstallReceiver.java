/*
 * Forwards each install broadcast to both the AdWords conversion InstallReceiver and the Google
 * Analytics CampaignTrackingReceiver, so one registered receiver feeds both libraries.
 */
package com.ixriza.sdk.support.analysis.ad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.ads.conversiontracking.InstallReceiver;
import com.google.android.gms.analytics.CampaignTrackingReceiver;

public class SDTrackInstallReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context ctx, Intent intent) {
        Log.v("SDTrackSDK", "接收到Google Play安装广播");
        // Both receivers are created fresh for each broadcast and handed the same context and
        // intent.
        InstallReceiver googleAdWordsInstallReceiver = new InstallReceiver();
        googleAdWordsInstallReceiver.onReceive(ctx, intent);
        CampaignTrackingReceiver googleAnalyticsTrackingReceiver = new CampaignTrackingReceiver();
        googleAnalyticsTrackingReceiver.onReceive(ctx, intent);
    }

}
