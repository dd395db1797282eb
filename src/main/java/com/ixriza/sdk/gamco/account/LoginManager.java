/*
 * Runs automatic login when the game starts. doLogin stores the activity and reads the last
 * account saved in shared preferences, then takes one of three paths. With no account, it creates
 * a guest from the device id; a guest account ("01") is restored; and a regular account is
 * restored only while its session is usable, otherwise a login screen opens. Restored accounts are
 * placed in AccountManager and reported through CallBackManager's login callback before the server
 * checks run, and an exception inside the branches is reported as a login failure.
 */
package com.ixriza.sdk.gamco.account;

import android.app.Activity;

import com.ixriza.sdk.DeviceIdManager;
import com.ixriza.sdk.IxriZaUserInfo;
import com.ixriza.sdk.base.utils.LogUtil;
import com.ixriza.sdk.gamco.account.base.AccountInfo;
import com.ixriza.sdk.gamco.account.base.LoginCallback;
import com.ixriza.sdk.gamco.account.google.GoogleApi;
import com.ixriza.sdk.gamco.account.guest.GuestManager;
import com.ixriza.sdk.gamco.common.DialogSkipManager;
import com.ixriza.sdk.gamco.common.util.SPUtil;

public class LoginManager {

    private static final String TAG = LoginManager.class.getName();
    private static volatile LoginManager instance = null;
    /**
     * Set by doLogin and used by every later step, so logicWithVersion2 and guestLocalLogin must
     * not run before doLogin has set it.
     */
    private Activity activity;
    private AccountInfo laseAccountInSp;

    private LoginManager() { }

    public static LoginManager getInstance() {
        if (instance == null) {
            synchronized (LoginManager.class) {
                if (instance == null) {
                    instance = new LoginManager();
                }
            }
        }
        return instance;
    }

    /**
     * 执行自动登录功能
     */
    public void doLogin(Activity activity) {
        this.activity = activity;
        logicWithVersion2();
    }

