/*
 * Keeps one shared Google Play Games connection for the SDK: it builds the API client, connects or
 * signs in again, and fetches a server auth code once connected. That code goes to the sign-in
 * callback or is used to bind the account. Connection callbacks arrive in onConnected, which
 * starts an AuthCodeTask and then opens any achievements or video-capture screen that was
 * requested while disconnected. Shared state (the current activity, the callback, the pending
 * flags and suppressAuth) decides whether a loading dialog shows and where the code goes, and
 * handleAuthCode clears the flags after each attempt. initClient must run before reconnect, and
 * host activities must pass their results to handleActivityResult.
 */
package com.ixriza.sdk.user.google;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentSender;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesActivityResultCodes;
import com.ixriza.sdk.base.SdkContext;
import com.ixriza.sdk.base.util.LogUtils;
import com.ixriza.sdk.base.view.dialog.DialogManager;
import com.ixriza.sdk.user.ActionCallback;
import com.ixriza.sdk.user.GoogleAuthCache;
import com.ixriza.sdk.user.R;
import com.ixriza.sdk.user.UserManager;
import com.ixriza.sdk.user.base.AccountCache;
import com.ixriza.sdk.user.base.AccountManager;
import com.ixriza.sdk.user.base.account2.AccountInfo;
import com.ixriza.sdk.util.ToastUtils;

/**
 * @desc Google Api管理类
 */
