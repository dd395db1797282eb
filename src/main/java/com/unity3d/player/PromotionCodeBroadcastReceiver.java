package com.unity3d.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives Google Play's promotion-code broadcast (a purchase made outside the app) and hands it to
 * AndroidPayment.
 */
public class PromotionCodeBroadcastReceiver extends BroadcastReceiver {
    public static final String ACTION = "com.android.vending.billing.PURCHASES_UPDATED";

    @Override
    public void onReceive(Context context, Intent intent) {
        AndroidPayment.receivedBroadcast();
    }
}
