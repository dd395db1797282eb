/*
 * Keeps one shared GoogleApiClient with the Plus and Games APIs so the SDK can sign a player in,
 * fetch a games server auth code, change or show achievements and open the video capture overlay.
 * Entry points store an activity, a callback and three mode flags, then call connect().
 * onConnected starts GetTokenTask and, depending on the flags, opens achievements or the overlay.
 * The task reads the same flags to choose between a waiting dialog, reporting the code and binding
 * the account, and then clears all three. Connection failures start a resolution whose result the
 * host activity must pass back through onActivityResult.
 */
package com.ixriza.sdk.gamco.account.google;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentSender;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.plus.Plus;
import com.ixriza.sdk.R;
import com.ixriza.sdk.base.utils.LogUtil;
import com.ixriza.sdk.common.global.Global;
import com.ixriza.sdk.common.global.GlobalManager;
import com.ixriza.sdk.common.utils.ToastUtil;
import com.ixriza.sdk.gamco.account.AccountManager;
import com.ixriza.sdk.gamco.account.CallBackManager;
import com.ixriza.sdk.gamco.account.WaitingUtil;
import com.ixriza.sdk.gamco.account.base.AccountInfo;
import com.ixriza.sdk.gamco.account.base.OnGoogleLoginListener;
import com.ixriza.sdk.gamco.common.util.SPUtil;

