/*
 * Plain holder for what gets shared: a title, text content, a link URL and a local image path.
 * Each field stays null until its setter is called.
 */
package com.ixriza.sdk.user.base.share.model;

public class ShareInfo {

    private String title;
    private String content;
    private String url;
    private String imagePath;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }
}
