package com.ixriza.sdk.gamco.common.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.ixriza.sdk.R;

/** The footer of a paged list: "loading" while a page loads, "no more content" at the end. */
public class LoadMoreFooterView extends TextView {

    public LoadMoreFooterView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        setTextColor(context.getResources().getColor(R.color.ixriza_common_dialog_content));
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }
}
