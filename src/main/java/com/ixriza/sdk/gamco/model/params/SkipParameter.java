package com.ixriza.sdk.gamco.model.params;

import java.io.Serializable;

/** What the partner community app opens when the SDK starts it: action 1 gifts, 2 a board. */
public class SkipParameter implements Serializable {
    private String userId;
    private int action;
    private long boardId;
    private String boardName;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public long getBoardId() {
        return boardId;
    }

    public void setBoardId(long boardId) {
        this.boardId = boardId;
    }

    public String getBoardName() {
        return boardName;
    }

    public void setBoardName(String boardName) {
        this.boardName = boardName;
    }
}
