package com.ixriza.sdk.gamco.social.post.comment;

import com.ixriza.sdk.gamco.base.recyclerview.PageDataWrapper;
import java.util.List;

/** One page of a post's comments. */
public class CommentWrapper extends PageDataWrapper<CommentInfo> {
    private int isEnd;

    @Override
    public List<CommentInfo> getList() {
        return commentList;
    }

    @Override
    public boolean isEnd() {
        return isEnd == 1;
    }

    private List<CommentInfo> commentList;

    public List<CommentInfo> getCommentList() {
        return commentList;
    }
}