public class GoogleApi implements GoogleApiClient.OnConnectionFailedListener,
        GoogleApiClient.ConnectionCallbacks {

    private static final String TAG = GoogleApi.class.getName();
    /**
     * Request code for the sign-in resolution; onActivityResult acts only on results carrying this
     * code.
     */
    private static final int RC_SIGN_IN = 9001;
    /**
     * Preference key set to true when the user cancels the sign-in resolution;
     * initializeGoogleGamesAuth reads it and then skips the automatic connect.
     */
    public static final String SP_KEY_REFUSED_AUTH = "RefusedAuth";

    private Activity mActivity;
    private GoogleApiClient mGoogleApiClient;
    private OnAuthCallBack onAuthCallBack;

    /**
     * Set when a connect is started only to open achievements; onConnected then calls doDisplay
     * and GetTokenTask may bind the account.
     */
    private boolean isLoginByDisplay = false;
    /**
     * Like isLoginByDisplay, but for the video capture overlay.
     */
    private boolean isLoginByRecord = false;
    /**
     * Set for the silent startup auth; GetTokenTask then shows no waiting dialog and reports no
     * code to a callback.
     */
    private boolean isOnlyAuth = false;
    private String mAchievementId;
    private int mStep;
    /**
     * Last auth code that was fetched successfully; a failed fetch leaves it unchanged, and it is
     * later sent for binding and status checks.
     */
    private String gameAuthCode = null;
    /**
     * Shared counter for the delayed reconnect checks in juageIsNeedCheckGoogleStatus; it starts
     * at 1.
     */
    private int retryCount = 1;

    private GoogleApi() {
    }

    public static GoogleApi getInstance() {
        return GoogleApi.SingleTonHolder.instance;
    }

    /**
     * Holder class: the JVM creates the instance lazily and only once, on the first getInstance
     * call.
     */
    private static class SingleTonHolder{
        private static GoogleApi instance = new GoogleApi();
    }

    /**
     * Only the first call builds the client, bound to that activity; later calls only replace
     * mActivity and keep the existing client.
     */
    public void initGoogleGamesApi(Activity activty){
        mActivity=activty;
        if(mGoogleApiClient==null){
            mGoogleApiClient = new GoogleApiClient.Builder(mActivity)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(Plus.API).addScope(Plus.SCOPE_PLUS_LOGIN)
                    .addApi(Games.API).addScope(Games.SCOPE_GAMES)
                    .build();
        }
    }

    public void connectToGoogle(Activity activity,OnAuthCallBack onAuthCallBack){
        this.mActivity=activity;
        this.onAuthCallBack=onAuthCallBack;
        isOnlyAuth=false;
        //check whether google_play_service apk is available
        if(checkGoogleServiceAvailable(activity)){
            // A connected client is signed out and disconnected first, because connect() on a
            // client that is already connected does nothing and onConnected would not run again
            // for a new sign-in.
            signOut();
            mGoogleApiClient.connect();
        }

    }

    @Override
    public void onConnectionSuspended(int i) {
        // After a suspension it reconnects, so onConnected, and with it GetTokenTask, runs again.
        mGoogleApiClient.connect();
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // The resolution is started from mActivity, which is the activity most recently passed to
        // any entry point.
        resolveConnectionFailure(mActivity, mGoogleApiClient,
                connectionResult, RC_SIGN_IN);
    }

    @Override
    public void onConnected(Bundle bundle) {
        // onPreExecute runs inside execute() and onPostExecute runs later on the main thread, so
        // the flags read below still hold their values; the task clears them only afterwards.
        new GetTokenTask().execute("");

        if(isLoginByDisplay){
            doDisplay();
        }

        if(isLoginByRecord){
            doRecord();
        }
    }

    /**
     * Unlocks only when the current account is bound to Google, its bound id equals the signed-in
     * Plus person, and the client is connected. Otherwise, also with no current login account, it
     * only logs.
     */
    public void unlockAchievement(String achievementsId){
        // The id is stored even when nothing is unlocked, so a later direct doUnlock call would
        // use it.
        mAchievementId=achievementsId;
        LogUtil.v(TAG, "调用解锁成就");
        if (AccountManager.getInstance().getCurrentLoginAccount() != null && !TextUtils.isEmpty(AccountManager.getInstance().getCurrentLoginAccount().getGgname())) {
            LogUtil.v(TAG, "已绑定Google，准备解锁");
            // When the client is disconnected, getCurrentAuthAccountGoogleId returns null, equals
            // fails, and the mismatch branch only logs.
            if (AccountManager.getInstance().getCurrentLoginAccount().getGgid().equals(getCurrentAuthAccountGoogleId())) {
                LogUtil.v(TAG, "绑定的Google跟本地授权的Google一致");
                if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
                    doUnlock();
                    LogUtil.v(TAG, "解锁成就成功");
                }
            } else {
                LogUtil.v(TAG, "绑定的Google跟本地授权的Google不一致，不执行解锁");
            }
        } else {
            LogUtil.v(TAG, "未绑定google，不执行解锁");
        }
    }

    public void incrementAchievement(String achievementsId, int step){
        // Both values are kept in fields that doIncrement reads.
        mAchievementId=achievementsId;
        mStep=step;
        LogUtil.v(TAG, "调用增量成就");
        if (AccountManager.getInstance().getCurrentLoginAccount() != null && !TextUtils.isEmpty(AccountManager.getInstance().getCurrentLoginAccount().getGgname())) {
            LogUtil.v(TAG, "已绑定Google，准备增量");
            if (AccountManager.getInstance().getCurrentLoginAccount().getGgid().equals(getCurrentAuthAccountGoogleId())) {
                LogUtil.v(TAG, "绑定的Google跟本地授权的Google一致");
                if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
                    doIncrement();
                    LogUtil.v(TAG, "增量成就成功");
                }
            } else {
                LogUtil.v(TAG, "绑定的Google跟本地授权的Google不一致，不执行增量");
            }

        } else {
            LogUtil.v(TAG, "未绑定google，不执行增量");
        }
    }

    /**
     * Fetches a games server auth code off the main thread, then on the main thread reports or
     * binds it according to the mode flags, and finally resets them.
     */
    public class GetTokenTask extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The waiting dialog is shown only for the plain login started by connectToGoogle,
            // since every other path sets one of these flags.
            if(!isOnlyAuth && !isLoginByDisplay && !isLoginByRecord) {
                WaitingUtil.show(mActivity);
            }
        }

        @Override
        protected String doInBackground(String... strings) {
            String clientId = GoogleManager.getInstance().getGoogleClientId();
            String code = null;
            if(!TextUtils.isEmpty(clientId)){
                // await() blocks until the result arrives, so this may run only on the background
                // thread.
                Games.GetServerAuthCodeResult result = Games.getGamesServerAuthCode(mGoogleApiClient, clientId).await();
                if (result.getStatus().isSuccess()) {
                    // gameAuthCode is a field. If this fetch fails or no client id is set, null
                    // is returned and the field keeps its earlier value.
                    code = result.getCode();
                    gameAuthCode = code;
                    LogUtil.v(TAG, "GameServerAuthCode received");
                }
            }
            return code;
        }

        @Override
        protected void onPostExecute(String authCode) {
            super.onPostExecute(authCode);
            // A null or empty code, either failed or not requested because there was no client id,
            // only shows a toast; the flags are still reset below.
            if(TextUtils.isEmpty(authCode)){
                ToastUtil.showToastLong(mActivity, R.string.sdk_google_connection_failed_message);
            }else{
                // Display and record flows set the callback to null, and silent auth sets
                // isOnlyAuth, so only connectToGoogle logins reach onLoginSuccess.
                if(onAuthCallBack!=null && !isOnlyAuth){
                    onAuthCallBack.onLoginSuccess(authCode);
                }

                // An achievements or overlay sign-in by a player whose current account has no
                // Google name binds that account in the background; gameAuthCode equals authCode
                // here because a non-empty result was just stored.
                if((isLoginByDisplay || isLoginByRecord) && AccountManager.getInstance().getCurrentLoginAccount() != null
                    && TextUtils.isEmpty(AccountManager.getInstance().getCurrentLoginAccount().getGgname())){
                    LogUtil.v(TAG, "打开成就并当前账号还未绑定google，执行异步绑定");
                    GoogleManager.getInstance().bindWithGoogleGames(mActivity, AccountManager.getInstance().getCurrentAccountUserId(),
                                                gameAuthCode, false,true);
                }

            }
            // Cleared on every outcome, so the next connection counts as a plain login unless a
            // caller sets a flag again.
            isLoginByDisplay=false;
            isOnlyAuth=false;
            isLoginByRecord=false;

        }
    }

    public interface OnAuthCallBack{
        void onLoginSuccess(String authCode);
    }

    public void doUnlock(){
        if(mGoogleApiClient!=null && mGoogleApiClient.isConnected()){
            // Rechecks that the signed-in Plus person matches the bound id, because this method is
            // public and can be called without unlockAchievement.
            if(getCurrentAuthAccountGoogleId().equals(AccountManager.getInstance().getCurrentLoginAccount().getGgid())){
                // Achievement popups are attached to the content view of the game's main activity,
                // not to mActivity.
                Games.setViewForPopups(mGoogleApiClient, GlobalManager.getInstance().getGameMainActivity().getWindow().getDecorView().findViewById(android.R.id.content));
                Games.Achievements.unlock(mGoogleApiClient, mAchievementId);
                LogUtil.v(TAG, "成就成功解锁");
            }else{
                LogUtil.v(TAG, "授权的账号跟绑定的账号不一致，不解锁成就");
            }
        }
    }

    public void doIncrement(){
        if(mGoogleApiClient!=null && mGoogleApiClient.isConnected()){
            if(getCurrentAuthAccountGoogleId().equals(AccountManager.getInstance().getCurrentLoginAccount().getGgid())) {
                Games.setViewForPopups(mGoogleApiClient, GlobalManager.getInstance().getGameMainActivity().getWindow().getDecorView().findViewById(android.R.id.content));
                // Increments by the mStep stored by the last incrementAchievement call.
                Games.Achievements.increment(mGoogleApiClient, mAchievementId, mStep);
                LogUtil.v(TAG, "成就成功增量");
            }else{
                LogUtil.v(TAG, "授权的账号跟绑定的账号不一致，不增量成就");
            }
        }
    }

    public void doDisplay(){
        // The listener is notified before the achievements screen is launched with request code
        // 9999.
        OnGoogleLoginListener onGoogleLoginListener = CallBackManager.getInstance().getOnGoogleLoginListener();
        if (onGoogleLoginListener != null) {
            onGoogleLoginListener.onLoginSuccess();
        }
        GlobalManager.getInstance().getGameMainActivity().startActivityForResult(Games.Achievements.getAchievementsIntent(mGoogleApiClient), 9999);
    }

    /**
     * True only when the current account has a Google name and the client is connected; the two
     * Google ids are not compared.
     */
    public boolean isLoginByGoogle(){
        boolean isLoginByGoogle = false;
        if(AccountManager.getInstance().getCurrentLoginAccount() != null) {
            String ggName = AccountManager.getInstance().getCurrentLoginAccount().getGgname();
            if (!TextUtils.isEmpty(ggName) && mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
                isLoginByGoogle = true;
            }
        }
        return isLoginByGoogle;
    }

    public void signOut(){
        LogUtil.v(TAG, "执行Google登出");
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            Games.signOut(mGoogleApiClient);
            mGoogleApiClient.disconnect();
            LogUtil.v(TAG, "Google有登录，登出成功");
        } else {
            LogUtil.v(TAG, "Google没登录，没必要登出");
        }
    }

    /**
     * Silent auth at startup: it clears the callback and sets isOnlyAuth, then connects only for
     * guests who have not refused, or for accounts already bound to Google.
     */
    public void initializeGoogleGamesAuth(Activity activity){
        onAuthCallBack=null;
        isOnlyAuth=true;

        LogUtil.v(TAG, "读缓存");
        AccountInfo currentLoginAccount = SPUtil.getLastLoginAccountFromSp(activity);
        if (currentLoginAccount != null) {
            LogUtil.v(TAG, "缓存有数据");
            // "01" 为游客账号类型
            if("01".equals(currentLoginAccount.getUsertype())){
                LogUtil.v(TAG, "是游客账号");
                boolean isRefuseAuthed = SPUtil.getBooleanFromSP(activity, SP_KEY_REFUSED_AUTH);
                //如果没有拒绝过授权就让用户授权
                if(!isRefuseAuthed){
                    if(mGoogleApiClient!=null){
                        mGoogleApiClient.connect();
                    }
                }else{
                    LogUtil.v(TAG, "已拒绝过授权，不授权");
                }
            }else{
                if (!TextUtils.isEmpty(currentLoginAccount.getGgname())) {
                    LogUtil.v(TAG, "是正式账号并已绑定google，执行授权");
                    if(mGoogleApiClient!=null){
                        mGoogleApiClient.connect();
                    }
                } else {
                    LogUtil.v(TAG, "是正式账号并未绑定google，不执行授权");
                }
            }
        } else {
            // With no cached account the player is treated as a guest, so the same refusal check
            // applies.
            LogUtil.v(TAG, "缓存无数据");
            LogUtil.v(TAG, "是游客，授权");
            boolean isRefuseAuthed = SPUtil.getBooleanFromSP(activity, SP_KEY_REFUSED_AUTH);
            //如果没有拒绝过授权就让用户授权
            if(!isRefuseAuthed){
                LogUtil.v(TAG, "未拒绝过授权，授权");
                if (mGoogleApiClient != null) {
                    mGoogleApiClient.connect();
                }
            }else{
                LogUtil.v(TAG, "已拒绝过授权，不授权");
            }

        }
    }

    public void checkAccountIsConsistent(final Activity activity, final AccountInfo account){
        LogUtil.v(TAG, "是否是重新加载游戏");
        boolean isBySwitchAccount = GlobalManager.getInstance().isReloadGame();
        //如果是重新启动游戏，说明是切换账号，不用切换账号
        if(isBySwitchAccount){
            LogUtil.v(TAG, "是重新加载游戏，不做任何操作");
        }else{
            LogUtil.v(TAG, "不是重新加载游戏");
            juageIsNeedCheckGoogleStatus(activity, account);
        }

        LogUtil.v(TAG, "重置状态");
        GlobalManager.getInstance().setIsReloadGame(false);
    }

    /**
     * If connected and the account is unbound or bound to a different Google id, asks the server
     * to check, passing the last auth code. Otherwise it retries every 2 s. The counter is shared
     * across calls and starts again from 1 once connected or after the last retry, so each run gets at
     * most five retries, about 10 s.
     */
    private void juageIsNeedCheckGoogleStatus(final Activity activity, final AccountInfo account){
        LogUtil.v(TAG, "初始化是否有授权过google");
        //如果有授权google，开始check
        if(mGoogleApiClient!=null && mGoogleApiClient.isConnected()){
            LogUtil.v(TAG, "初始化有授权过google");
            //如果当前账号没绑定，就得去验证
            if(TextUtils.isEmpty(account.getGgname()) || TextUtils.isEmpty(account.getGgid())
                    || !account.getGgid().equals(getCurrentAuthAccountGoogleId())){
                LogUtil.v(TAG, "当前账号未绑定google或绑定的google跟本地授权不一致，去验证");
                GoogleManager.getInstance().checkGoogleStatus(activity, account.getUserid(), gameAuthCode);
            }else{
                LogUtil.v(TAG, "当前账号已绑定google并且跟本地授权的google账号一致，不做任何操作");
            }
            // Reset here so a later disconnected run starts counting at 1 again.
            retryCount = 1;
        }else{
            LogUtil.v(TAG, "初始化没有授权过google");
            // new Handler() binds to the calling thread's looper, so this must be called from a
            // thread that has one, such as the main thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (retryCount <= 5) {
                        LogUtil.v(TAG, "第" + retryCount + "次重试");
                        retryCount++;
                        juageIsNeedCheckGoogleStatus(activity, account);
                    } else {
                        // The timer that finds the counter past 5 resets it and stops without
                        // another check.
                        retryCount = 1;
                    }
                }
            }, 2000);
        }
    }

    /**
     * When not connected, it sets isLoginByDisplay so onConnected opens achievements once sign-in
     * finishes.
     */
    public void displayAchievement(){
        LogUtil.v(TAG,"打开成就");
        if(mGoogleApiClient!=null && mGoogleApiClient.isConnected()){
            LogUtil.v(TAG, "已授权google，直接打开成就");
            doDisplay();
        }else{
            LogUtil.v(TAG, "未授权google，授权");
            isLoginByDisplay=true;
            onAuthCallBack=null;
            // Ensures the client exists before connect() and sets mActivity to the game's main
            // activity, used for the resolution and the toasts.
            initGoogleGamesApi(GlobalManager.getInstance().getGameMainActivity());
            mGoogleApiClient.connect();
        }
    }

    public void showVideoOverlay(){
        if(mGoogleApiClient!=null && mGoogleApiClient.isConnected()){
            doRecord();
        }else{
            LogUtil.v(TAG, "未授权google，授权");
            isLoginByRecord=true;
            onAuthCallBack=null;
            initGoogleGamesApi(GlobalManager.getInstance().getGameMainActivity());
            // Same path as displayAchievement, but onConnected calls doRecord.
            mGoogleApiClient.connect();
        }
    }

    private void doRecord() {

        Intent intent = Games.Videos.getCaptureOverlayIntent(mGoogleApiClient);
        // Launched with request code 777; the client must be connected for the overlay intent.
        GlobalManager.getInstance().getGameMainActivity().startActivityForResult(intent, 777);

    }

    /**
     * Returns null when there is no client or no connection, so the ggid.equals comparisons made
     * by callers fail in that case.
     */
    public String getCurrentAuthAccountGoogleId(){
        if(mGoogleApiClient!=null && mGoogleApiClient.isConnected()){
            return Plus.PeopleApi.getCurrentPerson(mGoogleApiClient).getId();
        }
        return null;
    }

    /**
     * 方法描述:如果SDK登录不成功，通过返回结果，在activity的回调中再次打开登录框
     *
     * @param activity
     * @param client
     * @param result
     * @param requestCode
     */
    public boolean resolveConnectionFailure(Activity activity,
                                            GoogleApiClient client,
                                             ConnectionResult result,
                                             int requestCode) {
        // Returns true once a resolution activity is started; onConnectionFailed ignores the
        // result, and a failure without a resolution ends the attempt silently.
        if (result.hasResolution()) {
            try {
                result.startResolutionForResult(activity, requestCode);
                return true;

            } catch (IntentSender.SendIntentException e) {
                // The intent was canceled before it was sent.  Return to the default
                // state and attempt to connect to get an updated ConnectionResult.
                client.connect();
            }
        }
        return false;
    }

    /**
     * The host activity must forward its results here; RESULT_OK reconnects and finishes the flow
     * through onConnected, and any other result records a refusal.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        if(requestCode==RC_SIGN_IN){
            if(resultCode==Activity.RESULT_OK){
                mGoogleApiClient.connect();
            }else{
                // The refusal is saved through the application context, and
                // initializeGoogleGamesAuth checks it on later starts.
                SPUtil.putBooleanToSP(Global.appContext, SP_KEY_REFUSED_AUTH, true);
                isOnlyAuth=false;
                isLoginByDisplay=false;
                isLoginByRecord=false;
                ToastUtil.showToastShort(mActivity, R.string.sdk_google_connection_failed_message);
            }
        }
    }

    /**
     * 检查谷歌登录服务接口可用性
     * @param activity
     * @return
     */
    private boolean checkGoogleServiceAvailable(Activity activity){
        // Any status other than SUCCESS shows the platform error dialog, if one exists, and blocks
        // the connect.
        Integer googlePlayServicesAvailable = GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity);
        if (googlePlayServicesAvailable == ConnectionResult.SUCCESS) {
            return true;
        } else {
            Dialog errorDialog = GooglePlayServicesUtil.getErrorDialog(googlePlayServicesAvailable, activity, 0);
            if(errorDialog!=null){
                errorDialog.show();
            }
            return false;
        }
    }
}
