// Stand-in for Google AdWords conversion tracking's install-referrer receiver: logs the referrer.
package com.google.ads.conversiontracking;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class InstallReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("GoogleConversionReporter", "install referrer " + (intent == null ? null : intent.getStringExtra("referrer")));
    }
}
