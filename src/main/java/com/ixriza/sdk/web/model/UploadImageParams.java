package com.ixriza.sdk.web.model;

/**
 * Parameters of a page's uploadImage request: where to, which local file, its largest size and the extra JSON part.
 */
public class UploadImageParams {
    private String url;
    private String path;
    private int width;
    private int height;
    private String params;

    public String getUrl() {
        return url;
    }

    public String getPath() {
        return path;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getParams() {
        return params;
    }
}
