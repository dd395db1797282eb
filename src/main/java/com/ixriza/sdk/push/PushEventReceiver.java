/*
 * Subscribes to the default EventBus on construction and registers the push token for the current
 * user. A StringPair event sets the logged-in flag and syncs at once. Later PushPlaceholder
 * events, which a provider posts when it stores a new token, sync only after that flag is set.
 * Both game-core events make PushCore consume any cached opened-notification message.
 */
package com.ixriza.sdk.push;

import com.ixriza.sdk.base.module.UserBridge;
import com.ixriza.sdk.component.event.StringPair;
import com.ixriza.sdk.gamecore.event.GameCoreEvent;
import com.ixriza.sdk.gamecore.event.GameCoreStatusEvent;
import com.ixriza.sdk.push.dispatch.TokenRegistrar;
import com.ixriza.sdk.push.model.PushPlaceholder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PushEventReceiver {
  private boolean loggedIn = false;

  PushEventReceiver() {
    EventBus.getDefault().register(this);
  }

  @Subscribe
  public void onEvent(StringPair pair) {
    loggedIn = true;
    syncToken();
  }

  @Subscribe
  public void onEvent(PushPlaceholder placeholder) {
    if(!loggedIn) {
      return;
    }
    syncToken();
  }

  @Subscribe
  public void onEvent(GameCoreEvent event) {
    PushCore.getInstance().handleCachedMessage();
  }

  @Subscribe
  public void onEvent(GameCoreStatusEvent event) {
    PushCore.getInstance().handleCachedMessage();
  }

  private void syncToken() {
    TokenRegistrar.register(UserBridge.getUserId());
  }
}
