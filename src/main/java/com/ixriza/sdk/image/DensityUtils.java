package com.ixriza.sdk.image;

import android.content.Context;

/**
 * dp to pixel conversion for image sizes and corner radii.
 */
public class DensityUtils {

    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
