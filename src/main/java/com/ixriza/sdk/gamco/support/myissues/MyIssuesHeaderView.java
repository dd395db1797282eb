/*
 * Builds a full-width header for the issues list whose underlined label opens the feedback flow
 * when tapped. It uses the entry given at construction for both the flow and its CsPostStrategy.
 * When that entry is null or empty, it falls back to "MyTickets".
 */
package com.ixriza.sdk.gamco.support.myissues;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixriza.sdk.R;
import com.ixriza.sdk.gamco.SdkActivityManager;
import com.ixriza.sdk.gamco.support.cspost.strategy.CsPostStrategy;

public class MyIssuesHeaderView extends FrameLayout {

    private String mEntry;
    private Context mContext;
    private TextView label_tv;

    public MyIssuesHeaderView(Context context, String entry) {
        super(context);
        mEntry = entry;
        init();
    }


    private void init() {
        mContext = getContext();
        // The layout params are set on this view itself, so a parent that adds it without params
        // still gets match-parent width and wrap-content height.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        inflate(mContext, R.layout.ixriza_support_my_issues_header_report, this);
        label_tv = (TextView) findViewById(R.id.label);
        // setFlags replaces the whole flag set, so afterwards the label's paint carries only the
        // underline flag.
        label_tv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        label_tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String entry;
                // TextUtils.isEmpty is true for both null and "", so either case opens the flow
                // under "MyTickets".
                if (TextUtils.isEmpty(mEntry)) {
                    entry = "MyTickets";
                } else {
                    entry = mEntry;
                }
                SdkActivityManager.openFeedbackFlow(mContext, entry, new CsPostStrategy(entry));
            }
        });
    }
}
