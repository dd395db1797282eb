package com.ixriza.sdk.gamco.social.index;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/** A vertical list layout whose scrolling can be switched off (e.g. while the list is empty). */
public class NoScrollLinearLayoutManager extends LinearLayoutManager {
    private boolean isScrollEnabled = true;

    public NoScrollLinearLayoutManager(Context context) {
        super(context);
    }

    public void setScrollEnabled(boolean enabled) {
        isScrollEnabled = enabled;
    }

    @Override
    public boolean canScrollVertically() {
        return isScrollEnabled && super.canScrollVertically();
    }
}
