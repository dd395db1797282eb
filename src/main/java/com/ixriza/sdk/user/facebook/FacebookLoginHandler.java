package com.ixriza.sdk.user.facebook;

/**
 * Result target for FacebookManager.login(). onCancel and onFailure default to no-ops.
 */
public abstract class FacebookLoginHandler {

    /**
     * Resume the login flow with the supplied access token.
     * 
     * @param token
     *            String containing the
     *            {@link com.facebook.AccessToken#getToken()} .
     */
    public abstract void onTokenReceived(String token);

    public void onCancel() {

    }

    public void onFailure() {

    }
}
