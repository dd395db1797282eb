/*
 * Wraps the Facebook SDK for the game SDK as a lazily created singleton. One CallbackManager is
 * shared by the login callback, the game-request dialog and every share dialog, so initFacebookApi
 * must run before any login, share or request, and the host activity must forward its results
 * through onActivityResult. A login result goes either to the listener passed to a login method or
 * to the auth callback in ShareCallBackManager, chosen by the isOnlyAuth flag that the starting
 * method sets. Friend lookups first ask the SDK server for joined and unjoined friends and keep
 * both lists in fields. The Graph invitable_friends pages then merge those lists into what they
 * return, and all results go to callbacks held in ShareCallBackManager.
 */
package com.ixriza.sdk.gamco.account.facebook;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.ShareApi;
import com.facebook.share.Sharer;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.GameRequestDialog;
import com.facebook.share.widget.ShareDialog;
import com.ixriza.sdk.R;
import com.ixriza.sdk.base.utils.LogUtil;
import com.ixriza.sdk.common.global.Global;
import com.ixriza.sdk.common.http.SdkResponseConfig;
import com.ixriza.sdk.common.http.SdkResponseHandler;
import com.ixriza.sdk.common.utils.ToastUtil;
import com.ixriza.sdk.gamco.SdkActivityManager;
import com.ixriza.sdk.gamco.account.AccountManager;
import com.ixriza.sdk.gamco.account.base.AccountInfo;
import com.ixriza.sdk.share.FacebookFriend;
import com.ixriza.sdk.share.OnFBAuthCallBack;
import com.ixriza.sdk.share.OnFBFriendsCallBack;
import com.ixriza.sdk.share.OnFBInviteCallBack;
import com.ixriza.sdk.share.OnFBShareCallBack;
import com.ixriza.sdk.share.ShareCallBackManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FacebookApi {

    private static final String TAG = FacebookApi.class.getName();

    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a
     * half-built instance.
     */
    private volatile static FacebookApi instance = null;

    /**
     * Created in initFacebookApi and fed by onActivityResult; every callback in this class is
     * registered on it, so it must exist before onActivityResult or any share is called.
     */
    private CallbackManager callbackManager;

    /**
     * Token from the most recent successful login in either mode, overwritten on each success and
     * never cleared here.
     */
    private String mFacekBookToken = null;

    /**
     * Read permissions asked for by both facebookLogin and authorization, filled once in the
     * static block below.
     */
    private static List<String> PERMISSION = new ArrayList<>();
    /**
     * Checked against the current token in customShare and requested alone by
     * facebookLoginWithPublishPermissions.
     */
    private static String FACEBOOK_PERMISSION_PUBLISH_ACTIONS = "publish_actions";
    /**
     * Receives the token of the next normal login; each login method replaces it, authorization
     * leaves it as it is, and nothing sets it back to null.
     */
    private onFacebookLoginListener listener = null;

    /**
     * Chooses where a login result goes. When true, it goes to the OnFBAuthCallBack in
     * ShareCallBackManager. When false, it goes to listener. authorization sets it to true and
     * both logins set it to false.
     */
    private boolean isOnlyAuth = false;

    /**
     * Built once in initFacebookApi so its callback is already registered when sendGameRequest
     * shows it.
     */
    private GameRequestDialog requestDialog;

    static {
        PERMISSION.add("public_profile");
        PERMISSION.add("user_friends");
    }

    private FacebookApi() {
    }

    public static FacebookApi getInstance() {
        // The first check skips the lock once the instance exists; the second, inside the lock,
        // stops two threads that both saw null from each building one.
        if (instance == null) {
            synchronized (FacebookApi.class) {
                if (instance == null) {
                    instance = new FacebookApi();
                }
            }
        }
        return instance;
    }

    /**
     * Calling this again replaces callbackManager and the request dialog, so dialogs registered on
     * the previous manager no longer get results through onActivityResult.
     */
    public void initFacebookApi(final Activity activity) {
        // The SDK is initialized before the callback manager and dialogs are built on it, and gets
        // the application context instead of the activity.
        FacebookSdk.sdkInitialize(activity.getApplicationContext());
        callbackManager = CallbackManager.Factory.create();
        initLoginManager(activity);
        initRequestDialog(activity);
    }

    /**
     * Registers one callback for every login started through LoginManager; the activity captured
     * here is used for toasts even when a later login is started from a different activity.
     */
    private void initLoginManager(final Activity activity) {
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        // The token is stored before the flag is checked, so it is kept in both
                        // auth mode and normal mode.
                        mFacekBookToken = loginResult.getAccessToken().getToken();
                        Log.v(TAG, "FacebookAccessToken received");
                        // In auth mode only the auth callback hears of the success; listener is
                        // not called even if one is still set from an earlier login.
                        if (isOnlyAuth) {
                            OnFBAuthCallBack onFBAuthCallBack = ShareCallBackManager.getInstance().getOnFBAuthCallBack();
                            if (onFBAuthCallBack != null) {
                                onFBAuthCallBack.onSuccess();
                            }
                        } else {
                            if (listener != null) {
                                // An empty token shows the connection-failed toast instead of
                                // calling the listener; with no listener at all nothing happens,
                                // not even the toast.
                                if (!TextUtils.isEmpty(mFacekBookToken)) {
                                    listener.onLoginSuccess(mFacekBookToken);
                                } else {
                                    ToastUtil.showToastShort(activity, R.string.sdk_facebook_connection_failed_message);
                                }
                            }
                        }
                    }

                    @Override
                    public void onCancel() {
                        // A cancelled login is reported only in auth mode; a cancelled normal
                        // login reaches no one, since onFacebookLoginListener has no cancel
                        // method.
                        OnFBAuthCallBack onFBAuthCallBack = ShareCallBackManager.getInstance().getOnFBAuthCallBack();
                        if (onFBAuthCallBack != null) {
                            if (isOnlyAuth) {
                                onFBAuthCallBack.onCancel();
                            }
                        }
                    }

                    @Override
                    public void onError(FacebookException exception) {
                        exception.printStackTrace();
                        // On an authorization error any current token is logged out, so the next
                        // attempt begins with no current token.
                        if (exception instanceof FacebookAuthorizationException) {
                            if (AccessToken.getCurrentAccessToken() != null) {
                                LoginManager.getInstance().logOut();
                            }
                        }
                        // The toast shows in both modes, but onFailed reaches the auth callback
                        // only in auth mode.
                        ToastUtil.showToastShort(activity, R.string.sdk_facebook_connection_failed_message);
                        OnFBAuthCallBack onFBAuthCallBack = ShareCallBackManager.getInstance().getOnFBAuthCallBack();
                        if (onFBAuthCallBack != null) {
                            if (isOnlyAuth) {
                                onFBAuthCallBack.onFailed();
                            }
                        }
                    }
                }
        );
    }

    /**
     * Invite results go to whichever OnFBInviteCallBack ShareCallBackManager holds when the dialog
     * finishes, not the one present when it was shown.
     */
    private void initRequestDialog(Activity activity) {
        requestDialog = new GameRequestDialog(activity);
        requestDialog.registerCallback(
                callbackManager,
                new FacebookCallback<GameRequestDialog.Result>() {
                    public void onSuccess(GameRequestDialog.Result result) {
                        String id = result.getRequestId();
                        LogUtil.v(TAG, "发送FB邀请成功,RequestId=" + id);
                        // Success is reported even though the request id is only logged and not
                        // passed on.
                        OnFBInviteCallBack onFBInviteCallBack = ShareCallBackManager.getInstance().getOnFBInviteCallBack();
                        if (onFBInviteCallBack != null) {
                            onFBInviteCallBack.onSuccess();
                        }
                    }

                    public void onCancel() {
                        OnFBInviteCallBack onFBInviteCallBack = ShareCallBackManager.getInstance().getOnFBInviteCallBack();
                        if (onFBInviteCallBack != null) {
                            onFBInviteCallBack.onCancel();
                        }
                    }

                    @Override
                    public void onError(FacebookException error) {
                        OnFBInviteCallBack onFBInviteCallBack = ShareCallBackManager.getInstance().getOnFBInviteCallBack();
                        if (onFBInviteCallBack != null) {
                            onFBInviteCallBack.onFailed(error);
                        }
                    }
                }
        );
    }

    /**
     * @param contentTitle 内容标题
     * @param imageUrl     图片URL
     * @param contentDes   内容描述
     * @param callBack
     */
    public void share(final Activity activity, String link, String contentTitle, String imageUrl,
                      String contentDes, final OnFBShareCallBack callBack) {

        // When the SDK says a link share cannot be shown, the method returns without calling
        // callBack at all.
        if (ShareDialog.canShow(ShareLinkContent.class)) {
            ShareLinkContent linkContent = new ShareLinkContent.Builder()
                    .setContentTitle(contentTitle)
                    .setContentDescription(contentDes)
                    .setContentUrl(Uri.parse(link))
                    .setImageUrl(Uri.parse(imageUrl))
                    .build();
            // A new dialog is registered on the shared callbackManager for every call; its result
            // arrives only through onActivityResult.
            ShareDialog shareDialog = new ShareDialog(activity);
            shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
                @Override
                public void onSuccess(Sharer.Result result) {
                    // A success that carries no post id is reported as a cancel, so onShareSuccess
                    // fires only when Facebook returned a post id.
                    if (result != null && result.getPostId() != null) {
                        if (callBack != null) {
                            callBack.onShareSuccess();
                        }
                    } else {
                        if (callBack != null) {
                            callBack.onShareCancel();
                        }
                    }
                }

                @Override
                public void onCancel() {
                    if (callBack != null) {
                        callBack.onShareCancel();
                    }
                }

                @Override
                public void onError(FacebookException error) {
                    if (callBack != null) {
                        callBack.onShareFailed();
                    }
                }
            });
            if (shareDialog != null) {
                // The feed mode is requested explicitly rather than leaving the dialog to choose
                // one.
                shareDialog.show(linkContent, ShareDialog.Mode.FEED);
            } else {
                ToastUtil.showToastShort(Global.appContext, R.string.sdk_server_error_tooltip);
            }
        }
    }

    /**
     * Facebook登录，不需要检查Publish权限
     *
     * @param activity
     * @param listener
     */
    public void facebookLogin(Activity activity, onFacebookLoginListener listener) {
        // Replaces any earlier listener; the login callback from initLoginManager later calls it
        // with the token.
        this.listener = listener;
        isOnlyAuth = false;
        // Any current token is logged out first, so the login starts with no current session and
        // the result comes from a fresh sign-in.
        if (AccessToken.getCurrentAccessToken() != null) {
            LoginManager.getInstance().logOut();
        }
        // The result arrives asynchronously through onActivityResult and the callback registered
        // in initLoginManager.
        LoginManager.getInstance().logInWithReadPermissions(activity, PERMISSION);
    }

    /**
     * Facebook登录，Publish权限
     *
     * @param activity
     * @param listener
     */
    public void facebookLoginWithPublishPermissions(Activity activity, onFacebookLoginListener listener) {
        // Same routing as facebookLogin: the listener gets the token through the shared login
        // callback.
        this.listener = listener;
        isOnlyAuth = false;
        if (AccessToken.getCurrentAccessToken() != null) {
            LoginManager.getInstance().logOut();
        }
        // Only the publish permission is asked for; the read permissions in PERMISSION are not
        // requested by this login.
        List<String> permissions = new ArrayList<>();
        permissions.add(FACEBOOK_PERMISSION_PUBLISH_ACTIONS);
        LoginManager.getInstance().logInWithPublishPermissions(activity, permissions);
    }

    public void customShare(final Activity activity, String link, String contentTitle, String
            imageUrl, String contentDes, OnFBShareCallBack callBack) {
        final FacebookShareInfo facebookShareInfo = new FacebookShareInfo();
        facebookShareInfo.setContentUrl(link);
        facebookShareInfo.setContentTitle(contentTitle);
        facebookShareInfo.setImageUrl(imageUrl);
        facebookShareInfo.setContentDescription(contentDes);
        // The callback is stored in ShareCallBackManager instead of being handed on, because the
        // share screen opened below receives only facebookShareInfo.
        ShareCallBackManager.getInstance().setOnFBShareCallBack(callBack);

        AccessToken token = AccessToken.getCurrentAccessToken();
        // The share screen opens at once only when a current token has a non-empty user id and
        // already holds the publish permission; otherwise a publish login runs first and opens it
        // on success. If that login fails or is cancelled, no share screen opens and the stored
        // callback is not called from here.
        if (token != null && !TextUtils.isEmpty(token.getUserId()) && token.getPermissions().contains(FACEBOOK_PERMISSION_PUBLISH_ACTIONS)) {
            SdkActivityManager.openFacebookShareActivity(activity, facebookShareInfo);
        } else {
            List<String> permissions = new ArrayList<>();
            permissions.add(FACEBOOK_PERMISSION_PUBLISH_ACTIONS);
            facebookLoginWithPublishPermissions(activity, new onFacebookLoginListener() {
                @Override
                public void onLoginSuccess(String accessToken) {
                    SdkActivityManager.openFacebookShareActivity(activity, facebookShareInfo);
                }
            });
        }
    }

    /**
     * Posts straight through ShareApi with the current login and shows no dialog; unlike the
     * dialog share it also attaches the message from facebookShareInfo and passes the result
     * directly to the given callback.
     */
    public void share(final FacebookShareInfo facebookShareInfo, final FacebookCallback<Sharer.Result> callback) {
        ShareLinkContent linkContent = new ShareLinkContent.Builder()
                .setContentTitle(facebookShareInfo.getContentTitle())
                .setContentDescription(facebookShareInfo.getContentDescription())
                .setContentUrl(Uri.parse(facebookShareInfo.getContentUrl()))
                .setImageUrl(Uri.parse(facebookShareInfo.getImageUrl()))
                .build();

        ShareApi shareApi = new ShareApi(linkContent);
        shareApi.setMessage(facebookShareInfo.getShareMessage());
        shareApi.share(callback);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Must be called from the host activity's onActivityResult after initFacebookApi;
        // callbackManager routes each result to the login, game-request or share callback
        // registered on it.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Only success is reported; failed and cancelled normal logins never reach an implementation.
     */
    public interface onFacebookLoginListener {
        void onLoginSuccess(String accessToken);
    }

    /**
     * Filled by getJoinedFriends and read by getAllFriends, so getJoinedFriends must finish before
     * the first page is fetched for that page to start with joined friends.
     */
    private List<FacebookFriend> joinedFriends = new ArrayList<>();

    /**
     * Unjoined friends from the SDK server, appended by getAllFriends to every page while the list
     * is not empty.
     */
    private List<FacebookFriend> unJoinedFriends = new ArrayList<>();

    /**
     * 获取已参加和未参加的Facebook好友，回调返回已参加好友
     */
    public void getJoinedFriends() {
        // The callback is read once here, so one set after this call does not receive this result.
        final OnFBFriendsCallBack onFBFriendsCallBack = ShareCallBackManager.getInstance().getOnFBFriendsCallBack();
        AccountInfo accountInfo = AccountManager.getInstance().getCurrentLoginAccount();
        // onComplete codes: 2 when there is no login account or its fbname is empty, 3 when there
        // is no current Facebook token, 1 after a full parse, 4 on parse, server or network
        // failure.
        if (accountInfo != null && !TextUtils.isEmpty(accountInfo.getFbname())) {
            if (AccessToken.getCurrentAccessToken() == null) {
                if (onFBFriendsCallBack != null) {
                    onFBFriendsCallBack.onComplete(3, null, null);
                }
            } else {
                // The server call is made with the current token's string; its response is parsed
                // in onRealSuccess below.
                SdkResponseConfig config = new SdkResponseConfig(true);
                FacebookManager.getInstance().getFBAppFriends(Global.appContext,
                        AccessToken.getCurrentAccessToken().getToken(),
                        new SdkResponseHandler("获取Facebook好友列表", config) {
                            @Override
                            protected void onRealSuccess(String jsonString) {
                                super.onRealSuccess(jsonString);
                                try {
                                    // Both lists are cleared before parsing, so a parse that stops
                                    // part way leaves them holding only the entries read so far,
                                    // and code 4 then passes that partial joined list.
                                    joinedFriends.clear();
                                    unJoinedFriends.clear();
                                    JSONObject result = new JSONObject(jsonString);
                                    // getJSONArray throws if either key is missing, which ends in
                                    // the catch with code 4.
                                    JSONArray users = result.getJSONArray("users");//已经参加用户列表
                                    JSONArray notUsers = result.getJSONArray("notUsers");//未参加用户列表
                                    for (int i = 0; i < users.length(); i++) {
                                        JSONObject json = users.getJSONObject(i);
                                        // Each entry must carry all four string fields; one
                                        // missing field throws and stops parsing at that entry.
                                        String userid = json.getString("userid");
                                        String fbid = json.getString("fbid");
                                        String fbname = json.getString("fbname");
                                        String fbavatar = json.getString("fbavatar");

                                        FacebookFriend facebookFriend = new FacebookFriend();
                                        facebookFriend.setUserId(userid);
                                        facebookFriend.setFacebookId(fbid);
                                        facebookFriend.setNickname(fbname);
                                        facebookFriend.setAvatar(fbavatar);
                                        joinedFriends.add(facebookFriend);
                                    }
                                    for (int i = 0; i < notUsers.length(); i++) {
                                        JSONObject json = notUsers.getJSONObject(i);
                                        String userid = json.getString("userid");
                                        String fbid = json.getString("fbid");
                                        String fbname = json.getString("fbname");
                                        String fbavatar = json.getString("fbavatar");

                                        FacebookFriend facebookFriend = new FacebookFriend();
                                        facebookFriend.setUserId(userid);
                                        facebookFriend.setFacebookId(fbid);
                                        facebookFriend.setNickname(fbname);
                                        facebookFriend.setAvatar(fbavatar);
                                        unJoinedFriends.add(facebookFriend);
                                    }
                                    if (onFBFriendsCallBack != null) {
                                        // Only the joined list is passed back; the unjoined list
                                        // stays in its field for getAllFriends to append.
                                        onFBFriendsCallBack.onComplete(1,
                                                joinedFriends, null);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    if (onFBFriendsCallBack != null) {
                                        onFBFriendsCallBack.onComplete(4,
                                                joinedFriends, null);
                                    }
                                }
                            }

                            @Override
                            protected void onServerError(String errorCode, String errorMsg) {
                                super.onServerError(errorCode, errorMsg);
                                if (onFBFriendsCallBack != null) {
                                    onFBFriendsCallBack.onComplete(4,
                                            null, null);
                                }
                            }

                            @Override
                            public void onFailure(int statusCode, Header[] headers,
                                                  String responseString, Throwable throwable) {
                                super.onFailure(statusCode, headers, responseString, throwable);
                                if (onFBFriendsCallBack != null) {
                                    onFBFriendsCallBack.onComplete(4,
                                            null, null);
                                }
                            }
                        });
            }
        } else {
            if (onFBFriendsCallBack != null) {
                onFBFriendsCallBack.onComplete(2,
                        null, null);
            }
        }
    }

    /**
     * @param afterCursor 传递null默认从第一页加载
     */
    public void getAllFriends(final String afterCursor) {
        final OnFBFriendsCallBack onFBFriendsCallBack = ShareCallBackManager.getInstance().getOnFBFriendsCallBack();
        AccountInfo accountInfo = AccountManager.getInstance().getCurrentLoginAccount();
        // Same checks and codes 2 and 3 as getJoinedFriends before any request is made.
        if (accountInfo != null && !TextUtils.isEmpty(accountInfo.getFbname())) {
            if (AccessToken.getCurrentAccessToken() == null) {
                if (onFBFriendsCallBack != null) {
                    onFBFriendsCallBack.onComplete(3, null, null);
                }
            } else {
                Bundle requestParamter = new Bundle();
                // A non-empty cursor continues after that page; null or empty starts at the first
                // page. Each page asks for at most 200 friends.
                if (!TextUtils.isEmpty(afterCursor)) {
                    requestParamter.putString("after", afterCursor);
                }
                requestParamter.putInt("limit", 200);

                // Fetches the current user's invitable_friends edge from the Graph API; the
                // callback runs when the response arrives.
                GraphRequest mGraphRequest = new GraphRequest(
                        AccessToken.getCurrentAccessToken(),
                        "/" + AccessToken.getCurrentAccessToken().getUserId() + "/invitable_friends",
                        requestParamter,
                        HttpMethod.GET,
                        new GraphRequest.Callback() {
                            public void onCompleted(GraphResponse response) {
                                try {
                                    LogUtil.v(TAG, response.toString());
                                    JSONObject jsonObject = response.getJSONObject();
                                    String nextCursor = null;

                                    if (jsonObject != null) {
                                        JSONArray datas = jsonObject.getJSONArray("data");
                                        List<FacebookFriend> friends = new ArrayList<FacebookFriend>();
                                        for (int i = 0; i < datas.length(); i++) {
                                            JSONObject json = datas.getJSONObject(i);
                                            // Entries here come from Facebook, so each gets a null
                                            // user id and its avatar comes from picture.data.url.
                                            String id = json.getString("id");
                                            String name = json.getString("name");
                                            JSONObject data = json.getJSONObject("picture").getJSONObject("data");
                                            String avatar = data.getString("url");
                                            FacebookFriend friend = new FacebookFriend();
                                            friend.setAvatar(avatar);
                                            friend.setFacebookId(id);
                                            friend.setUserId(null);
                                            friend.setNickname(name);
                                            friends.add(friend);
                                        }

                                        // nextCursor stays null unless paging has a next link, so
                                        // a null cursor tells the caller this is the last page;
                                        // with next present, the after value is read from
                                        // paging.cursors.
                                        if (jsonObject.has("paging")) {
                                            JSONObject paging = jsonObject.getJSONObject("paging");
                                            JSONObject cursors = paging.getJSONObject("cursors");
                                            if (paging.has("next")) {
                                                nextCursor = cursors.getString("after");
                                            }
                                        }

                                        // Joined friends go first only when afterCursor is null;
                                        // an empty-string cursor also loads the first page but
                                        // skips this step.
                                        if (afterCursor == null) {
                                            friends.addAll(0, joinedFriends);
                                        }
                                        // Unjoined friends are appended to every page, not only
                                        // the first. Example: with 2 joined, 3 unjoined and 200
                                        // Graph friends, page one returns 205 entries ordered
                                        // joined, Graph, unjoined, and page two returns its Graph
                                        // friends plus the same 3 unjoined.
                                        if (!unJoinedFriends.isEmpty()) {
                                            friends.addAll(unJoinedFriends);
                                        }
                                        if (onFBFriendsCallBack != null) {
                                            onFBFriendsCallBack.onComplete(
                                                    1,
                                                    friends, nextCursor);
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    if (onFBFriendsCallBack != null) {
                                        onFBFriendsCallBack.onComplete(
                                                4,
                                                null, null);
                                    }
                                }
                            }
                        }
                );
                // Runs in the background; this method returns before any result is delivered.
                mGraphRequest.executeAsync();
            }
        } else {
            if (onFBFriendsCallBack != null) {
                onFBFriendsCallBack.onComplete(2,
                        null, null);
            }
        }
    }

    public void sendGameRequest(String message, List<String> helpFriendIds) {
        // Does nothing for an empty message or an empty id list; helpFriendIds must not be null.
        if (TextUtils.isEmpty(message) || helpFriendIds.isEmpty()) {
            return;
        }
        StringBuilder builder = new StringBuilder();
        // Ids are joined with commas and no spaces: ["11", "22"] becomes "11,22".
        for (int i = 0; i < helpFriendIds.size(); i++) {
            String facebookId = helpFriendIds.get(i);
            if (i > 0) {
                builder.append(",");
            }
            builder.append(facebookId);
        }
        GameRequestContent content = new GameRequestContent.Builder()
                .setMessage(message)
                .setTo(builder.toString())
                .build();
        // Shows the dialog built in initFacebookApi; its outcome goes to the invite callback held
        // in ShareCallBackManager.
        requestDialog.show(content);
    }

    /**
     * Facebook登录,不需要检查Publish权限，只获取To认证
     */
    public void authorization(Activity activity) {
        // Unlike both login methods, this keeps any current token and leaves listener as it is;
        // the flag stays true until one of those login methods clears it.
        isOnlyAuth = true;
        LoginManager.getInstance().logInWithReadPermissions(activity, PERMISSION);
    }
}
