/*
 * Runs the SDK startup steps in a fixed order. It first puts the activity manager into close-all
 * state and initializes system settings. It then registers the core module group with its
 * device-id and auth-id handlers. Finally it creates the receiver registrar and saves the
 * identifier to storage.
 */
package com.ixriza.sdk.base;

import android.app.Activity;

import com.ixriza.sdk.base.module.AuthIdHandler;
import com.ixriza.sdk.base.module.DeviceIdHandler;
import com.ixriza.sdk.base.receiver.ReceiverRegistrar;
import com.ixriza.sdk.component.app.ActivityManager2;
import com.ixriza.sdk.module.ModuleGroup;
import com.ixriza.sdk.module.ModuleManager;
import com.ixriza.sdk.base.syssettings.SysSettingsManager;
import com.ixriza.sdk.identifier.IxriZaIdentifier;

public class SdkInitializer {

    public static void initialize(Activity mainActivity) {
        ActivityManager2.getInstance().setState(ActivityManager2.STATE_CLOSE_ALL);

        SysSettingsManager.getInstance().init();

        initCoreModule();

        new ReceiverRegistrar();

        IxriZaIdentifier.saveSdidToSD();
    }

    private static void initCoreModule() {
        // Both handlers are added before the group is registered, so the manager receives it
        // complete.
        ModuleGroup coreModuleGroup = new ModuleGroup("CoreModule");
        coreModuleGroup.addHandler(new DeviceIdHandler());
        coreModuleGroup.addHandler(new AuthIdHandler());
        ModuleManager.getInstance().registerGroup(coreModuleGroup);
    }

    public static void resumeAppComponents() {
        Activity mainActivity = SdkContext.getCurrentActivity();
        // Nothing is finished until GameConfig knows a current activity; after that every activity
        // tracked by ActivityManager2 is finished.
        if (mainActivity == null) {
            return;
        }

        ActivityManager2.getInstance().finishAll();
    }
}
