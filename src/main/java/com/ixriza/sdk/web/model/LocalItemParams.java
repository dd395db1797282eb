package com.ixriza.sdk.web.model;

/**
 * Parameters of a page's localStorage requests.
 */
public class LocalItemParams {
    private String key;
    private String item;

    public String getKey() {
        return key;
    }

    public String getItem() {
        return item;
    }
}
