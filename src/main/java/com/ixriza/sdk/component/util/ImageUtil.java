package com.ixriza.sdk.component.util;

import android.content.Context;

import com.ixriza.sdk.base.util.ResourceUtils;

public class ImageUtil {

    public static int getDrawableResId(Context context, String name) {
        return ResourceUtils.getDrawableId(context, name);
    }
}
