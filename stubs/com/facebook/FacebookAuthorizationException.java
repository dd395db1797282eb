// Stand-in for com.facebook.FacebookAuthorizationException (facebook-core).
package com.facebook;

public class FacebookAuthorizationException extends FacebookException {
    public FacebookAuthorizationException(String message) {
        super(message);
    }
}
