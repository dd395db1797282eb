package com.ixriza.sdk.web.model;

import com.ixriza.sdk.user.base.share.model.ShareInfo;

/**
 * Parameters of a page's share request: the platform type (ShareLauncher.TYPE_*) and what is
 * shared.
 */
public class ShareParams {
    private int type;
    private String url;
    private String title;
    private String content;
    private String imagePath;

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public ShareInfo toShareInfo() {
        ShareInfo shareInfo = new ShareInfo();
        shareInfo.setUrl(url);
        shareInfo.setTitle(title);
        shareInfo.setContent(content);
        shareInfo.setImagePath(imagePath);
        return shareInfo;
    }
}
