/*
 * Holds one short sound effect for the whole process. loadAsset creates a two-stream SoundPool on
 * first use and registers the asset under one fixed key. play fires that sound at full volume
 * unless an installed switch reports effects as disabled. release frees the pool and clears the
 * id, so the next loadAsset builds a fresh pool.
 */
package com.ixriza.sdk.im.base.sound;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.SoundPool;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class SoundPlayer {

    /**
     * This is the only key ever used, so a second loadAsset replaces the id from the first.
     */
    private static final int DEFAULT_SOUND_KEY = 1;
    private static final int MAX_STREAMS = 2;
    private static SoundPlayer instance;

    private SoundPool soundPool;
    private Map<Integer, Integer> soundIds = new HashMap<Integer, Integer>();
    private SoundEffectSwitch effectSwitch;
    private Context context;

    private SoundPlayer(Context context) {
        this.context = context;
    }

    /**
     * The context from the first call is kept for every later asset load, and contexts passed
     * later are ignored.
     */
    public static SoundPlayer getInstance(Context context) {
        if (instance == null) {
            synchronized (SoundPlayer.class) {
                if (instance == null) {
                    instance = new SoundPlayer(context);
                }
            }
        }
        return instance;
    }

    public void loadAsset(String assetName) {
        if (soundPool == null) {
            soundPool = new SoundPool(MAX_STREAMS, AudioManager.STREAM_MUSIC, 0);
        }

        try {
            AssetFileDescriptor afd = context.getAssets().openFd(assetName);
            try {
                // SoundPool.load returns an id at once but decodes asynchronously, so a play right
                // after loading may not be heard yet.
                soundIds.put(DEFAULT_SOUND_KEY, soundPool.load(afd, 1));
            } finally {
                afd.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void play() {
        // With no switch installed, the sound always plays.
        if (effectSwitch != null && !effectSwitch.isSoundEffectEnabled()) {
            return;
        }

        if (soundIds.containsKey(DEFAULT_SOUND_KEY)) {
            int soundId = soundIds.get(DEFAULT_SOUND_KEY);
            soundPool.play(soundId, 1.0f, 1.0f, 0, 0, 1.0f);
        }

    }

    public void release() {
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
            // Clearing the ids makes play a no-op until the next loadAsset, so it never touches
            // the nulled pool.
            soundIds.clear();
        }
    }

    public void setEffectSwitch(SoundEffectSwitch effectSwitch) {
        this.effectSwitch = effectSwitch;
    }

    public interface SoundEffectSwitch {

        boolean isSoundEffectEnabled();

    }
}
