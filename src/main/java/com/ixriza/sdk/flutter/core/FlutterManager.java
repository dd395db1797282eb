package com.ixriza.sdk.flutter.core;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * Shows and hides the Flutter page (the view the host puts the Flutter UI in) over the game.
 */
public class FlutterManager {
    private static volatile View flutterView;
    private static volatile boolean visible;

    public static void setFlutterView(View view) {
        flutterView = view;
    }

    public static boolean isVisible() {
        return visible;
    }

    public static void setVisibility(final boolean show) {
        visible = show;
        new Handler(Looper.getMainLooper()).post(() -> {
            View view = flutterView;
            if (view != null) {
                view.setVisibility(show ? View.VISIBLE : View.GONE);
            }
        });
    }
}
