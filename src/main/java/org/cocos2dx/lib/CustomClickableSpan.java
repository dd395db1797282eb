package org.cocos2dx.lib;

import android.text.style.ClickableSpan;

/**
 * A link in rich text: the name, parameter and custom value of its tag, handed to the engine with
 * the link's rectangle (see Cocos2dxBitmap.handleRectWithLayout).
 */
public abstract class CustomClickableSpan extends ClickableSpan {
    private final String mName;
    private final String mParam;
    private final String mCustom;

    public CustomClickableSpan(String name, String param, String custom) {
        mName = name;
        mParam = param;
        mCustom = custom;
    }

    public String getName() {
        return mName;
    }

    public String getParam() {
        return mParam;
    }

    public String getCustom() {
        return mCustom;
    }
}
