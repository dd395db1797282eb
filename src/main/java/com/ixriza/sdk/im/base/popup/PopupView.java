/*
 * Contract for item popups: items, click listener, item view factory, hiding, and two color
 * resources.
 */
package com.ixriza.sdk.im.base.popup;

import java.util.List;

public interface PopupView<T> {
    void setPopupItems(List<T> items);

    void setOnPopupItemClickListener(Popup.OnPopupItemClickListener<T> itemClickListener);

    void setPopupItemViewFactory(PopupItemViewFactory<T> viewFactory);

    void hidePopup();

    void setDriverColorResId(int colorResId);

    void setIndicatorDriverColorResId(int colorResId);
}
