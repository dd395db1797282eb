/*
 * A single callback carrying a status code, a list of FacebookFriend entries and a message.
 */
package com.ixriza.sdk.share;

import java.util.List;

public interface OnFBFriendsCallBack {
    void onComplete(int code, List<FacebookFriend> facebookFriendInfoList, String msg);
}
