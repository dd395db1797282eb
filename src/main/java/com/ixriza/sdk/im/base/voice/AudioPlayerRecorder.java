/*
 * Records microphone audio to AMR-NB files and plays audio files back through one lazily created,
 * reused MediaRecorder and one MediaPlayer. startRecording refuses while recording or playing, but
 * startPlayback refuses only while playing. The recording and playing flags, not the media
 * objects' own state, gate every start and stop. A main-looper handler polls amplitude every 100
 * ms while recording and playback progress every second while playing. A VoiceListener receives
 * these values along with start and stop events, and release frees both media objects.
 */
package com.ixriza.sdk.im.base.voice;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import com.ixriza.sdk.gamecore.GameConfig;
import com.ixriza.sdk.im.base.R;

public class AudioPlayerRecorder implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener, MediaRecorder.OnErrorListener, MediaRecorder.OnInfoListener {

    private MediaRecorder recorder;
    private MediaPlayer player;

    /**
     * These flags back isRecording and isPlaying, drive every guard, and end the polling runnables
     * once cleared.
     */
    private boolean recording = false;
    private boolean playing = false;
    /**
     * Milliseconds passed to setMaxDuration; zero or less, including the default -1, leaves
     * recording unlimited.
     */
    private int maxDuration = -1;

    private Handler handler = new Handler(Looper.getMainLooper());

    public interface VoiceListener {
        public void onRecordingStopped();

        public void onAmplitude(float amplitude);

        public void onPlaybackProgress(int currentPosition, int totalDuration);

        public void onPlaybackStarted();

        public void onPlaybackStopped();
    }

    private Runnable amplitudeRunnable = new Runnable() {
        @Override
        public void run() {
            if (recorder != null && isRecording()) {
                // getMaxAmplitude returns the 16-bit peak since the previous call, so dividing by
                // 32768 maps it to about 0 to 1; a peak of 16384 reports 0.5.
                float val = recorder.getMaxAmplitude()/32768f;
                if (null != listener) {
                    listener.onAmplitude(val);
                }
                // Reschedules itself only while recording, so clearing the flag ends the 100 ms
                // loop at the next tick.
                scheduleAmplitudeUpdate();
            }
        }
    };

