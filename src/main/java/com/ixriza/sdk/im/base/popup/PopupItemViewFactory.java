/*
 * Creates the item view for one item in a popup.
 */
package com.ixriza.sdk.im.base.popup;

import android.content.Context;

public interface PopupItemViewFactory<T> {
    PopupItemView createView(Context context, T item);
}
