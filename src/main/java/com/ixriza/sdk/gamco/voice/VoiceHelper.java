/*
 * Records microphone audio to AMR-NB files and plays audio files back, at most one recording and
 * one playback at a time per instance. The flags mIsRecording and mIsPlaying hold the state that
 * the start and stop methods check and change. Progress is polled on a main-looper handler: mic
 * amplitude every 100 ms while recording, and position every second while playing, both reported
 * to the optional OnEventListener. Recorder info or error events end the recording through
 * stopRecord, player completion goes through handleStop, and clean releases both media objects.
 */
package com.ixriza.sdk.gamco.voice;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import com.ixriza.sdk.R;
import com.ixriza.sdk.common.global.Global;
import com.ixriza.sdk.common.global.GlobalManager;

public class VoiceHelper implements IVoiceHelper, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener,MediaPlayer.OnInfoListener,
        MediaRecorder.OnErrorListener,MediaRecorder.OnInfoListener{

    private boolean mIsRecording = false;
    private boolean mIsPlaying = false;
    /**
     * Maximum recording length in milliseconds; only positive values are applied, so the default
     * -1 means no limit.
     */
    private int mRecordMaxDuration = -1;
    /**
     * Bound to the main looper, so both polling runnables always run on the main thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    private MediaRecorder mRecorder;
    private MediaPlayer mPlayer;

    @Override
    public boolean startRecord(String filePath) {
        // A new recording is refused while either a recording or a playback is active.
        if (isRecording() || isPlaying()) {
            return false;
        }
        if (mRecorder == null) {
            mRecorder = new MediaRecorder();
            mRecorder.setOnInfoListener(this);
            mRecorder.setOnErrorListener(this);
        }

        try {
            // Reset returns a reused recorder to its initial state, so the source, format and
            // encoder can be set again in this required order.
            mRecorder.reset();

            // 把麦克风的音频作为声音的来源
            // MIC:microphone
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            // 设置输出的文件格式
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            // 设置音频文件的编码
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mRecorder.setAudioEncodingBitRate(6700);
            // 设置录制声音的输出位置
            mRecorder.setOutputFile(filePath);

            if (mRecordMaxDuration > 0) {
                mRecorder.setMaxDuration(mRecordMaxDuration);
            }
            // 语音录音准备工作
            mRecorder.prepare();
            mRecorder.start();
            mIsRecording = true;

            // Starts the 100 ms amplitude poll, which stops on its own once mIsRecording turns
            // false.
            trackRecordVolume();

        } catch (Exception e) {
            // Any failure while configuring or starting is treated as missing microphone
            // permission. mIsRecording stays false, so the call returns false.
            showPermissionAlertDialog();
            e.printStackTrace();
        }
        return  isRecording();
    }

    private void showPermissionAlertDialog() {
        Resources resources = Global.appContext.getResources();
        // The dialog is built on the game's main activity, and its confirm button only closes it.
        Dialog dialog = new AlertDialog.Builder(GlobalManager.getInstance().getGameMainActivity())
                .setMessage(resources.getString(R.string.sdk_no_sound_permission_tooltip_android))
                .setPositiveButton(resources.getString(R.string.sdk_confirm_button), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).create();
        dialog.show();
    }

    @Override
    public void stopRecord() {
        // Does nothing unless a recording is running. A failing stop is logged, but the state is
        // still cleared and onRecordStop still fires.
        if (mRecorder == null || !isRecording()) {
            return;
        }
        try {
            mRecorder.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
        mIsRecording = false;

        if (mEventListener != null) {
            mEventListener.onRecordStop();
        }
    }

    public void setRecordMaxDuration(int maxDuration) {
        mRecordMaxDuration = maxDuration;
    }

    @Override
    public boolean isRecording() {
        return mIsRecording;
    }

    @Override
    public boolean startPlay(String filePath) {
        if (isPlaying()) {
            return false;
        }
        // Marked as playing before the asynchronous preparation, so a second call during
        // prepareAsync is refused. The flag is cleared again if the data source cannot be set.
        mIsPlaying = true;
        if (mPlayer == null) {
            mPlayer = createMediaPlayer();
        }
        try {
            mPlayer.setDataSource(filePath);
            // Playback actually begins later, in onPrepared.
            mPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            mIsPlaying = false;
        }
        return isPlaying();
    }

    private MediaPlayer createMediaPlayer() {
        MediaPlayer player = new MediaPlayer();
        player.setOnCompletionListener(this);
        player.setOnPreparedListener(this);
        player.setOnErrorListener(this);
        player.setOnInfoListener(this);
        return player;
    }

    @Override
    public void stopPlay() {
        if (mPlayer == null || !isPlaying()) {
            return;
        }
        try {
            mPlayer.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
       handleStop();
    }

    /**
     * Shared end of playback for stopPlay and onCompletion. Resetting returns the player to idle
     * so the next startPlay can set a new data source.
     */
    private void handleStop() {
        try {
            mPlayer.reset();
        } catch (Exception e) {
            e.printStackTrace();
        }
        mIsPlaying = false;
        if (mEventListener != null) {
            mEventListener.onPlayStop();
        }
    }

    @Override
    public boolean isPlaying() {
        return mIsPlaying;
    }

    /**
     * Stops any active session first so listeners get their stop callbacks, then frees the native
     * resources of both objects.
     */
    public void clean() {
        if (mRecorder != null) {
            stopRecord();
            mRecorder.release();
        }

        if (mPlayer != null) {
            stopPlay();
            mPlayer.release();
        }
    }

    /**
     * Uses a separate temporary player prepared synchronously, so it blocks until the file is
     * parsed. Returns the length in milliseconds, or 0 when the file cannot be read.
     */
    public int getDuration(String filePath) {
        int duration = 0;
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(filePath);
            mediaPlayer.prepare();
            duration = mediaPlayer.getDuration();
            mediaPlayer.stop();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            mediaPlayer.release();
        }
        return duration;
    }

    /**
     * micState is a 0..1-scaled amplitude, and both play progress values are in milliseconds.
     */
    public interface OnEventListener {
        public void onRecordStop();
        public void onRecordUpdateMicState(float micState);
        public void onPlayStart();
        public void onPlayProgress(int current, int duration);
        public void onPlayStop();
    }

    private OnEventListener mEventListener;

    public void setEventListener(OnEventListener listener) {
        mEventListener = listener;
    }


    @Override
    public void onCompletion(MediaPlayer player) {
        handleStop();
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        try {
            mPlayer.start();
            tractPlayProgress();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mEventListener != null) {
            mEventListener.onPlayStart();
        }
    }



    /**
     * Returning false makes MediaPlayer call onCompletion after an error, so the playback state is
     * reset through handleStop.
     */
    @Override
    public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
        return false;
    }

    @Override
    public boolean onInfo(MediaPlayer mediaPlayer, int i, int i1) {
        return false;
    }

    private void trackRecordVolume() {
        mHandler.postDelayed(mTrackRecordVolumeRunnable, 100);
    }

    private Runnable mTrackRecordVolumeRunnable = new Runnable() {
        @Override
        public void run() {
            if (mRecorder == null ||
                    !isRecording()) {
                return;
            }
            // getMaxAmplitude gives the peak since the previous call; dividing by 32768 scales it
            // to about 0..1, e.g. 16384 gives 0.5.
            final float state = ((float)mRecorder.getMaxAmplitude()) / 32768 ;
            if (mEventListener != null) {
                mEventListener.onRecordUpdateMicState(state);
            }
            trackRecordVolume();
        }
    };

    private Runnable mTrackPlayProgressRunnable = new Runnable() {
        @Override
        public void run() {
            if (mPlayer == null ||
                    !isPlaying()) {
                return;
            }
            if (mEventListener != null) {
                // Reports the current position and the total duration, then schedules itself again
                // one second later.
                mEventListener.onPlayProgress(mPlayer.getCurrentPosition(), mPlayer.getDuration());
            }
            tractPlayProgress();
        }
    };

    private void tractPlayProgress() {
        mHandler.postDelayed(mTrackPlayProgressRunnable, 1000);
    }

    /**
     * Any recorder info event, such as reaching the maximum duration, ends the recording.
     */
    @Override
    public void onInfo(MediaRecorder mediaRecorder, int i, int i1) {
        stopRecord();
    }

    /**
     * Recorder errors also end the recording and clear the recording state.
     */
    @Override
    public void onError(MediaRecorder mediaRecorder, int i, int i1) {
        stopRecord();
    }
}
