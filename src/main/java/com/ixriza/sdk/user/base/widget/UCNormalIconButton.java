package com.ixriza.sdk.user.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * The user centre's plain button: a label with an icon beside it (both set in the layout).
 */
public class UCNormalIconButton extends Button {

    public UCNormalIconButton(Context context) {
        super(context);
    }

    public UCNormalIconButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
