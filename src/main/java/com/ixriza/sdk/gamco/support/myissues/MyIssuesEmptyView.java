/*
 * Shows the empty state of the issues list: it inflates its layout into this frame and wires the
 * report button to open the feedback flow. The entry string given to the constructor goes to both
 * openFeedbackFlow and the CsPostStrategy. When that string is null or empty, "MyTickets" is used
 * instead.
 */
package com.ixriza.sdk.gamco.support.myissues;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.ixriza.sdk.R;
import com.ixriza.sdk.gamco.SdkActivityManager;
import com.ixriza.sdk.gamco.support.cspost.strategy.CsPostStrategy;

public class MyIssuesEmptyView extends FrameLayout {

    private Context mContext;
    private String mEntry;
    private View reportBtn;

    public MyIssuesEmptyView(Context context, String entry) {
        super(context);
        mContext = getContext();
        mEntry = entry;
        initViews();
        initListeners();
    }

    private void initViews() {
        // initViews must run before initListeners, because reportBtn stays null until findViewById
        // here. The layout must contain an R.id.report view, or setOnClickListener throws.
        inflate(mContext, R.layout.ixriza_support_my_issues_empty, this);
        reportBtn = findViewById(R.id.report);
    }

    private void initListeners() {
        reportBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String entry;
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
