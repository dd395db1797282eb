package com.ixriza.sdk.im.base.popup;

/**
 * Shared types of the popup windows: where a popup opens relative to its anchor, and the item
 * click callback of a popup list.
 */
public class Popup {

    public enum Position {
        Bottom,
        TOP
    }

    public interface OnPopupItemClickListener<T> {
        void onPopupItemClick(int position, T item);
    }
}
