package com.ixriza.sdk.gamco.support.session;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.ixriza.sdk.R;

/**
 * The rating bar of a resolved support issue: good, not bad and bad. A tap selects the choice and
 * tells the listener; while the rating is sent (start) the bar takes no taps.
 */
public class EvaluationSelector extends LinearLayout implements View.OnClickListener {
    public static final int STATE_SELECTED = 1;

    private OnItemClickListener listener;
    private boolean busy;

    public EvaluationSelector(Context context) {
        super(context);
        init(context);
    }

    public EvaluationSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        add(context, EvaluationItemView.EvaluationItem.create(R.drawable.ixriza_selector_evaluation_bad,
                R.string.sdk_bad_button, R.drawable.ixriza_evaluation_bg_left, 30));
        add(context, EvaluationItemView.EvaluationItem.create(R.drawable.ixriza_selector_evaluation_notbad,
                R.string.sdk_notbad_button, R.drawable.ixriza_evaluation_bg_mid, 20));
        add(context, EvaluationItemView.EvaluationItem.create(R.drawable.ixriza_selector_evaluation_good,
                R.string.sdk_good_button, R.drawable.ixriza_evaluation_bg_right, 10));
    }

    private void add(Context context, EvaluationItemView.EvaluationItem item) {
        EvaluationItemView view = new EvaluationItemView(context, item);
        view.setOnClickListener(this);
        addView(view, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (busy) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(getChildAt(i) == v);
        }
        if (listener != null) {
            listener.onItemClick(v, STATE_SELECTED, ((EvaluationItemView) v).getItem());
        }
    }

    public void start() {
        busy = true;
    }

    public void stop() {
        busy = false;
    }

    public void success() {
        busy = false;
    }

    public interface OnItemClickListener {
        void onItemClick(View child, int state, EvaluationItemView.EvaluationItem evaluationItem);
    }
}
