/*
 * Renders one customer-service post as a list row with four parts. These are a tip line from
 * getFromGm, the content text, the creation time formatted by DateUtil, and an unread-message
 * badge. The adapter calls refreshDatas again whenever it reuses the view. Each call sets the text
 * or visibility of every child, so nothing visible from an earlier post remains.
 */
package com.ixriza.sdk.gamco.support.myissues;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixriza.sdk.R;
import com.ixriza.sdk.common.utils.DateUtil;
import com.ixriza.sdk.gamco.common.util.StringUtil;
import com.ixriza.sdk.gamco.support.cspost.CSPostInfo;

public class MyIssuesItemView extends FrameLayout {
    private TextView messageCountTv;
    private TextView tipTv;
    private TextView contentTv;
    private TextView createTimeTv;
    private Context mContext;

    public MyIssuesItemView(Context context) {
        super(context);
        init();
    }

    public MyIssuesItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Both constructors run init, so a view built from XML and one built in code find the same
     * child views.
     */
    private void init() {
        mContext = getContext();
        inflate(mContext, R.layout.ixriza_support_my_issues_item, this);
        contentTv = (TextView) findViewById(R.id.content_tv);
        createTimeTv = (TextView) findViewById(R.id.createtime_tv);
        messageCountTv = (TextView) findViewById(R.id.message_tv);
        tipTv = (TextView) findViewById(R.id.tip_tv);
    }

    public void refreshDatas(CSPostInfo csPostInfo) {
        // An empty or null tip hides the line entirely rather than showing blank space.
        if (TextUtils.isEmpty(csPostInfo.getFromGm())) {
            tipTv.setVisibility(GONE);
        } else {
            tipTv.setVisibility(VISIBLE);
            tipTv.setText(csPostInfo.getFromGm());
        }
        contentTv.setText(csPostInfo.getContent());
        createTimeTv.setText(DateUtil.getOMTFormatTime(csPostInfo.getCreatedTime()));
        // The badge depends on the count. A count of 0 hides it, and 1 shows the single-message
        // string. Any other value, say 5, goes through StringUtil.documentReplace with the plural
        // template and 5. A negative count also takes that last branch.
        int msgCount = csPostInfo.getUnreadMsgCount();
        if (msgCount == 0) {
            messageCountTv.setVisibility(GONE);
        } else {
            if (msgCount == 1) {
                messageCountTv.setText(mContext.getString(R.string.sdk_message_count_only_one_info));
            } else {
                messageCountTv.setText(StringUtil.documentReplace(mContext.getString(R.string.sdk_message_count_more_info), msgCount));
            }
            messageCountTv.setVisibility(VISIBLE);
        }
    }
}
