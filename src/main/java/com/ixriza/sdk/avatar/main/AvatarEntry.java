/*
 * Singleton entry that opens the avatar picker. start returns silently while AvatarManager reports
 * freeze time left; otherwise it registers the listener on com.ixriza.sdk.avatar.AvatarManager and
 * launches the picker, whose onDestroy calls clearListener.
 */
package com.ixriza.sdk.avatar.main;

import android.content.Context;

import com.ixriza.sdk.avatar.AvatarSuccessListener;

public class AvatarEntry implements AvatarStarter {

    private static class InstanceHolder {
        private static AvatarEntry INSTANCE = new AvatarEntry();
    }

    public static AvatarEntry getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private AvatarEntry() {
    }

    @Override
    public void start(Context context, AvatarSuccessListener listener) {
        // This reads in-memory state, which stays 0 until a cache load, so before that load the
        // picker opens.
        long freezenTime = AvatarManager.getInstance().getRemainingFrozenTime();
        if (freezenTime > 0) {
            return;
        }
        com.ixriza.sdk.avatar.AvatarManager.getInstance().setListener(listener);
        PictureSelectLauncher.start(context);
    }

    public void clearListener() {
        com.ixriza.sdk.avatar.AvatarManager.getInstance().setListener(null);
    }
}
