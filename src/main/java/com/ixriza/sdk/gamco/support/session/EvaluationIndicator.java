package com.ixriza.sdk.gamco.support.session;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.ixriza.sdk.R;

/**
 * The switch between the rating and the reply panels of a support chat: state 1 points to the
 * rating ("Rate"), state 2 to the reply box ("Comment").
 */
public class EvaluationIndicator extends TextView {

    public EvaluationIndicator(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
    }

    public EvaluationIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void setState(int state) {
        setText(state == 1 ? R.string.sdk_rate_button : R.string.sdk_comment_button);
        setTextColor(getResources().getColor(R.color.ixriza_handle_font_color_blue));
    }
}
