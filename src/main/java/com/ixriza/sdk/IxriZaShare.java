/*
 * Static entry points for Facebook features: joined and all friends, authorization, game requests
 * and link sharing. The friend, auth and invite calls first register their callback with
 * ShareCallBackManager and then start the FacebookApi request, so the callback is in place when
 * the result comes back. The link share passes its callback straight to FacebookApi.
 * onFacebookShareResult forwards the host activity's result data to FacebookApi.
 */
package com.ixriza.sdk;

import android.app.Activity;
import android.content.Intent;

import com.ixriza.sdk.gamco.account.facebook.FacebookApi;
import com.ixriza.sdk.share.OnFBAuthCallBack;
import com.ixriza.sdk.share.OnFBFriendsCallBack;
import com.ixriza.sdk.share.OnFBInviteCallBack;
import com.ixriza.sdk.share.OnFBShareCallBack;
import com.ixriza.sdk.share.ShareCallBackManager;

import java.util.List;

public class IxriZaShare {
    public static void getFBJoinedFriends(final OnFBFriendsCallBack onFacebookFriendsCallBack) {
        // The callback is registered before the request starts; getFBAllFriends uses the same
        // setter, so both friend calls report through the friends callback registered last.
        ShareCallBackManager.getInstance().setOnFBFriendsCallBack(onFacebookFriendsCallBack);
        FacebookApi.getInstance().getJoinedFriends();
    }

    public static void getFBAllFriends(String afterCursor, OnFBFriendsCallBack onFacebookFriendsCallBack) {
        ShareCallBackManager.getInstance().setOnFBFriendsCallBack(onFacebookFriendsCallBack);
        FacebookApi.getInstance().getAllFriends(afterCursor);
    }

    public static void authorizationByFB(final Activity activity, final OnFBAuthCallBack onFBAuthCallBack) {
        ShareCallBackManager.getInstance().setOnFBAuthCallBack(onFBAuthCallBack);
        FacebookApi.getInstance().authorization(activity);
    }

    //邀请Facebook好友帮助，发送GameRequest
    public static void callHelpByFB(String message, List<String> helpFriendIds, OnFBInviteCallBack onFBInviteCallBack) {
        ShareCallBackManager.getInstance().setOnFBInviteCallBack(onFBInviteCallBack);
        FacebookApi.getInstance().sendGameRequest(message, helpFriendIds);
    }

    public static void onFacebookShareResult(int requestCode, int resultCode, Intent data) {
        FacebookApi.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Unlike the other calls, the callback is not stored in ShareCallBackManager but passed
     * directly to customShare.
     */
    public static void shareFacebookLinkContent(Activity activity, String contentUrl, String contentTitle, String imageUrl, String contentDescription, OnFBShareCallBack callBack) {
        FacebookApi.getInstance().customShare(activity, contentUrl, contentTitle, imageUrl, contentDescription, callBack);
    }
}
