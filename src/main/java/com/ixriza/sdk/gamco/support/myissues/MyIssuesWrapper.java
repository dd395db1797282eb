/*
 * Carries one page of posts for the issues list through the PageDataWrapper contract, along with
 * an unread message count and an end-of-data flag. getList returns the same list as getSupports,
 * and isEnd reports whatever setEnd last stored.
 */
package com.ixriza.sdk.gamco.support.myissues;

import com.ixriza.sdk.gamco.base.recyclerview.PageDataWrapper;
import com.ixriza.sdk.gamco.support.cspost.CSPostInfo;

import java.util.List;

public class MyIssuesWrapper<T> extends PageDataWrapper {
    private List<CSPostInfo> supports;
    private int msgCount;
    private boolean isEnd;

    public int getMsgCount() {
        return msgCount;
    }

    public void setMsgCount(int msgCount) {
        this.msgCount = msgCount;
    }

    public void setSupports(List<CSPostInfo> supports) {
        this.supports = supports;
    }

    public List<CSPostInfo> getSupports() {
        return supports;
    }

    public void setEnd(boolean end) {
        this.isEnd = end;
    }

    @Override
    public boolean isEnd() {
        return isEnd;
    }

    /**
     * Returns the raw list type; callers that need typed elements use getSupports.
     */
    @Override
    public List getList() {
        return supports;
    }
}
