/*
 * Finds a drawable's resource id by name in the app's package; -1 means bad input, and 0 means no
 * such drawable.
 */
package com.ixriza.sdk.base.util;

import android.content.Context;

import com.ixriza.sdk.util.StringUtils;

public class ResourceUtils {
    public ResourceUtils() {
    }

    public static int getDrawableId(Context context, String resName) {
        return context != null && !StringUtils.isEmpty(resName)?context.getResources().getIdentifier(resName, "drawable", context.getPackageName()):-1;
    }
}
