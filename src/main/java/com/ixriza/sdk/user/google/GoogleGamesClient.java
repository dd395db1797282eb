package com.ixriza.sdk.user.google;

import android.app.Activity;
import android.content.Intent;

/**
 * The Play Games client as the passport generation calls it; GoogleGamesManager does the work.
 * Signed in means a sign-in delivered a server auth code (until release).
 */
public class GoogleGamesClient {

    private static final GoogleGamesClient INSTANCE = new GoogleGamesClient();

    private boolean signedIn;
    private String authCode;

    public static GoogleGamesClient getInstance() {
        return INSTANCE;
    }

    /**
     * A failed sign-in is told to the user by GoogleGamesManager and reaches no callback.
     */
    public void signIn(Activity activity, final OnAuthCallBack callBack) {
        GoogleGamesManager.getInstance().initClient(activity);
        GoogleGamesManager.getInstance().startSignIn(activity, new GoogleGamesManager.AuthCallback() {
            @Override
            public void onAuthCodeReceived(String code) {
                signedIn = true;
                if (callBack != null) {
                    callBack.onLoginSuccess(code);
                }
            }
        });
    }

    public boolean isSignedIn() {
        return signedIn;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        GoogleGamesManager.getInstance().handleActivityResult(requestCode, resultCode, intent);
    }

    public void release() {
        signedIn = false;
        GoogleGamesManager.getInstance().release();
    }

    public void incrementAchievement(String achievementId, int steps) {
        GoogleGamesManager.getInstance().incrementAchievement(achievementId, steps);
    }

    public void unlockAchievement(String achievementId) {
        GoogleGamesManager.getInstance().unlockAchievement(achievementId);
    }

    public void displayAchievement() {
        GoogleGamesManager.getInstance().displayAchievement();
    }

    public void showVideoOverlay() {
        GoogleGamesManager.getInstance().showVideoOverlay();
    }
}
