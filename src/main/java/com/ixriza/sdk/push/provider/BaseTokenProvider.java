/*
 * Base PushProvider that gets a token from the subclass's requestToken on a background executor
 * and keeps the last accepted value. fetchToken wraps the work in an Observable that delivers on
 * the main thread. refreshToken subscribes to it, stores a new, different token and posts a
 * PushPlaceholder event so PushEventReceiver can sync the token.
 */
package com.ixriza.sdk.push.provider;

import android.content.Context;

import com.ixriza.sdk.base.SdkContext;
import com.ixriza.sdk.base.util.LogUtils;
import com.ixriza.sdk.base.util.ThreadPools;
import com.ixriza.sdk.push.PushProvider;
import com.ixriza.sdk.push.model.PushPlaceholder;
import com.ixriza.sdk.util.StringUtils;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.Callable;

public abstract class BaseTokenProvider implements PushProvider {
  protected Context context;
  protected String token;

  protected BaseTokenProvider() {
    context = SdkContext.getContext();
  }

  @Override
  public boolean isEnabled() {
    return true;
  }

  @Override
  public String getToken2() {
    return token;
  }

  @Override
  public void refreshToken() {
    fetchToken().subscribe(new TokenObserver());
  }

  @Override
  public Observable<String> fetchToken() {
    // Each call creates a new limited executor named after the concrete class and submits the
    // request at once, before any subscriber attaches. fromFuture then blocks an io thread until
    // the result arrives.
    return Observable.fromFuture(ThreadPools.newLimitedExecutor(getClass().getSimpleName() + "#getToken")
        .submit(new Callable<String>() {
          @Override
          public String call() throws Exception {
            String token = requestToken();
            if (StringUtils.isEmpty(token)) {
              // An empty token becomes an error, so onNext never receives one.
              throw new Exception("Push token cannot be empty!");
            }
            return token;
          }
        }))
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }

  protected abstract String requestToken() throws Exception;

  private class TokenObserver extends DisposableObserver<String> {
    @Override
    public void onNext(String token) {
      saveToken(token);
    }

    @Override
    public void onError(Throwable e) {
      e.printStackTrace();
    }

    @Override
    public void onComplete() {
    }
  }

  private void saveToken(String token) {
    // Empty or unchanged tokens are ignored, so the event is posted only when the token changes.
    if(StringUtils.isEmpty(token) || StringUtils.equals(token, this.token)) {
      return;
    }
    this.token = token;
    LogUtils.logDebug("PushToken:" + token);
    EventBus.getDefault().post(new PushPlaceholder());
  }
}
