/*
 * Lifecycle for a row view: set its layout, bind an item, show, hide, release.
 */
package com.ixriza.sdk.im.base.component.b;

public interface ItemView<T> {
    void setContentView(int resId);

    /**
     * 绑定数据
     */
    void bind(T item);

    void onShow();

    void onHide();

    /**
     * 清理资源
     */
    void release();
}
