/*
 * Abstract callback for a comment-list request: GsonDataHandler parses the reply into a
 * CommentWrapper, and this class splits it into paging values and the list of comments.
 */
package com.ixriza.sdk.gamco.social.post.comment;

import com.ixriza.sdk.common.http.GsonDataHandler;
import com.ixriza.sdk.common.http.SdkResponseConfig;

import java.util.List;

public abstract class CommentListHandler extends GsonDataHandler<CommentWrapper> {

    public CommentListHandler(String option, SdkResponseConfig config) {
        super(option, config);
    }

    public CommentListHandler(String option) {
        super(option);
    }

    @Override
    protected void onRealSuccess(CommentWrapper replyWrapper) {
        // Paging state is delivered before the data, so a subclass already knows pageIndex, isEnd
        // and snapId when it handles the list.
        onGetPostReplyConfig(replyWrapper.getPageIndex(), replyWrapper.isEnd(), replyWrapper.getSnapId());
        onGetPostReplyData(replyWrapper.getCommentList());
    }

    protected abstract void onGetPostReplyData(List<CommentInfo> list);

    protected abstract void onGetPostReplyConfig(int pageIndex, boolean isEnd, String snapId);
}
