package com.ixriza.sdk.gamco.account.facebook;

import java.io.Serializable;

/** What FacebookShareActivity shares: a link with its title, description, picture and the user's message. */
public class FacebookShareInfo implements Serializable {
    private String contentUrl;
    private String contentTitle;
    private String contentDescription;
    private String imageUrl;
    private String shareMessage;

    public String getContentUrl() {
        return contentUrl;
    }

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }

    public String getContentTitle() {
        return contentTitle;
    }

    public void setContentTitle(String contentTitle) {
        this.contentTitle = contentTitle;
    }

    public String getContentDescription() {
        return contentDescription;
    }

    public void setContentDescription(String contentDescription) {
        this.contentDescription = contentDescription;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getShareMessage() {
        return shareMessage;
    }

    public void setShareMessage(String shareMessage) {
        this.shareMessage = shareMessage;
    }
}
