package com.ixriza.sdk.gamco.base.recyclerview;

import java.util.List;

/**
 * One page of a paged list as the server sends it. Subclasses hold the list and the end flag
 * (their own fields, so that Gson sees each name once).
 */
public abstract class PageDataWrapper<T> {
    private int pageIndex;
    private String snapId;

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public String getSnapId() {
        return snapId;
    }

    public void setSnapId(String snapId) {
        this.snapId = snapId;
    }

    public abstract List<T> getList();

    public abstract boolean isEnd();
}
