// Stand-in for androidx.core.app.ActivityCompat: hands on to the support library's ActivityCompat,
// whose static helpers (checkSelfPermission, requestPermissions, shouldShowRequestPermissionRationale) it inherits.
package androidx.core.app;

public class ActivityCompat extends android.support.v4.app.ActivityCompat {
    protected ActivityCompat() {
    }
}
