package org.cocos2dx.utils;

import android.app.Activity;

/**
 * Holds the activity the game's native helpers work on; AppActivity sets it when it starts.
 */
public class PSNative {
    static Activity mContext;

    public static void init(Activity context) {
        mContext = context;
    }
}
