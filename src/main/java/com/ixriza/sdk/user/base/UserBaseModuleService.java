/*
 * Module entry point found through the ARouter route path. initModule migrates stored user
 * preferences, registers PassportManager as a user instance and subscribes this object to
 * EventBus. When mobile login is integrated, the country table is seeded at init. It is also
 * refreshed each time a ServerConfigEvent arrives on the main thread.
 */
package com.ixriza.sdk.user.base;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ixriza.sdk.core.IModuleService;
import com.ixriza.sdk.core.config.SDKConfig;
import com.ixriza.sdk.user.base.country.CountryManager;
import com.ixriza.sdk.user.base.util.Version2SdkUserSpUpdateHelper;

import sdk.event.server.config.model.ServerConfigEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/omt_sdk_account_base/init")
public class UserBaseModuleService implements IModuleService {
    @Override
    public void init(Context context) {

    }

    @Override
    public void initModule(Activity activity, SDKConfig config) {
        Version2SdkUserSpUpdateHelper.check(activity.getApplicationContext());
        UserInstanceManager.getInstance().registerUserInstance(PassportManager.getInstance());

        // The isRegistered guard keeps a repeated initModule call from registering twice, which
        // EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        if(LoginTypeMananger.INSTANCE.hasMobileIntegrated()){
            CountryManager.getInstance().initData(activity.getApplicationContext());
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ServerConfigEvent serverConfigEvent) {
        // Each new server config may announce a new country version. requestRemoteCountries itself
        // skips the download when the version is unchanged.
        if(LoginTypeMananger.INSTANCE.hasMobileIntegrated()) {
            CountryManager.getInstance().requestRemoteCountries();
        }
    }
}
