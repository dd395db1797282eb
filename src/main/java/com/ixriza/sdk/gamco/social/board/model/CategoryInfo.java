package com.ixriza.sdk.gamco.social.board.model;

import java.util.List;

/** A category of boards. */
public class CategoryInfo {
    private String name;
    private List<BoardInfo> boardList;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<BoardInfo> getBoardList() {
        return boardList;
    }
}
