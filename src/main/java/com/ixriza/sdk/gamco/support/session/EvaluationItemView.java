package com.ixriza.sdk.gamco.support.session;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/** One choice of the rating bar: its icon, text and background. */
public class EvaluationItemView extends TextView {
    private final EvaluationItem item;

    public EvaluationItemView(Context context, EvaluationItem item) {
        super(context);
        this.item = item;
        setGravity(Gravity.CENTER);
        setText(item.textResId);
        setBackgroundResource(item.bgResId);
        setCompoundDrawablesWithIntrinsicBounds(0, item.drawableSelectorId, 0, 0);
    }

    public EvaluationItem getItem() {
        return item;
    }

    public static class EvaluationItem {
        public int drawableSelectorId;
        public int textResId;
        public int bgResId;
        /** The value sent as evaluateResult: 10 good, 20 not bad, 30 bad. */
        public int evaluateValue;

        public static EvaluationItem create(int drawableSelectorId, int textResId, int bgResId, int evaluateValue) {
            EvaluationItem item = new EvaluationItem();
            item.drawableSelectorId = drawableSelectorId;
            item.textResId = textResId;
            item.bgResId = bgResId;
            item.evaluateValue = evaluateValue;
            return item;
        }
    }
}
