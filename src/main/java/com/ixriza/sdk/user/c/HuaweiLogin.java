/*
 * Concrete HMS sign-in that maps the HMSAgent game login result into a HuaweiUserInfo. connect
 * forwards the agent's result code to the callback. login calls onSuccess only for result 0 with
 * an authenticated user and onFailure for other codes or missing data; on an account change it
 * triggers the registered reload.
 */
package com.ixriza.sdk.user.c;

import android.app.Activity;

import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.game.handler.LoginHandler;
import com.huawei.hms.support.api.entity.game.GameUserData;
import com.ixriza.sdk.base.SdkContext;
import com.ixriza.sdk.base.SdkInitializer;
import com.ixriza.sdk.user.base.ListenerRegistry;
import com.ixriza.sdk.user.base.ReloadListener;

public class HuaweiLogin extends BaseHuaweiLogin<HuaweiUserInfo> {

    @Override
    public void connect(Activity activity, final ConnectCallback connectCallback) {
        try {
            HMSAgent.connect(activity, new ConnectHandler() {
                @Override
                public void onConnect(int resultCode) {
                    // The code is passed through unchanged.
                    connectCallback.onResult(resultCode);
                }
            });
        } catch (Throwable throwable) {
            // A throwable is only printed, and the callback is then never called, so the caller
            // gets no result in that case.
            throwable.printStackTrace();
        }
    }

    @Override
    public void login(final LoginCallback<HuaweiUserInfo> loginCallback) {
        HMSAgent.Game.login(new LoginHandler() {
            @Override
            public void onResult(int resultCode, GameUserData userInfo) {
                // Success needs both code 0 and non-null data; otherwise onFailure gets the code,
                // so code 0 with null data reports a failure with 0.
                if (resultCode == 0 && userInfo != null) {
                    // Data whose isAuth is not 1 reaches neither callback.
                    if (1 == userInfo.getIsAuth().intValue()) {
                        HuaweiUserInfo huaweiUserInfo = new HuaweiUserInfo();
                        huaweiUserInfo.setPlayerId(userInfo.getPlayerId());
                        huaweiUserInfo.setDisplayName(userInfo.getDisplayName());
                        huaweiUserInfo.setGameAuthSign(userInfo.getGameAuthSign());
                        huaweiUserInfo.setIsAuth(userInfo.getIsAuth());
                        // The level is stored as its decimal string; for example, 12 becomes "12",
                        // matching the String value sent to the server.
                        huaweiUserInfo.setPlayerLevel(String.valueOf(userInfo.getPlayerLevel().intValue()));
                        huaweiUserInfo.setTimestamp(userInfo.getTs());
                        if (loginCallback != null) {
                            loginCallback.onSuccess(resultCode, huaweiUserInfo);
                        }
                    }
                } else {
                    if (loginCallback != null) {
                        loginCallback.onFailure(resultCode);
                    }
                }
            }

            @Override
            public void onChange() {
                // An account change reloads only when a ReloadListener is registered; components
                // are resumed and the flag set before onReload runs.
                ReloadListener reloadListener = ListenerRegistry.getInstance().getReloadListener();
                if (reloadListener != null) {
                    SdkInitializer.resumeAppComponents();
                    SdkContext.setFlagSet(true);
                    reloadListener.onReload();
                }
            }
        }, 1);
    }
}
