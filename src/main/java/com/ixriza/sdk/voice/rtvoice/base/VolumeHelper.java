/*
 * Converts between the media stream (STREAM_MUSIC) volume index and a 0–100 percentage through
 * AudioManager. Both conversions get the stream maximum from getMaxVolume, which returns -1 if the
 * lookup throws.
 */
package com.ixriza.sdk.voice.rtvoice.base;

import android.content.Context;
import android.media.AudioManager;
import android.util.Log;

import com.ixriza.sdk.component.util.LogUtil;

class VolumeHelper {

    private static final int MAX_PERCENT = 100;

    private static int getMaxVolume(Context context) {
        try {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            return audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        } catch (Exception ex) {
            return -1;
        }
    }

    static int getVolumePercent(Context context) {
        try {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            int maxVolume = getMaxVolume(context);
            // A maximum of 0 or -1 is replaced by 1 so that the division below cannot divide by
            // zero.
            if (maxVolume <= 0) {
                maxVolume = 1;
            }
            // Multiplying by 1.0f forces float division before rounding. For example, volume 7
            // with maximum 15 gives 46.67, which rounds to 47. Integer division would have
            // truncated it to 46.
            return Math.round(MAX_PERCENT * volume * 1.0f / maxVolume);
        } catch (Exception ex) {
            return -1;
        }
    }

    static void setVolumePercent(Context context, int percent) {
        try {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            int maxVolume = getMaxVolume(context);
            // Input is clamped to 0–100 before conversion. For example, 120 becomes 100.
            if (percent > MAX_PERCENT) {
                percent = MAX_PERCENT;
            }
            if (percent < 0) {
                percent = 0;
            }
            // Scales the percentage back to an index. For example, 50% of a maximum of 15 gives
            // 7.5, which rounds to 8. The flag removes sound and vibration feedback from the
            // change. Exceptions are logged, never rethrown.
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, Math.round(maxVolume * percent * 1.0f / MAX_PERCENT), AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
        } catch (Exception ex) {
            LogUtil.e(Log.getStackTraceString(ex));
        }
    }

}
