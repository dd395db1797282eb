/*
 * Static entry point that wires up push support. init creates the notification channel on Android
 * 8.0 and later, installs the provider in PushCore, creates the event receiver and registers a
 * PushModule group holding a TokenProvider. init must run before the other methods, because
 * PushCore ignores tag updates until it has a provider. Calling init again constructs and
 * registers another receiver.
 */
package com.ixriza.sdk.push;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.ixriza.sdk.base.SdkContext;
import com.ixriza.sdk.module.ModuleGroup;
import com.ixriza.sdk.module.ModuleManager;
import com.ixriza.sdk.push.token.TokenProvider;

public class PushManager {
  public static void init(PushProvider provider) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      Context context = SdkContext.getContext();
      String channelId = context.getString(R.string.sdk_push_notification_channel_id);
      String channelName = context.getString(R.string.sdk_push_notification_channel_name);
      NotificationManager manager = context.getSystemService(NotificationManager.class);
      NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);
      manager.createNotificationChannel(channel);
    }
    PushCore.getInstance().setProvider(provider);
    registerEvents();
    registerModule();
  }

  public static void setTags(String... tags) {
    PushCore.getInstance().setTags(tags);
  }

  public static void handleIntent(Intent intent, Activity activity) {
    PushCore.getInstance().handleIntent(intent, activity);
  }

  private static void registerEvents() {
    // The receiver registers itself with the EventBus in its constructor, so no reference needs to
    // be kept.
    new PushEventReceiver();
  }

  private static void registerModule() {
    ModuleGroup moduleGroup = new ModuleGroup("PushModule");
    moduleGroup.addHandler(new TokenProvider());
    ModuleManager.getInstance().registerGroup(moduleGroup);
  }
}
