package com.ixriza.sdk.gamco.support;

import com.ixriza.sdk.gamco.support.cspost.ReportCategoryInfo;

import java.util.List;
import java.util.Map;

/**
 * The support settings the server sends (sys/getSettings): whether users pick a category for their
 * feedback (openServer 1), the categories, and the default category of each feedback entry.
 */
public class SupportSettingsWrapper {
    private int openServer;
    private List<String> categories;
    private Map<String, ReportCategoryInfo> entryCategories;

    public boolean isOpenServer() {
        return openServer == 1;
    }

    public List<String> getCategories() {
        return categories;
    }

    public Map<String, ReportCategoryInfo> getEntryCategories() {
        return entryCategories;
    }
}
