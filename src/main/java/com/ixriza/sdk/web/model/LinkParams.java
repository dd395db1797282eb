package com.ixriza.sdk.web.model;

/**
 * Parameters of a page's openLink / openGooglePlayLink request.
 */
public class LinkParams {
    private String link;

    public String getLink() {
        return link;
    }
}
