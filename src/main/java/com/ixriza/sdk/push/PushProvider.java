/*
 * Contract for a push backend: token fetch, refresh, cached token, tags and enabled state.
 */
package com.ixriza.sdk.push;

import io.reactivex.Observable;

public interface PushProvider {
  void setTags(String... tags);

  boolean isEnabled();

  Observable<String> fetchToken();

  void refreshToken();

  String getToken2();
}
