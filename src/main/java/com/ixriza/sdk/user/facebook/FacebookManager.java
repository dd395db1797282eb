/*
 * Drives Facebook login through the Facebook SDK's LoginManager and routes each result to one of
 * two audiences. login() stores a FacebookLoginHandler and clears explicitLogin, first revoking
 * permissions and logging out if a token exists. bindWithFacebook sets explicitLogin, so results
 * go to the FacebookLoginListener in FacebookCallbackHolder instead. Both register a fresh
 * callback on the CallbackManager that init creates, and both request only the public_profile read
 * permission. Results reach these callbacks only when the host forwards activity results to
 * onActivityResult.
 */
package com.ixriza.sdk.user.facebook;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.ixriza.sdk.base.SdkResources;
import com.ixriza.sdk.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class FacebookManager {

    static final String TAG = "com.ixriza.sdk.user.a.b";

    private static volatile FacebookManager instance;
    /**
     * Read permissions requested by every login and bind; the static block fills it with
     * public_profile only.
     */
    private static List<String> PERMISSIONS = new ArrayList<>();
    static {
        PERMISSIONS.add("public_profile");
    }

    /**
     * Holds the token from the last successful login result; logout and cancel leave it unchanged.
     */
    String accessToken = null;
    /**
     * The handler from the last login() call, replaced on each call and cleared only by
     * clearListener.
     */
    FacebookLoginHandler listener = null;
    private CallbackManager callbackManager;
    // Set when the login was started through bindWithFacebook.
    boolean explicitLogin = false;

    private FacebookManager() {

    }

    public static FacebookManager getInstance() {
        if (instance == null) {
            synchronized (FacebookManager.class) {
                if (instance == null) {
                    instance = new FacebookManager();
                }
            }
        }
        return instance;
    }

    public void init(Activity activity) {
        try {
            // An exception during SDK setup is printed and swallowed, leaving callbackManager
            // unset, so onActivityResult then drops every result.
            FacebookSdk.sdkInitialize(activity.getApplicationContext());
            callbackManager = CallbackManager.Factory.create();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A new callback is registered on the shared callback manager each time a login or bind
     * starts; the activity captured here is the one used for that attempt's toasts.
     */
    private void registerCallback2(final Activity activity) {
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {

            @Override
            public void onSuccess(LoginResult loginResult) {
                onLoginResult(loginResult);
            }

            public void onLoginResult(LoginResult loginResult) {
                // The token is saved first, and the registry is notified even on success, which
                // calls each listener's onLoggedOut.
                accessToken = loginResult.getAccessToken().getToken();
                FacebookListenerRegistry.getInstance().notifyListeners();
                Log.v(TAG, "FacebookAccessToken received");
                // explicitLogin decides the audience: during an explicit bind only the holder's
                // listener hears of success and the login() handler hears nothing, otherwise only
                // the handler gets the token.
                if (explicitLogin) {
                    FacebookLoginListener facebookLoginListener = FacebookCallbackHolder.getInstance().getCallback();
                    if (facebookLoginListener != null) {
                        facebookLoginListener.onSuccess();
                    }
                } else {
                    if (listener != null) {
                        // An empty token shows the connection-failed toast instead of reaching the
                        // handler; with no handler set, nothing happens at all.
                        if (!TextUtils.isEmpty(accessToken)) {
                            listener.onTokenReceived(accessToken);
                        } else {
                            ToastUtils.showShort(activity, SdkResources.StringRes.sdk_facebook_connection_failed_message);
                        }
                    }
                }
            }

            @Override
            public void onCancel() {
                // The holder listener hears cancel and error only for explicit binds. The login()
                // handler hears them only outside explicit binds.
                FacebookLoginListener facebookLoginListener = FacebookCallbackHolder.getInstance().getCallback();
                if (facebookLoginListener != null) {
                    if (explicitLogin) {
                        facebookLoginListener.onCancel();
                    }
                }

                if (listener != null && !explicitLogin) {
                    listener.onCancel();
                }
            }

            @Override
            public void onError(FacebookException e) {
                e.printStackTrace();
                // On an authorization error, any current token is dropped through
                // LoginManager.logOut, so isLoggedIn turns false afterwards.
                if (e instanceof FacebookAuthorizationException) {
                    if (AccessToken.getCurrentAccessToken() != null) {
                        LoginManager.getInstance().logOut();
                    }
                }
                // The toast shows for every error on either path, before any listener is told.
                ToastUtils.showShort(activity, SdkResources.StringRes.sdk_facebook_connection_failed_message);

                FacebookLoginListener facebookLoginListener = FacebookCallbackHolder.getInstance().getCallback();
                if (facebookLoginListener != null) {
                    if (explicitLogin) {
                        facebookLoginListener.onError();
                    }
                }

                if (listener != null && !explicitLogin) {
                    listener.onFailure();
                }
            }
        });
    }

    /**
     * Each call replaces the handler and switches back to non-explicit mode.
     */
    public void login(final Activity activity, FacebookLoginHandler listener) {
        this.listener = listener;
        explicitLogin = false;

        // With an existing token, permissions are revoked first, and the new login starts only in
        // the revoke callback, after LogoutCallback has logged out and notified the registry.
        // Without a token, the login starts at once.
        if (isLoggedIn()) {
            revokePermissions(new LogoutCallback() {
                @Override
                public void onCompleted(GraphResponse graphResponse) {
                    super.onCompleted(graphResponse);
                    logInWithPermissions(activity);
                }
            });
        } else {
            logInWithPermissions(activity);
        }
    }

    /**
     * Logout the current user and notify the registered listeners.
     */
    public void logout() {
        // revokePermissions returns without a request when no token exists, so then neither logOut
        // nor the registry notification happens.
        revokePermissions(new LogoutCallback());
    }

    /**
     * The callback is registered before the login starts, so this attempt's result reaches a
     * callback bound to this activity.
     */
    final void logInWithPermissions(Activity activity) {
        registerCallback2(activity);
        LoginManager.getInstance().logInWithReadPermissions(activity, PERMISSIONS);
    }

    private void revokePermissions(GraphRequest.Callback callback) {
        if (AccessToken.getCurrentAccessToken() == null) {
            return;
        }
        // A Graph API DELETE on /me/permissions/ revokes the app's permissions; the callback runs
        // once the async request completes, whether or not the revoke succeeded.
        GraphRequest graphRequest = new GraphRequest(AccessToken.getCurrentAccessToken(), "/me/permissions/", null, HttpMethod.DELETE, callback);
        graphRequest.executeAsync();
    }

    /**
     * Local logout and the listener notification run only after the revoke request finishes;
     * login() subclasses this callback to chain a new login after them.
     */
    class LogoutCallback implements GraphRequest.Callback {

        @Override
        public void onCompleted(GraphResponse graphResponse) {
            LoginManager.getInstance().logOut();
            FacebookListenerRegistry.getInstance().notifyListeners();
        }

    }

    public boolean isLoggedIn() {
        // Judged only by the SDK's current access token, not by the accessToken field.
        return AccessToken.getCurrentAccessToken() != null;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are dropped when init never created a callback manager.
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Unlike login(), this neither replaces the handler nor revokes an existing token first, and
     * explicitLogin stays true until the next login() call.
     */
    public void bindWithFacebook(Activity activity) {
        // A callback is registered here so results arrive even without an earlier
        // logInWithPermissions.
        explicitLogin = true;
        registerCallback2(activity);
        LoginManager.getInstance().logInWithReadPermissions(activity, PERMISSIONS);
    }

    /**
     * Only the handler is cleared; explicitLogin and the holder's listener are left as they are.
     */
    public void clearListener() {
        this.listener = null;
    }
}
