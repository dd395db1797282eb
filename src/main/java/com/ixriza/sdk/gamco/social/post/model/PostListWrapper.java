/*
 * Holds one page of post-list results for the paged-list base class. getList supplies the page's
 * items and isEnd marks the last page. It also carries separate latest and popular post lists
 * alongside the page.
 */
package com.ixriza.sdk.gamco.social.post.model;

import com.ixriza.sdk.gamco.base.recyclerview.PageDataWrapper;

import java.util.List;

public class PostListWrapper extends PageDataWrapper<Object> {
    /**
     * An int flag, not a boolean: only 1 means the last page, and any other value, including the
     * default 0, means more pages follow.
     */
    private int isEnd;
    private List<Object> list;
    private List<PostInfo> latestPostList;
    private List<PostInfo> popularPostList;

    public void setList(List<Object> list) {
        this.list = list;
    }

    @Override
    public List<Object> getList() {
        return list;
    }

    @Override
    public boolean isEnd() {
        return isEnd == 1;
    }

    public List<PostInfo> getLatestPostList() {
        return latestPostList;
    }

    public void setLatestPostList(List<PostInfo> latestPostList) {
        this.latestPostList = latestPostList;
    }

    public List<PostInfo> getPopularPostList() {
        return popularPostList;
    }

    public void setPopularPostList(List<PostInfo> popularPostList) {
        this.popularPostList = popularPostList;
    }
}
