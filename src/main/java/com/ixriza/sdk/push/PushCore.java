/*
 * Singleton that holds the active PushProvider and routes token requests, tag updates and
 * opened-notification messages to it. PushManager.init sets the provider first; until then every
 * method returns early or reports an empty token or disabled state. handleIntent stores an opened
 * notification's payload in PushMessageCache and dispatches it. handleCachedMessage later loads
 * that payload, posts it on the EventBus, reports the open and clears the cache.
 */
package com.ixriza.sdk.push;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.ixriza.sdk.base.SdkContext;
import com.ixriza.sdk.base.util.LogUtils;
import com.ixriza.sdk.push.bean.PushMessage;
import com.ixriza.sdk.push.dispatch.MessageDispatcher;
import com.ixriza.sdk.push.dispatch.PushMessageCache;
import com.ixriza.sdk.push.http.PushApiRequests;
import com.ixriza.sdk.push.model.PushInfoHolder;
import com.ixriza.sdk.push.notification.NotificationBuilder;
import com.ixriza.sdk.util.StringUtils;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.functions.Consumer;

public class PushCore {
  private Context context;
  private PushProvider provider;

  /**
   * Holder idiom: the instance is created on the first getInstance call, and class loading ensures
   * there is only one.
   */
  private static class InstanceHolder {
    private static PushCore INSTANCE = new PushCore();
  }

  public static PushCore getInstance() {
    return InstanceHolder.INSTANCE;
  }

  private PushCore() {
  }

  public void setProvider(PushProvider provider) {
    context = SdkContext.getContext();
    this.provider = provider;
  }

  public void setTags(String... tags) {
    if (provider == null) {
      return;
    }
    provider.setTags(tags);
  }

  public void requestToken(final TokenCallback callback) {
    if (callback == null || provider == null) {
      return;
    }
    // A token the provider already holds is returned synchronously, and the asynchronous fetch is
    // skipped.
    if (!StringUtils.isEmpty(provider.getToken2())) {
      callback.onResult(provider.getToken2());
      return;
    }
    provider.fetchToken().subscribe(new Consumer<String>() {
      @Override
      public void accept(String token) throws Exception {
        // An empty token is not passed on, and errors are only printed, so the callback may never
        // be called.
        if(!StringUtils.isEmpty(token)) {
          callback.onResult(token);
        }
      }
    }, new Consumer<Throwable>() {
      @Override
      public void accept(Throwable throwable) throws Exception {
        throwable.printStackTrace();
      }
    });
  }

  public String getToken() {
    if (provider == null) {
      return PushConstants.empty;
    }
    return provider.getToken2();
  }

  public boolean isEnabled() {
    return provider != null && provider.isEnabled();
  }

  void handleIntent(Intent intent, Activity activity) {
    if(intent == null || !intent.hasExtra(NotificationBuilder.PUSH_INFO_KEY)) {
      return;
    }
    String messageInfo = intent.getStringExtra(NotificationBuilder.PUSH_INFO_KEY);
    if(!StringUtils.isEmpty(messageInfo)) {
      LogUtils.logDebug("onMessageReceive:" + messageInfo);
      PushMessageCache.getInstance().save(messageInfo);
    }
    MessageDispatcher.dispatch(activity);
  }

  void handleCachedMessage() {
    if(provider == null) {
      return;
    }
    String cachedMessage = PushMessageCache.getInstance().load();
    if(StringUtils.isEmpty(cachedMessage)) {
      return;
    }
    // A payload that fails to parse leaves message null, so nothing is posted or reported. The
    // cache is still cleared below, so the payload is not retried.
    PushMessage message = null;
    try {
      message = new Gson().fromJson(cachedMessage, PushMessage.class);
    } catch (Exception e) {
      e.printStackTrace();
    }
    if(message != null) {
      EventBus.getDefault().post(new PushInfoHolder(message));
      PushApiRequests.reportMessageOpen(provider.getToken2(), message.getMsgInfo());
    }
    PushMessageCache.getInstance().clear();
  }
}
