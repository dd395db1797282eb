package com.ixriza.sdk.im.base.component;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixriza.sdk.im.base.ImState;

public class AppCreateReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("ixriza.app.create".equals(action)) {
            // Called only to force creation, so ImState registers for its events. The returned
            // instance is unused.
            ImState.getInstance();
        }
    }
}
