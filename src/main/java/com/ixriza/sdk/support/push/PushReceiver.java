/*
 * Forwards Pushwoosh registration broadcasts to PushController.checkMessage without an activity,
 * so resetIntentValues changes no activity intent.
 */
package com.ixriza.sdk.support.push;

import android.content.Context;
import android.content.Intent;

import com.ixriza.sdk.base.utils.LogUtil;
import com.pushwoosh.BaseRegistrationReceiver;

public class PushReceiver extends BaseRegistrationReceiver {
    @Override
    public void onRegisterActionReceive(Context context, Intent intent) {
        LogUtil.v("PushOpen", "全局推送器收到推送");
        PushController.getInstance().checkMessage(intent, null);
    }
}
