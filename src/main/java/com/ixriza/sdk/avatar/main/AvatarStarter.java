/*
 * Entry contract for opening the avatar picker with a success listener.
 */
package com.ixriza.sdk.avatar.main;

import android.content.Context;

import com.ixriza.sdk.avatar.AvatarSuccessListener;

public interface AvatarStarter {
    void start(Context context, AvatarSuccessListener listener);
}
