/*
 * Turns incoming Firebase data messages into SDK notifications. The "u" and "title" keys are
 * copied into a ReceivedPushData payload, which is handed to PushNotificationManager.notify.
 */
package com.ixriza.push.firebase;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.ixriza.sdk.base.SdkContext;
import com.ixriza.sdk.base.util.LogUtils;
import com.ixriza.sdk.push.base.model.ReceivedPushData;
import com.ixriza.sdk.push.base.PushNotificationManager;

import java.util.Map;

public class MessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage message) {
        LogUtils.logError("onMessageReceived:" + message);
        // Notifications are built only while the app is in the background. In the foreground the
        // message is logged and dropped.
        if (!SdkContext.isAppInBackground()) {
            return;
        }
        Map<String, String> data = message.getData();
        if (data == null) {
            return;
        }
        ReceivedPushData payload = new ReceivedPushData();
        if (data.containsKey("u")) {
            payload.setU(data.get("u"));
        }
        if (data.containsKey("title")) {
            payload.setTitle(data.get("title"));
        }
        PushNotificationManager.notify(payload);
    }
}
