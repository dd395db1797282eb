package com.ixriza.sdk.im.base.notice.entity;

/**
 * A received notice (parsed by Gson): type 0 is a full-server broadcast by a player, any other
 * type a system notice (1 announcement, 2 system message).
 */
public class NoticeInfo {
    private int noticeType;
    private String message;
    private boolean closeable;
    private String nickName;
    private String abbr;

    public int getNoticeType() {
        return noticeType;
    }

    public String getMessage() {
        return message;
    }

    public boolean isCloseable() {
        return closeable;
    }

    public String getNickName() {
        return nickName;
    }

    public String getAbbr() {
        return abbr;
    }
}
