package com.ixriza.sdk.gamco.social.board.model;

import java.util.List;

/** All boards, by category. */
public class AllBoardsWrapper {
    private List<CategoryInfo> categoryList;

    public List<CategoryInfo> getCategoryList() {
        return categoryList;
    }
}
