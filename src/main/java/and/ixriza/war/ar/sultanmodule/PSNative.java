package and.ixriza.war.ar.sultanmodule;

import android.app.Activity;

/**
 * Holds the activity the plugin's native helpers work on; the plugin sets it when it starts.
 */
public class PSNative {
    static Activity mContext;

    public static void init(Activity context) {
        mContext = context;
    }
}
