package com.ixriza.sdk.web.model;

/**
 * Parameters of a page's saveImage request: the image's address.
 */
public class SaveImageParams {
    private String uri;

    public String getUri() {
        return uri;
    }
}
