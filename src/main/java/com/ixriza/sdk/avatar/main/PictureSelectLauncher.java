/*
 * Opens PictureSelectActivity from the given context with an explicit Intent.
 */
package com.ixriza.sdk.avatar.main;

import android.content.Context;
import android.content.Intent;

public class PictureSelectLauncher {
    public static void start(Context context) {
        Intent intent = new Intent(context, PictureSelectActivity.class);
        context.startActivity(intent);
    }
}
