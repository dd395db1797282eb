package com.ixriza.sdk.gamco.common.vieworiginal;

import java.io.Serializable;

/** Which post a picture opened in OriginalPictureActivity belongs to, for its events. */
public class EventParameter implements Serializable {
    private String source;
    private long postId;
    private long boardId;

    public static EventParameter create(String source, long postId, long boardId) {
        EventParameter parameter = new EventParameter();
        parameter.source = source;
        parameter.postId = postId;
        parameter.boardId = boardId;
        return parameter;
    }

    public String getSource() {
        return source;
    }

    public long getPostId() {
        return postId;
    }

    public long getBoardId() {
        return boardId;
    }
}
