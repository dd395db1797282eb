package com.ixriza.sdk.gamco.social.board.model;

import com.ixriza.sdk.gamco.model.listitem.CommunityMainListItem;

/** A board row of the community home. */
public class BoardBriefInfo implements CommunityMainListItem {
    private long id;
    private String name;
    private String type;
    private long postCount;
    private long newPostCount;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public long getPostCount() {
        return postCount;
    }

    public void setPostCount(long postCount) {
        this.postCount = postCount;
    }

    public long getNewPostCount() {
        return newPostCount;
    }

    public void setNewPostCount(long newPostCount) {
        this.newPostCount = newPostCount;
    }
}
