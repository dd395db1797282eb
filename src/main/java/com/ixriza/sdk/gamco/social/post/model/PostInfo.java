package com.ixriza.sdk.gamco.social.post.model;

import java.io.Serializable;
import java.util.List;

/** A community post as the server sends it. */
public class PostInfo implements Serializable {
    public static final String ACTION_TYPE_DELETE = "delete";
    public static final String ACTION_TYPE_EDIT = "edit";
    public static final String ACTION_TYPE_REPORT = "report";

    public boolean hasVideo() {
        return video != null && video.length() > 0;
    }

    private long id;
    private long boardId;
    private String content;
    private boolean isLike;
    private int likeCount;
    private int commentCount;
    private long createTime;
    private String nickname;
    private String avatar;
    private String identity;
    private boolean isSticky;
    private List<PictureSetInfo> pictures;
    private String video;
    private String shareUrl;
    private List<String> actionTypes;
    private String pasteContent;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getBoardId() {
        return boardId;
    }

    public void setBoardId(long boardId) {
        this.boardId = boardId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean getIsLike() {
        return isLike;
    }

    public void setIsLike(boolean isLike) {
        this.isLike = isLike;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getIdentity() {
        return identity;
    }

    public boolean getIsSticky() {
        return isSticky;
    }

    public List<PictureSetInfo> getPictures() {
        return pictures;
    }

    public String getVideo() {
        return video;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public List<String> getActionTypes() {
        return actionTypes;
    }

    public String getPasteContent() {
        return pasteContent;
    }

    public void setPasteContent(String pasteContent) {
        this.pasteContent = pasteContent;
    }
}
