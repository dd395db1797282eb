package com.ixriza.sdk.user.facebook;

/**
 * Told of bindWithFacebook results. onCancel and onError fire only while explicitLogin is set.
 */
public interface FacebookLoginListener {

    void onSuccess();

    void onCancel();

    void onError();
}
