/*
 * Shows a fixed layout as the message list's empty state. All three constructors pass straight to
 * the base layout, and onCreate only sets that layout as content.
 */
package com.ixriza.sdk.gamco.social.message.view;

import android.content.Context;
import android.util.AttributeSet;

import com.ixriza.sdk.R;
import com.ixriza.sdk.gamco.base.BaseLayout;

public class MessageEmptyView extends BaseLayout {
    public MessageEmptyView(Context context) {
        super(context);
    }

    public MessageEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MessageEmptyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onCreate() {
        setContentView(R.layout.ixriza_social_message_empty);
    }
}
