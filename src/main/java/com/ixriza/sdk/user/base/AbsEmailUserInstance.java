package com.ixriza.sdk.user.base;

import android.app.Activity;

import com.ixriza.sdk.user.base.model.AccountInfo;

/**
 * An email login method: the per-email auto-login sessions, the saved account list and the email
 * account requests (register, login, bind, verify code, password change and reset).
 */
public abstract class AbsEmailUserInstance extends AbstractUserInstance {

    public abstract void removeEmailAutoLoginSession(String email);

    public abstract void saveEmailAutoLoginSession(AccountInfo accountInfo);

    public abstract String getEmailAutoLoginSession(String email);

    public abstract String getEmailListInfo();

    public abstract void saveEmailList(String listInfo);

    public abstract void registerWithEmail(Activity activity, String email, String password, String verifyCode, UserApiActionCallback callback);

    public abstract void loginWithEmail(Activity activity, String email, String password, UserApiActionCallback callback);

    public abstract void modifyEmailPassword(Activity activity, String oldPassword, String newPassword, UserApiActionCallback callback);

    public abstract void sendVerifyCodeToEmailV5(Activity activity, String email, String codeType, UserApiActionCallback callback);

    public abstract void resetEmailPassword(Activity activity, String email, String emailVerifyCode, String newPassword, UserApiActionCallback callback);

    public abstract void verifyEmail(Activity activity, String email, UserApiActionCallback callback);

    public abstract void checkEmail(Activity activity, String email, CheckEmailCallback callback);

    public abstract void bindWithEmail(Activity activity, String email, String password, String verifyCode, UserApiActionCallback callback);
}