    /**
     * 处理自动登录的流程
     */
    public void logicWithVersion2() {
        // The read sits outside the try, so an exception from it is not turned into onLoginFailed.
        laseAccountInSp = SPUtil.getLastLoginAccountFromSp(activity);//取出最后一次登录的账号

        try{

            LogUtil.v(TAG, "执行用户中心2.0逻辑");
            if (laseAccountInSp == null) {
                LogUtil.v(TAG, "判断，该游戏SP里没有用户记录，是新游戏");
                LogUtil.v(TAG, "以游客身份登录");
                guestLocalLogin();
            } else {
                LogUtil.v(TAG, "该游戏SP有用户记录");
                if ("01".equals(laseAccountInSp.getUsertype())) {
                    LogUtil.v(TAG, "最后一次登录账号是游客,执行游客登录");
                    // Success is reported from the stored data at once; the Google account check
                    // and the guest login or registration follow without waiting for them.
                    IxriZaUserInfo info = laseAccountInSp.toIxriZaUserInfo();
                    AccountManager.getInstance().setCurrentLoginAccount(laseAccountInSp);
                    LoginCallback loginCallback = CallBackManager.getInstance().getLoginCallback();
                    if (loginCallback != null) {
                        loginCallback.onLoginSuccess(info);
                    }
                    GoogleApi.getInstance().checkAccountIsConsistent(activity, laseAccountInSp);
                    String deviceId = DeviceIdManager.getInstance().getCurrentDeviceId();
                    // When the stored report flag is set, the guest logs in with its user id and
                    // the device id; otherwise it is registered with its user id.
                    if (SPUtil.getIsReportGuestId(activity)) {
                        LogUtil.v(TAG, "异步调用游客登录接口");
                        GuestManager.getInstance().loginWithGuest(info.getUserId(), deviceId);
                    } else {
                        LogUtil.v(TAG, "异步调用游客注册接口");
                        GuestManager.getInstance().registerWithGuest(activity, info.getUserId());
                    }
                } else {
                    LogUtil.v(TAG, "最后一次登录账号是正式账号,执行账号登录");
                    // Auto-login needs both checkTimeIsOverdue to be false and iscanloginnext to
                    // be true, a flag that updateAccount and createGuestInfoByDeviceId set.
                    if (!laseAccountInSp.checkTimeIsOverdue() && laseAccountInSp.getIscanloginnext()) {
                        LogUtil.v(TAG, "最后一次登录账号Session未过期而且上次Session验证成功,执行自动登录");
                        IxriZaUserInfo info = laseAccountInSp.toIxriZaUserInfo();
                        AccountManager.getInstance().setCurrentLoginAccount(laseAccountInSp);
                        LoginCallback loginCallback = CallBackManager.getInstance().getLoginCallback();
                        if (loginCallback != null) {
                            loginCallback.onLoginSuccess(info);
                        }
                        // Verifies the restored session id with the server after the game has
                        // already been told of success.
                        SessionIdManager.getInstance().checkAccountSessionId(activity, laseAccountInSp.getName(), laseAccountInSp.getUserid(), laseAccountInSp.getSessionid(), null, true);
                        GoogleApi.getInstance().checkAccountIsConsistent(activity, laseAccountInSp);
                    } else {
                        LogUtil.v(TAG, "最后一次登帐账号Session已过期或上次Session验证失败,不执行自动登录,弹出对话框");
                        // A stored last-login behavior of 2 opens the email login dialog; every
                        // other value opens the third-party login screen.
                        if (SPUtil.getLastLoginBehavior(activity) == 2) {
                            DialogSkipManager.getInstance().skipToLoginDialog(activity, false);
                        } else {
                            UserActivityManager.skipToThirdPartyLoginActivity(activity, false);
                        }
                    }
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
            LoginCallback loginCallback = CallBackManager.getInstance().getLoginCallback();
            if (loginCallback != null) {
                loginCallback.onLoginFailed();
            }
        }

    }

    /**
     * 本地生成游客账号,并登录游戏
     */
    public void guestLocalLogin() {

        // The device id becomes the guest's user id, and loginWithGuest receives it for both of
        // its arguments.
        String deviceId = DeviceIdManager.getInstance().getCurrentDeviceId();
        AccountInfo newAccount  = createGuestInfoByDeviceId(deviceId);
        AccountManager.getInstance().setCurrentLoginAccount(newAccount);//登录,设置当前账号
        //异步调用游客登录/注册接口
        if (SPUtil.getIsReportGuestId(activity)) {
            GuestManager.getInstance().loginWithGuest(deviceId, deviceId);
        } else {
            GuestManager.getInstance().registerWithGuest(activity, deviceId);
        }
        LoginCallback loginCallback = CallBackManager.getInstance().getLoginCallback();
        if (loginCallback != null) {
            LogUtil.v(TAG, "LoginCallBack is not null, will invoke and the userid=" + newAccount.toIxriZaUserInfo().getUserId());
            loginCallback.onLoginSuccess(newAccount.toIxriZaUserInfo());
            // The Google check here runs only when a login callback is set.
            GoogleApi.getInstance().checkAccountIsConsistent(activity, newAccount);
        }
        // Saving last means the next doLogin finds a guest account and takes the restore path
        // instead of creating a new guest.
        SPUtil.saveLastLoginAccountToSp(newAccount);
    }

    /**
     * Builds a guest account with iscanloginnext true, the current login time and user type "01".
     * Its session id, email, image and name are empty strings, so isHaveSessionId reports false
     * while this account is held unchanged.
     */
    public AccountInfo createGuestInfoByDeviceId(String deviceId) {
        AccountInfo account = new AccountInfo();
        account.setIscanloginnext(true);
        account.setEmail("");
        account.setImage("");
        account.setSessionid("");
        account.setUserid(deviceId);
        account.setUsertype("01");
        account.setName("");
        account.setLastlogintime(System.currentTimeMillis());
        return account;
    }

}