    private void scheduleAmplitudeUpdate() {
        handler.postDelayed(amplitudeRunnable, 100);
    }

    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            if (player != null && isPlaying()) {
                if (null != listener) {
                    listener.onPlaybackProgress(player.getCurrentPosition(),player.getDuration());
                }
                // Same self-rescheduling pattern at one-second intervals; resetPlayer also removes
                // any pending run.
                scheduleProgressUpdate();
            }
        }
    };

    private void scheduleProgressUpdate() {
        handler.postDelayed(progressRunnable, 1000);
    }

    private VoiceListener listener;

    public boolean startRecording(String path) {
        if (isRecording() || isPlaying()) {
            return false;
        }


        if (recorder == null) {
            recorder = new MediaRecorder();
            recorder.setOnInfoListener(this);
            recorder.setOnErrorListener(this);
        }


        // reset returns a reused recorder to its initial state, and the setters below run in the
        // order MediaRecorder requires before prepare.
        try {
            //Reset recorder
            recorder.reset();
            //Set MIC as input
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            //Set recording parameters
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setAudioEncodingBitRate(6700);
            recorder.setOutputFile(path);
            //Set maximum recording length
            if (maxDuration > 0) {
                recorder.setMaxDuration(maxDuration);
            }
            // 准备录制
            recorder.prepare();
            // 开始录制
            recorder.start();

            recording = true;
            scheduleAmplitudeUpdate();
        }catch (Exception exception){

            // Any exception from setup through start, not only a missing permission, shows this
            // dialog; recording stays false, so the method returns false.
            showNoPermissionDialog();

            exception.printStackTrace();
        }

        return isRecording();
    }

    private void showNoPermissionDialog(){
        Resources resources = GameConfig.context.getResources();
        new AlertDialog.Builder(GameConfig.context).setMessage(resources.getString(R.string.game_no_sound_permission_tooltip_android))
                .setPositiveButton(resources.getString(R.string.game_confirm_button), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                }).create().show();
    }

    public void stopRecording() {
        if (recorder != null && isRecording()) {
            try{
                // stop throws if no valid audio was captured; the exception is logged and the
                // state is cleared anyway.
                recorder.stop();
            }catch (Exception exception){
                exception.printStackTrace();
            }

            recording = false;

            if (null != listener) {
                listener.onRecordingStopped();
            }
        }
    }

    public void setMaxDuration(int maxDuration) {
        this.maxDuration = maxDuration;
    }

    public boolean isRecording() {
        return recording;
    }

    /**
     * Returns true once preparation has begun, before any sound; playing is set first so a repeat
     * call during prepareAsync is rejected.
     */
    public boolean startPlayback(String path) {
        if (isPlaying()) {
            return false;
        }

        playing = true;

        if (player == null) {
            player = createPlayer();
        }

        //Set data
        try {
            player.setDataSource(path);
            // 准备播放
            player.prepareAsync();
        } catch (Exception ex) {
            ex.printStackTrace();
            playing = false;
        }

        return playing;
    }

    private MediaPlayer createPlayer() {
        //初始化播放器
        MediaPlayer player = new MediaPlayer();
        //注册音频流播放完毕（播放完成）监听器
        player.setOnCompletionListener(this);
        //注册音频播放视频资源预加载完成监听器
        player.setOnPreparedListener(this);
        //注册播放错误监听器
        player.setOnErrorListener(this);
        //注册播放信息监听器
        player.setOnInfoListener(this);
        return player;
    }

    public void stopPlayback() {
        if (player != null && isPlaying()) {
            try{
                player.stop();
            }catch (Exception exception){
                exception.printStackTrace();
            }

            // Returns the player to idle so the next setDataSource is accepted, and reports
            // onPlaybackStopped.
            resetPlayer();
        }
    }

    private void resetPlayer() {
        try{
            player.reset();
        }catch (Exception exception){
            exception.printStackTrace();
        }
        playing = false;
        handler.removeCallbacks(progressRunnable);
        if (null != listener) {
            listener.onPlaybackStopped();
        }
    }

    public boolean isPlaying() {
        return playing;
    }

    /**
     * Stopping first delivers the stop events to the listener before the native resources are
     * freed.
     */
    public void release() {
        if (recorder != null) {
            stopRecording();
            recorder.release();
        }
        if (player != null) {
            stopPlayback();
            player.release();
        }
    }


    /**
     * get audio duration
     *
     * @param audioPath audio path
     */
    public int getAudioDuration(String audioPath) {
        // Uses a separate temporary player with synchronous prepare, so it blocks the caller and
        // leaves the shared player alone; returns milliseconds, or 0 on failure.
        MediaPlayer player = null;
        try {
            player = new MediaPlayer();
            player.setDataSource(audioPath);
            player.prepare();
            int duration = player.getDuration();
            player.stop();
            player.release();
            return duration;
        } catch (Exception ex) {
            ex.printStackTrace();
            if (player != null) {
                player.release();
            }
            return 0;
        }
    }


    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning false makes MediaPlayer call onCompletion after an error, which resets the
        // player and clears playing.
        return false;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        return false;
    }

    public void setListener(VoiceListener listener) {
        this.listener = listener;
    }

    @Override
    public void onInfo(MediaRecorder mr, int what, int extra) {
        // Any recorder info event, such as reaching the maximum duration, ends the recording.
        stopRecording();
    }

    @Override
    public void onError(MediaRecorder mr, int what, int extra) {
        stopRecording();
    }

    /**
     * 回调 播放完毕
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        resetPlayer();

    }

    /**
     * 回调 预加载完成时的回调响应代码
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        try{
            // Playback and progress polling start only here, after asynchronous preparation; the
            // listener hears onPlaybackStarted even if start threw.
            player.start();
            scheduleProgressUpdate();
        }catch (Exception ex){
            ex.printStackTrace();
        }

        if (null != listener) {
            listener.onPlaybackStarted();
        }
    }
}
