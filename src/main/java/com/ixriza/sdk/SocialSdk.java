/*
 * Public setup surface of the SDK. init starts the base SDK, user, data and social modules on an
 * Activity. The other methods set the debug flag, store the app key and context, report the SDK
 * version and wrap contexts for Calligraphy fonts.
 */
package com.ixriza.sdk;

import android.app.Activity;
import android.content.Context;

import com.ixriza.sdk.base.CommonConstants;
import com.ixriza.sdk.base.SdkInitializer;
import com.ixriza.sdk.base.event.AppVersionStore;
import com.ixriza.sdk.base.config.SdkVersion;
import com.ixriza.sdk.data.DataFacade;
import com.ixriza.sdk.gamecore.GameConfig;
import com.ixriza.sdk.identifier.IdCompletionCallback;
import com.ixriza.sdk.identifier.IxriZaIdentifier;
import com.ixriza.sdk.user.UserApi;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class SocialSdk {

    public static void setIdCompletionCallback(Context context, IdCompletionCallback completionCallback) {
        IxriZaIdentifier.getInstance(context).setCompletionCallback(completionCallback);
    }

    /**
     * Base initialisation runs first, and the social modules last, so they can rely on the user
     * and data layers.
     */
    public static void init(Activity activity) {
        SdkInitializer.initialize(activity);
        UserApi.init(activity);
        DataFacade.init(activity);
        SocialFacade.initModules();
    }

    public static void setDebug(boolean enabled){
        CommonConstants.enabledFlag = enabled;
    }


    /**
     * Keeps the application context rather than the given one, so no Activity is held in the
     * static field.
     */
    public static void initWithKey(Context context, String key){
        GameConfig.appContext = context.getApplicationContext();
        AppVersionStore.getInstance().setAppVersion(key);
    }

    public static String getVersion(){
        return SdkVersion.getVersion();
    }


    public static Context wrapContext(Context context){
        return CalligraphyContextWrapper.wrap(context);
    }

}