public class GoogleGamesManager implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    /**
     * Request codes let handleActivityResult tell apart the achievements screen, the capture
     * overlay and the sign-in resolution screen.
     */
    private static final int REQUEST_ACHIEVEMENTS = 9002;
    private static final int REQUEST_CAPTURE_OVERLAY = 9003;
    private static final int REQUEST_SIGN_IN = 9001;

    /**
     * Receives the auth code only during an interactive startSignIn; initGoogleAuth,
     * displayAchievement and showVideoOverlay set it to null.
     */
    private AuthCallback callback;
    /**
     * Host activity used for the loading dialog, for resolving connection errors and for binding;
     * release sets it to null, and onConnected then skips the auth-code fetch.
     */
    private Activity activity;
    /**
     * Built once and reused; initClient only replaces the activity on later calls.
     */
    private GoogleApiClient client;

    //pending flags
    private boolean pendingAchievements = false;
    /**
     * Together with pendingAchievements, marks a screen to open as soon as onConnected runs; it
     * also suppresses the loading dialog and allows binding after the code arrives.
     */
    private boolean pendingCaptureOverlay = false;
    //是否授权
    private boolean suppressAuth = false;
    /**
     * Kept so that release can cancel it and close its dialog.
     */
    private AuthCodeTask authTask;
    //当前登录的Google账号的AuthCode
    private String serverAuthCode = null;

    //操作成就的时候使用的成就ID
    private String achievementId;
    //操作成就的时候使用的增量成就步骤
    private int steps;
    //上次重新连接的时间
    private long lastConnectTime;

    //验证用户是否授权的Google账号是否跟用户绑定的账号一直的重试次数.每隔2秒执行一次,总共重试5次
    private int retryCount = 1;

    /**
     * Private so that every caller shares the instance from getInstance.
     */
    private GoogleGamesManager() {

    }

    /**
     * The nested holder class creates the instance lazily, on the first getInstance call.
     */
    private static class InstanceHolder {
        private static GoogleGamesManager instance = new GoogleGamesManager();
    }

    public static GoogleGamesManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * The client is built with the Games API, the games scope and the profile scope. This object
     * is registered for both connection callbacks and connection failures.
     */
    public void initClient(Activity activity) {
        this.activity = activity;
        if (client == null) {
            client = new GoogleApiClient.Builder(this.activity)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(Games.API)
                    .addScope(Games.SCOPE_GAMES)
                    .addScope(new Scope("profile")).build();
        }
    }

    /**
     * suppressAuth is cleared so that the fetched code reaches the callback and the loading dialog
     * is shown. If Play Services is unavailable, an error dialog appears and no connection is
     * tried.
     */
    public void startSignIn(Activity activity, AuthCallback callback) {
        this.activity = activity;
        this.callback = callback;
        this.suppressAuth = false;
        if (checkPlayServices(this.activity)) {
            reconnect();
        }
    }

    /**
     * Blocks on await until the code request finishes. It returns null when disconnected, when no
     * web client id is set or when the request fails, and unlike AuthCodeTask it does not store
     * the code in serverAuthCode.
     */
    public String fetchServerAuthCode() {
        if (client != null && client.isConnected()) {
            String webClientId = GoogleLogin.getInstance().getAuthCode();
            if (!TextUtils.isEmpty(webClientId)) {
                Games.GetServerAuthCodeResult result = Games.getGamesServerAuthCode(client, webClientId).await();
                if (result.getStatus().isSuccess()) {
                    LogUtils.logDebug("getAvailableAuthCode(GoogleApi.java:94)-->>GameServerAuthCode received");
                    return result.getCode();
                }
            }
        }
        return null;
    }

    /**
     * Calls connect without a null check; the callback is registered only on a client that exists.
     */
    @Override
    public void onConnectionSuspended(int i) {
        //连接挂起时，执行重连操作
        client.connect();
    }

    /**
     * The result of resolveConnectionError is ignored; on success, the sign-in outcome arrives
     * later through handleActivityResult with REQUEST_SIGN_IN.
     */
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        resolveConnectionError(activity, client, connectionResult, REQUEST_SIGN_IN);
    }

    @Override
    public void onConnected(Bundle bundle) {
        // A connection that arrives less than 3000 ms after reconnect is dropped and made again.
        // For example, reconnect at time t followed by onConnected at t+1200 signs out,
        // disconnects and connects again. Because lastConnectTime is zeroed, the next onConnected
        // goes on to fetch the code.
        if (lastConnectTime > 0 && System.currentTimeMillis() - lastConnectTime < 3000) {
            if (client != null) {
                if (client.isConnected()) {
                    Games.signOut(client);
                    client.disconnect();
                }
                client.connect();
            }
            lastConnectTime = 0;
            return;
        }
        // The auth task needs an activity for its dialog and for binding, so nothing is fetched
        // after release.
        if (activity == null) {
            return;
        }
        // Each connection starts a new task; execute runs doInBackground off the main thread, so
        // await does not block the UI.
        authTask = new AuthCodeTask();
        authTask.execute("");
        // These run at once, while the code is still being fetched, so the screens do not wait for
        // the code.
        if (pendingAchievements) {
            launchAchievementsUi();
        }

        if (pendingCaptureOverlay) {
            launchCaptureOverlay();
        }
    }

    /**
     * The id is stored even when nothing is unlocked. Unlocking needs a non-empty Google name on
     * the current account and a connected client; otherwise the call does nothing.
     */
    public void unlockAchievement(String achievementId) {
        this.achievementId = achievementId;
        LogUtils.logDebug("unlockAchievement(GoogleApi.java:190)-->>调用解锁成就");
        //判断是否绑定了Google账号
        if (AccountManager.getInstance().getAccount() != null && !TextUtils.isEmpty(AccountManager.getInstance().getAccount().getGoogleName())) {
            LogUtils.logDebug("unlockAchievement(GoogleApi.java:194)-->>已绑定Google，准备解锁");
            if (client != null) {
                if (client.isConnected()) {
                    doUnlock();
                    LogUtils.logDebug("unlockAchievement(GoogleApi.java:203)-->>解锁成就成功");
                }
            }
        } else {
            LogUtils.logDebug("unlockAchievement(GoogleApi.java:213)-->>未绑定google，不执行解锁");
        }
    }

    /**
     * Follows the same rules as unlockAchievement, storing the id and step count before the
     * checks.
     */
    public void incrementAchievement(String achievementId, int steps) {
        this.achievementId = achievementId;
        this.steps = steps;
        LogUtils.logDebug("incrementAchievement(GoogleApi.java:208)-->>调用增量成就");
        //判断是否绑定了Google账号
        if (AccountManager.getInstance().getAccount() != null && !TextUtils.isEmpty(AccountManager.getInstance().getAccount().getGoogleName())) {
            LogUtils.logDebug("incrementAchievement(GoogleApi.java:212)-->>已绑定Google，准备增量");
            if (client != null) {
                if (client.isConnected()) {
                    doIncrement();
                    LogUtils.logDebug("incrementAchievement(GoogleApi.java:221)-->>增量成就成功");
                }
            }
        } else {
            LogUtils.logDebug("incrementAchievement(GoogleApi.java:231)-->>未绑定google，不执行增量");
        }
    }

    /**
     * The guards repeat the caller's checks because the client may disconnect in between.
     */
    private void doUnlock() {
        if (client == null) {
            return;
        }
        if (!client.isConnected()) {
            return;
        }
        // Achievement popups are anchored to the content view of the current foreground activity.
        Games.setViewForPopups(client, SdkContext.getCurrentActivity().getWindow().getDecorView().findViewById(android.R.id.content));
        Games.Achievements.unlock(client, achievementId);
        LogUtils.logDebug("doUnlock(GoogleApi.java:242)-->>成就成功解锁");
    }

    private void doIncrement() {
        if (client == null) {
            return;
        }
        if (!client.isConnected()) {
            return;
        }
        Games.setViewForPopups(client, SdkContext.getCurrentActivity().getWindow().getDecorView().findViewById(android.R.id.content));
        Games.Achievements.increment(client, achievementId, steps);
        LogUtils.logDebug("doIncrement(GoogleApi.java:259)-->>成就成功增量");
    }

    /**
     * The SDK callback is told first that an action is needed, and then the achievements screen
     * opens on the current activity.
     */
    private void launchAchievementsUi() {
        ActionCallback actionCallback = UserManager.getInstance().getCallback();
        if (actionCallback != null) {
            actionCallback.onActionRequired();
        }
        SdkContext.getCurrentActivity().startActivityForResult(Games.Achievements.getAchievementsIntent(client), REQUEST_ACHIEVEMENTS);
    }

    /**
     * Returns true only when an account exists, its Google name is non-empty and the client is
     * connected.
     */
    public boolean isGoogleReady() {
        AccountInfo accountInfo = AccountManager.getInstance().getAccount();
        if (accountInfo == null) {
            return false;
        }
        return !TextUtils.isEmpty(AccountManager.getInstance().getAccount().getGoogleName()) && client != null && client.isConnected();
    }

    /**
     * Sets lastConnectTime so that the next onConnected within 3 s forces a second connect. The
     * client must already have been built by initClient.
     */
    public void reconnect() {
        if (client != null && client.isConnected()) {
            Games.signOut(client);
            client.disconnect();
        }
        lastConnectTime = System.currentTimeMillis();
        client.connect();
    }

    /**
     * Silent authorization at startup: suppressAuth stops the code from reaching a callback and
     * hides the loading dialog. A guest account, or no cached account, connects unless
     * authorization was refused before. A full account connects only if it is bound to Google and
     * was not refused. If the client was never built, no connection is made.
     */
    public void initGoogleAuth(final Activity activity) {
        callback = null;
        suppressAuth = true;
        LogUtils.logDebug("initializeGoogleGamesAuth(GoogleApi.java:311)-->>读缓存");
        //1.读缓存
        AccountInfo accountInfo = AccountCache.getInstance().getLastAccount();
        if (accountInfo != null) {
            LogUtils.logDebug("initializeGoogleGamesAuth(GoogleApi.java:316)-->>缓存有数据");
            if (accountInfo.isGuest()) {
                //游客
                LogUtils.logDebug("initializeGoogleGamesAuth(GoogleApi.java:321)-->>是游客账号");
                if (!GoogleAuthCache.getInstance().isGoogleAuthRefused()) {
                    //没有拒绝过授权，必须授权
                    if (client != null) {
                        client.connect();
                    }
                } else {
                    LogUtils.logDebug("initializeGoogleGamesAuth(GoogleApi.java:331)-->>已拒绝过授权，不授权");
                }
            } else {
                //不是游客
                if (!TextUtils.isEmpty(accountInfo.getGoogleName())) {
                    LogUtils.logDebug("initializeGoogleGamesAuth(GoogleApi.java:337)-->>是正式账号并已绑定google");
                    //有绑定Google账号，则需要判断是否没有拒绝过授权
                    boolean isRefused = GoogleAuthCache.getInstance().isGoogleAuthRefused();
                    if (client != null && !isRefused) {
                        LogUtils.logDebug("initializeGoogleGamesAuth(GoogleApi.java:342)-->>为拒绝过授权，执行授权");
                        client.connect();
                    } else {
                        LogUtils.logDebug("initializeGoogleGamesAuth(GoogleApi.java:347)-->>已拒绝过授权，不授权");
                    }
                } else {
                    LogUtils.logDebug("initializeGoogleGamesAuth(GoogleApi.java:353)-->>是正式账号并未绑定google，不执行授权");
                }
            }
        } else {
            LogUtils.logDebug("initializeGoogleGamesAuth(GoogleApi.java:359)-->>缓存无数据");
            //2.无缓存
            LogUtils.logDebug("initializeGoogleGamesAuth(GoogleApi.java:363)-->>是游客，授权");
            //如果没有拒绝过授权，就弹出Google授权界面
            if (!GoogleAuthCache.getInstance().isGoogleAuthRefused()) {
                LogUtils.logDebug("initializeGoogleGamesAuth(GoogleApi.java:367)-->>未拒绝过授权，授权");
                if (client != null) {
                    client.connect();
                }
            } else {
                LogUtils.logDebug("initializeGoogleGamesAuth(GoogleApi.java:374)-->>已拒绝过授权，不授权");
            }
        }
    }

    /**
     * A set reload flag skips the check. The flag is always cleared afterwards, so only the next
     * call is affected.
     */
    public void checkAccountConsistent(final Activity activity, final AccountInfo accountInfo) {
        //判断是否是重新加载游戏
        LogUtils.logDebug("checkAccountIsConsistent(GoogleApi.java:386)-->>是否是重新加载游戏");
        if (SdkContext.isFlagSet()) {
            LogUtils.logDebug("checkAccountIsConsistent(GoogleApi.java:392)-->>是重新加载游戏，不做任何操作");
        } else {
            LogUtils.logDebug("checkAccountIsConsistent(GoogleApi.java:397)-->>不是重新加载游戏");
            checkGoogleStatus(activity, accountInfo);
        }
        LogUtils.logDebug("checkAccountIsConsistent(GoogleApi.java:402)-->>重置状态");
        SdkContext.setFlagSet(false);
    }

    /**
     * If the client is connected, the bound account is checked against the current Google account
     * using the last fetched serverAuthCode. Otherwise the check is posted again every 2000 ms on
     * the calling thread's looper. retryCount starts at 1, so five retries run (counts 1 to 5)
     * before it is reset to 1 and the method stops.
     */
    private void checkGoogleStatus(final Activity activity, final AccountInfo accountInfo) {
        LogUtils.logDebug("juageIsNeedCheckGoogleStatus(GoogleApi.java:412)-->>初始化是否有授权过google");
        //判断当前会话授权过Google
        if (this.client != null && this.client.isConnected()) {
            LogUtils.logDebug("juageIsNeedCheckGoogleStatus(GoogleApi.java:416)-->>初始化有授权过google");
            LogUtils.logDebug("验证绑定的Google账号是否与当前授权的google账号一致");
            GoogleLogin.getInstance().regOrBindGoogle(activity, accountInfo.getUserId(), serverAuthCode);
            retryCount = 1;
        } else {
            LogUtils.logDebug("juageIsNeedCheckGoogleStatus(GoogleApi.java:433)-->>初始化没有授权过google");
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (retryCount <= 5) {
                        LogUtils.logDebug("run(GoogleApi.java:457)-->>第" + retryCount + "次重试");
                        retryCount++;
                        checkGoogleStatus(activity, accountInfo);
                    } else {
                        retryCount = 1;
                    }
                }
            }, 2000);
        }
    }

    /**
     * When disconnected, the request is queued in pendingAchievements and a connection is made,
     * and onConnected then opens the screen. initClient also switches the activity to the current
     * one.
     */
    public void displayAchievement() {
        LogUtils.logDebug("displayAchievement(GoogleApi.java:473)-->>打开成就");
        if (client != null && client.isConnected()) {
            LogUtils.logDebug("displayAchievement(GoogleApi.java:478)-->>已授权google，直接打开成就");
            //可以显示成就
            launchAchievementsUi();
        } else {
            LogUtils.logDebug("displayAchievement(GoogleApi.java:485)-->>未授权google，授权");
            pendingAchievements = true;
            callback = null;
            initClient(SdkContext.getCurrentActivity());
            client.connect();
        }
    }

    /**
     * Follows the same pattern as displayAchievement, using the capture-overlay flag.
     */
    public void showVideoOverlay() {
        if (client != null && client.isConnected()) {
            launchCaptureOverlay();
        } else {
            LogUtils.logDebug("showVideoOverlay(GoogleApi.java:502)-->>未授权google，授权");
            pendingCaptureOverlay = true;
            callback = null;
            initClient(SdkContext.getCurrentActivity());
            client.connect();
        }
    }

    /**
     * Devices that cannot build or start the capture intent get a toast saying video recording is
     * not supported.
     */
    private void launchCaptureOverlay() {
        try {
            Intent intent = Games.Videos.getCaptureOverlayIntent(client);
            SdkContext.getCurrentActivity().startActivityForResult(intent, REQUEST_CAPTURE_OVERLAY);
        } catch (Exception ex) {
            ex.printStackTrace();
            ToastUtils.showLong(SdkContext.getContext(), R.string.sdk_record_video_not_support_message);
        }
    }

    /**
     * Returns true only when a resolution screen was started for the given request code. If
     * starting it fails, a plain connect is tried and false is returned. With no resolution or no
     * activity, nothing happens.
     */
    private boolean resolveConnectionError(Activity activity, GoogleApiClient client, ConnectionResult connectionResult, int requestCode) {
        if (connectionResult.hasResolution() && activity != null) {
            try {
                connectionResult.startResolutionForResult(activity, requestCode);
                return true;
            } catch (IntentSender.SendIntentException e) {
                client.connect();
                return false;
            }
        }
        return false;
    }

    /**
     * A sign-in result of OK connects again. Cancel records the refusal in GoogleAuthCache so that
     * initGoogleAuth will not prompt again, and drops any pending screens. Any other code drops
     * the pending screens, clears suppressAuth and shows a failure toast.
     */
    public void handleActivityResult(int requestCode, int responseCode, Intent intent) {
        if (requestCode == REQUEST_SIGN_IN) {
            if (responseCode == Activity.RESULT_OK) {
                if (client != null) {
                    client.connect();
                }
            } else if (responseCode == Activity.RESULT_CANCELED) {
                LogUtils.logDebug("onActivityResult(GoogleApi.java:468)-->>用户取消授权, 标记为已经被拒绝");
                GoogleAuthCache.getInstance().setGoogleAuthRefused(true);
                pendingAchievements = false;
                pendingCaptureOverlay = false;
            } else {
                suppressAuth = false;
                pendingAchievements = false;
                pendingCaptureOverlay = false;
                ToastUtils.showShort(SdkContext.getContext(), R.string.sdk_google_connection_failed_message);
            }
        }
        // Signing out from inside the achievements screen disconnects the client and is recorded
        // as a refusal.
        if (requestCode == REQUEST_ACHIEVEMENTS && responseCode == GamesActivityResultCodes.RESULT_RECONNECT_REQUIRED) {
            if (client != null && client.isConnected()) {
                client.disconnect();
            }
            LogUtils.logDebug("onActivityResult(GoogleApi.java:579)-->>用户退出登录, 标记为已经被拒绝");
            GoogleAuthCache.getInstance().setGoogleAuthRefused(true);
        }
    }

    /**
     * The last argument to getErrorDialog is the request code used if the user acts on the error
     * dialog.
     */
    private boolean checkPlayServices(Activity activity) {
        Integer resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity);
        if (resultCode == ConnectionResult.SUCCESS) {
            return true;
        } else {
            Dialog dialog = GooglePlayServicesUtil.getErrorDialog(resultCode, activity, 0);
            if (dialog != null) {
                dialog.show();
            }
            return false;
        }
    }

    /**
     * The flags are reset only when a task has been created; the client itself stays built and
     * connected.
     */
    public void release() {
        this.callback = null;
        this.activity = null;
        if (authTask != null) {
            authTask.cancel(true);
            if (authTask.loadingDialog != null) {
                authTask.loadingDialog.dismissLoading();
            }
            pendingAchievements = false;
            pendingCaptureOverlay = false;
            suppressAuth = false;
        }
    }

    /**
     * Hands a server auth code obtained elsewhere on as if this client had fetched it.
     */
    public void onAuthCodeReceived(String authCode) {
        // The task is never executed, so onPreExecute does not run and loadingDialog stays null.
        // Only the callback, binding and flag-reset steps of handleAuthCode apply.
        new AuthCodeTask().handleAuthCode(authCode);
    }

    /**
     * Implemented by the caller of startSignIn to receive the server auth code.
     */
    public interface AuthCallback {
        public void onAuthCodeReceived(String authCode);
    }

    /**
     * An inner class, so it reads and writes the manager's flags, client and serverAuthCode
     * directly.
     */
    public class AuthCodeTask extends AsyncTask<String, Void, String> {

        /**
         * Set only when onPreExecute shows it.
         */
        private DialogManager loadingDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The spinner shows only for interactive sign-in; silent authorization and
            // pending-screen connections run without it.
            if (!suppressAuth && !pendingAchievements
                    && !pendingCaptureOverlay) {
                loadingDialog = new DialogManager();
                loadingDialog.showLoading(activity);
            }
        }

        @Override
        protected String doInBackground(String... params) {
            return fetchAuthCode(params);
        }

        @Override
        protected void onPostExecute(String result) {
            handleAuthCode(result);
        }

        /**
         * Runs on the background thread; await blocks until the request finishes, and any
         * exception is swallowed so that null is returned.
         */
        protected String fetchAuthCode(String... params) {
            String code = null;
            try {
                String webClientId = GoogleLogin.getInstance().getAuthCode();
                if (!TextUtils.isEmpty(webClientId)) {
                    Games.GetServerAuthCodeResult result = Games.getGamesServerAuthCode(client, webClientId).await();
                    if (result.getStatus().isSuccess()) {
                        code = result.getCode();
                        // Stored so that checkGoogleStatus can later check the account binding
                        // with it.
                        serverAuthCode = code;
                        LogUtils.logDebug("doInBackground(GoogleApi.java:148)-->>GameServerAuthCode received");
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // Only a code obtained by this fetch is returned, so a failed fetch yields null.
            return code;
        }

        /**
         * An empty or null code only shows a failure toast. Otherwise the code goes to the
         * callback unless suppressAuth is set.
         */
        protected void handleAuthCode(String authCode) {
            super.onPostExecute(authCode);
            if (TextUtils.isEmpty(authCode)) {
                ToastUtils.showLong(SdkContext.getContext(), R.string.sdk_google_connection_failed_message);
            } else {
                if (callback != null && !suppressAuth) {
                    callback.onAuthCodeReceived(authCode);
                }

                // Binding runs only when a screen was pending and the logged-in account has no
                // Google name yet. The false argument is passed to bindGoogle as shown.
                if ((pendingAchievements || pendingCaptureOverlay) && AccountManager.getInstance().getAccount() != null && TextUtils.isEmpty(AccountManager.getInstance().getAccount().getGoogleName())) {
                    //授权之后取得authcode，如果当前登陆账号未绑定google则进行异步绑定
                    LogUtils.logDebug("onPostExecute(GoogleApi.java:171)-->>打开成就并当前账号还未绑定google，执行异步绑定");
                    GoogleLogin.getInstance().bindGoogle(activity, AccountManager.getInstance().getUserId(), authCode, false);
                }
            }

            if (loadingDialog != null) {
                loadingDialog.dismissLoading();
            }

            // Cleared whatever the outcome, so a queued screen request lasts for only one
            // connection attempt.
            pendingAchievements = false;
            suppressAuth = false;
            pendingCaptureOverlay = false;
        }

    }

}
