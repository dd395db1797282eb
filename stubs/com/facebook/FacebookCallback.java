// Stand-in for com.facebook.FacebookCallback (facebook-core): the result of a login, share or request.
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
