// Stand-in for Google Play services' availability check: the stand-in Play services are present
// and up to date on every device.
package com.google.android.gms.common;

import android.content.Context;

public class GooglePlayServicesUtil {
    public static int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }

    // Play services are always available here, so there is no error to show.
    public static android.app.Dialog getErrorDialog(int errorCode, android.app.Activity activity, int requestCode) {
        return null;
    }
}
