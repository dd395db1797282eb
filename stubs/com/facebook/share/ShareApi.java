// Stand-in for com.facebook.share.ShareApi (facebook-share): posts content for the current access
// token without a dialog. With a token the post succeeds (new post id); without one it is an error.
package com.facebook.share;

import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.model.ShareLinkContent;

import java.util.UUID;

public final class ShareApi {
    private final ShareLinkContent content;
    private String message;

    public ShareApi(ShareLinkContent content) {
        this.content = content;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public void share(final FacebookCallback<Sharer.Result> callback) {
        final boolean signedIn = AccessToken.getCurrentAccessToken() != null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                if (!signedIn || content == null) {
                    callback.onError(new FacebookException("no access token"));
                } else {
                    callback.onSuccess(new Sharer.Result(UUID.randomUUID().toString()));
                }
            }
        });
    }
}
