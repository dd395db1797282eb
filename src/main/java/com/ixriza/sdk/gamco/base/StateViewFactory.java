package com.ixriza.sdk.gamco.base;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixriza.sdk.R;

/** The default state views shared by BaseActivity and BaseFragment. */
class StateViewFactory {

    static View loading(Context context) {
        FrameLayout frame = new FrameLayout(context);
        ProgressBar bar = new ProgressBar(context);
        frame.addView(bar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return frame;
    }

    static View text(Context context, int textResId, View.OnClickListener onClick) {
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        tv.setText(textResId);
        tv.setTextColor(context.getResources().getColor(R.color.ixriza_common_dialog_content));
        if (onClick != null) {
            tv.setOnClickListener(onClick);
        }
        return tv;
    }
}
