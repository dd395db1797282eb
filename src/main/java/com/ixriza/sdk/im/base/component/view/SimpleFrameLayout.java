/*
 * A FrameLayout with only the context constructor, for creation from code rather than XML.
 */
package com.ixriza.sdk.im.base.component.view;

import android.content.Context;
import android.widget.FrameLayout;

public class SimpleFrameLayout extends FrameLayout {
    public SimpleFrameLayout(Context context) {
        super(context);
    }
}
