package com.ixriza.sdk.user.base.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Button that, once started, stays disabled for a number of seconds and shows the time left as
 * its Action formats it; at the end it is enabled again and the Action's onFinish runs.
 */
public class CountDownButton extends Button {

    public interface Action {
        CharSequence format(long millisUntilFinished);

        void onFinish();
    }

    private int countDownSecs = 60;
    private Action action;
    private CountDownTimer timer;

    public CountDownButton(Context context) {
        super(context);
    }

    public CountDownButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCountDownSecs(int countDownSecs) {
        this.countDownSecs = countDownSecs;
    }

    public void setAction(Action action) {
        this.action = action;
    }

    public void start() {
        if (timer != null) {
            timer.cancel();
        }
        setEnabled(false);
        timer = new CountDownTimer(countDownSecs * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (action != null) {
                    setText(action.format(millisUntilFinished));
                }
            }

            @Override
            public void onFinish() {
                timer = null;
                setEnabled(true);
                if (action != null) {
                    action.onFinish();
                }
            }
        }.start();
    }

    /**
     * Cancels a running count-down and enables the button again.
     */
    public void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        setEnabled(true);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
