/*
 * Pairs a string resource id for a share target's name with a drawable resource id for its icon.
 */
package com.ixriza.sdk.user.base.share.model;

public class ShareItem {
    /**
     * Both ids default to 0 until set. ShareItemAdapter resolves them through getString and
     * setImageResource, so they should be set before the item reaches it.
     */
    private int nameResId;
    private int iconResId;

    public int getNameResId() {
        return nameResId;
    }

    public void setNameResId(int nameResId) {
        this.nameResId = nameResId;
    }

    public int getIconResId() {
        return iconResId;
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }
}
