package com.ixriza.sdk.gamco.model.listitem;

/** A row of the community lists (boards, labels). */
public interface CommunityMainListItem {
}
