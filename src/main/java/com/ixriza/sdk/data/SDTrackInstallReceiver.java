/*
 * Broadcast receiver that hands each intent it receives, unchanged, to the Adjust SDK's referrer
 * receiver.
 */
package com.ixriza.sdk.data;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.adjust.sdk.AdjustReferrerReceiver;

/**
 * Describe：用来上报GooglePlay渠道激活的广播接收器
 */
public class SDTrackInstallReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // A new Adjust receiver is created per broadcast; nothing is kept between calls.
        new AdjustReferrerReceiver().onReceive(context, intent);
    }
}
