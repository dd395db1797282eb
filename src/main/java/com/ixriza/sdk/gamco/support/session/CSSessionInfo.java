package com.ixriza.sdk.gamco.support.session;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import java.util.List;

/** A message of a customer-support chat. */
public class CSSessionInfo {
    public static CSSessionInfo parseCSSession(String json) {
        return new Gson().fromJson(json, CSSessionInfo.class);
    }

    public static List<CSSessionInfo> parseCSSessionList(String json) {
        return new Gson().fromJson(json, new TypeToken<List<CSSessionInfo>>() {
        }.getType());
    }

    private String userId;
    private String userAvatar;
    private int mediaType;
    private String srcPic;
    private String thumbPic;
    private String video;
    private String videoScreenshot;
    private String faqTitle;
    private int faqId;
    private String gameRole;
    private String content;
    private long createdTime;
    private String userIdentity;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public int getMediaType() {
        return mediaType;
    }

    public String getSrcPic() {
        return srcPic;
    }

    public String getThumbPic() {
        return thumbPic;
    }

    public String getVideo() {
        return video;
    }

    public String getVideoScreenshot() {
        return videoScreenshot;
    }

    public String getFaqTitle() {
        return faqTitle;
    }

    public int getFaqId() {
        return faqId;
    }

    public String getGameRole() {
        return gameRole;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public String getUserIdentity() {
        return userIdentity;
    }
}
