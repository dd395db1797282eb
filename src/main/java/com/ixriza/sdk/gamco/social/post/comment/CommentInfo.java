package com.ixriza.sdk.gamco.social.post.comment;


/** A comment on a post. */
public class CommentInfo {
    private long id;
    private boolean isOwnComment;
    private String nickname;
    private String atNickname;
    private String avatar;
    private String userAvatar;
    private String content;
    private long createTime;
    private String identity;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public boolean getIsOwnComment() {
        return isOwnComment;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAtNickname() {
        return atNickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getIdentity() {
        return identity;
    }
}
