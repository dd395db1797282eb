// Stand-in for Google Play services' ConnectionResult status codes.
package com.google.android.gms.common;

public class ConnectionResult {
    public static final int SUCCESS = 0;
    public static final int SERVICE_MISSING = 1;
    public static final int SERVICE_VERSION_UPDATE_REQUIRED = 2;

    // The stand-in's connections succeed, so a failure has no resolution to start.
    public boolean hasResolution() {
        return false;
    }

    public void startResolutionForResult(android.app.Activity activity, int requestCode) throws android.content.IntentSender.SendIntentException {
        throw new android.content.IntentSender.SendIntentException("no resolution");
    }
}
