package com.ixriza.sdk.gamco.common.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.ixriza.sdk.R;

public class ViewFactory {

    /** A centred text telling that there is nothing to show. */
    public static View getLoadEmptyView(Context context, String text) {
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        tv.setText(text);
        tv.setTextColor(context.getResources().getColor(R.color.ixriza_common_dialog_content));
        return tv;
    }
}
