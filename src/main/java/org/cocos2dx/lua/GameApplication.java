/*
 * Application class whose startup only defers to the SDK base class.
 */
package org.cocos2dx.lua;

import com.ixriza.sdk.component.app.IxriZaApplication;

public class GameApplication extends IxriZaApplication {

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
