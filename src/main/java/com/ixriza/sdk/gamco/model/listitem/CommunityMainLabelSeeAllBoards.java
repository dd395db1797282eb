package com.ixriza.sdk.gamco.model.listitem;

/** The "see all boards" row under the boards of the community home. */
public class CommunityMainLabelSeeAllBoards implements CommunityMainListItem {
}
