// Stand-in for com.facebook.share.widget.ShareDialog (facebook-share). Showing a link answers as
// Facebook does when the user posts it: the registered callback gets a Result with a new post id
// (posted on the main thread) and prints the link ("facebook <- share <link>"); content without an
// http(s) link is an error, as Facebook's own check makes it.
package com.facebook.share.widget;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;

import java.util.UUID;

public class ShareDialog {
    public enum Mode {
        AUTOMATIC, NATIVE, WEB, FEED
    }

    private final Activity activity;
    private FacebookCallback<Sharer.Result> callback;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    public static boolean canShow(Class<?> contentType) {
        return ShareLinkContent.class.equals(contentType);
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        this.callback = callback;
    }

    public void show(final ShareLinkContent content, Mode mode) {
        final FacebookCallback<Sharer.Result> target = callback;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (target == null) {
                    return;
                }
                String scheme = content == null || content.getContentUrl() == null ? null : content.getContentUrl().getScheme();
                if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
                    target.onError(new FacebookException("Content Url must be an http:// or https:// url"));
                } else {
                    System.out.println("facebook <- share " + content.getContentUrl());
                    target.onSuccess(new Sharer.Result(UUID.randomUUID().toString()));
                }
            }
        });
    }
}
