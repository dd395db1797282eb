package com.ixriza.sdk.web.model;

/**
 * The page's header meta data: whether the native header is shown.
 */
public class PageMetaData {
    private boolean showHeader;

    public boolean isShowHeader() {
        return showHeader;
    }
}
