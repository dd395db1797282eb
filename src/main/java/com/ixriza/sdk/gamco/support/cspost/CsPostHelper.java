package com.ixriza.sdk.gamco.support.cspost;

import com.ixriza.sdk.gamco.support.SupportCache;
import com.ixriza.sdk.gamco.support.SupportSettingsWrapper;

/** Reads the cached support settings for the feedback flow. */
public class CsPostHelper {
    private final SupportSettingsWrapper mSettings = new SupportCache().loadSettings();

    /** The category feedback sent from this entry (title) goes to, or null to let the user pick. */
    public String getDefaultCategory(String title) {
        if (mSettings == null || mSettings.getEntryCategories() == null || title == null) {
            return null;
        }
        ReportCategoryInfo info = mSettings.getEntryCategories().get(title);
        return info != null ? info.getDefaultCategory() : null;
    }

    /** Whether the user picks a category (CsCategoryActivity) before writing. */
    public boolean isOpenServer() {
        return mSettings != null && mSettings.isOpenServer() && mSettings.getCategories() != null
                && !mSettings.getCategories().isEmpty();
    }
}
