package com.ixriza.sdk.base.receiver;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

import com.ixriza.sdk.base.SdkContext;
import com.ixriza.sdk.user.base.UpdateSessionReceiver;

/**
 * Registers the SDK's runtime receivers on the application context when the SDK starts: the
 * session update the account screens broadcast after a login with a new session.
 */
public class ReceiverRegistrar {

    public ReceiverRegistrar() {
        IntentFilter filter = new IntentFilter(UpdateSessionReceiver.ACTION_UPDATE_SESSION);
        Context context = SdkContext.getContext();
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(new UpdateSessionReceiver(), filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(new UpdateSessionReceiver(), filter);
        }
    }
}
