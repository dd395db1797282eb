/*
 * Lets PageManager's pages take tip text and color without knowing their concrete type.
 */
package com.ixriza.sdk.base.ui.pages;

/**
 * 五个状态页中有提示信息的View应该继承此接口
 */

public interface TipsView {
    void setTips(String message);

    void setTips(int messageResId);

    void setTipsColor(int color);
}
