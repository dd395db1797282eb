/*
 * Base for login-method singletons. It supplies empty login hooks for subclasses to override, plus
 * shared steps run after login or account switch. Those steps record the method's getName() as the
 * last platform and "passport" as the last login type. They also forward register and login events
 * to ReportProvider.
 */
package com.ixriza.sdk.user.base;

import android.text.TextUtils;

import com.ixriza.sdk.core.provider.ReportProvider;
import com.ixriza.sdk.user.base.model.AccountInfo;

public abstract class AbstractUserInstance implements IUserInstance {

    /****************** 登录回调 *****************/

    /**
     * 登录前，可以做一些公共的操作
     */
    @Override
    public void onBeforeLogin() {
    }

    @Override
    public void onRemoteLoginFailed() {

    }

    @Override
    public void onRemoteLoginSuccess(AccountInfo loginAccount) {

    }

    @Override
    public void onRemoteVerifySessionIdFailed(String sessionId) {

    }

    /**
     * The platform name is saved for every method except "hikitsugi"; the login type is always
     * saved.
     */
    public void handleSuccessGame() {
        if (!TextUtils.equals(getName(), "hikitsugi")) {
            AccountManager.getInstance().saveLastLoginPlatform(getName());
        }
        // 保存最后登录的登录账号类型
        saveLoginType();
    }

    /**
     * Both values are saved before LoginManager reloads the game, so the reload already sees the
     * new login platform and type.
     */
    public void handleReloadGame() {
        // 保存最后登录的登录方式
        if (!TextUtils.equals(getName(), "hikitsugi")) {
            AccountManager.getInstance().saveLastLoginPlatform(getName());
        }
        // 保存最后登录的登录账号类型
        saveLoginType();
        LoginManager.getInstance().handleGameReload();

    }

    public void saveLoginType() {
        LoginManager.getInstance().saveLastLoginType("passport");
    }

    /****************** 注册统计 *****************/
    public void reportRegister() {
        ReportProvider.reportRegister();
    }

    /****************** 登录统计 *****************/
    public void reportLogin() {
        ReportProvider.reportLogin();
    }

}
