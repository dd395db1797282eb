package com.ixriza.sdk.gamco.support.session;

import com.ixriza.sdk.gamco.support.cspost.CSPostInfo;
import java.util.List;

/** One page of a customer-support chat and its issue. */
public class CSSessionWrapper {
    private int isEnd;

    public boolean isEnd() {
        return isEnd == 1;
    }

    private int pageIndex;
    private CSPostInfo support;
    private List<CSSessionInfo> msgs;

    public int getPageIndex() {
        return pageIndex;
    }

    public CSPostInfo getSupport() {
        return support;
    }

    public List<CSSessionInfo> getMsgs() {
        return msgs;
    }
}
