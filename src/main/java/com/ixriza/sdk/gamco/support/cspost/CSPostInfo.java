package com.ixriza.sdk.gamco.support.cspost;

import com.google.gson.Gson;

/** A customer-support issue (post) of the user. */
public class CSPostInfo {
    public static CSPostInfo parsePost(String json) {
        return new Gson().fromJson(json, CSPostInfo.class);
    }

    private int id;
    private int unreadMsgCount;
    private String fromGm;
    private String content;
    private long createdTime;
    private int state;
    private int evaluateResult;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUnreadMsgCount() {
        return unreadMsgCount;
    }

    public void setUnreadMsgCount(int unreadMsgCount) {
        this.unreadMsgCount = unreadMsgCount;
    }

    public String getFromGm() {
        return fromGm;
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

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getEvaluateResult() {
        return evaluateResult;
    }
}
