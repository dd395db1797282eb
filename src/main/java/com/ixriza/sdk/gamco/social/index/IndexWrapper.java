package com.ixriza.sdk.gamco.social.index;

import com.ixriza.sdk.gamco.base.recyclerview.PageDataWrapper;
import com.ixriza.sdk.gamco.social.board.model.BoardBriefInfo;
import com.ixriza.sdk.gamco.social.post.model.PostInfo;
import java.util.List;

/** One page of the community home: boards (first page), posts and unread counts. */
public class IndexWrapper extends PageDataWrapper<Object> {
    private int isEnd;

    @Override
    public boolean isEnd() {
        return isEnd == 1;
    }

    private int communityMsgCount;
    private int supportMsgCount;
    private List<PostInfo> postList;
    private List<BoardBriefInfo> boardList;
    private List<Object> list;

    public int getCommunityMsgCount() {
        return communityMsgCount;
    }

    public int getSupportMsgCount() {
        return supportMsgCount;
    }

    public List<PostInfo> getPostList() {
        return postList;
    }

    public List<BoardBriefInfo> getBoardList() {
        return boardList;
    }

    public List<Object> getList() {
        return list;
    }

    public void setList(List<Object> list) {
        this.list = list;
    }
}
