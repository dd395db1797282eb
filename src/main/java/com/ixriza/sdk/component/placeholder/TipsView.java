/*
 * Setters a placeholder view offers for its tip text, by resource id or by string, and for its
 * color.
 */
package com.ixriza.sdk.component.placeholder;

public interface TipsView {
    void setTips(int stringId);

    void setTips(String tips);

    void setTipsColor(int color);
}
