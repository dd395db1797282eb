package org.cocos2dx.lua;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;

import com.ixriza.server.PlatformServer;
import com.ixriza.sdk.im.base.bridge.UserHelper;
import com.ixriza.sdk.permission.PermissionManager;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

/** The game as a returning player starts it (storage already granted), for the tests of the Lua side's calls. */
final class GameStart {
    private GameStart() {
    }

    /** Starts AppActivity and waits until the SDK and managers are up and Lua's main has run. */
    static AppActivity start() throws Exception {
        PlatformServer.start();
        // the permission entry keeps the first application context it sees: start as a new process
        Field permissions = PermissionManager.class.getDeclaredField("instance");
        permissions.setAccessible(true);
        permissions.set(null, null);
        // and so does the file provider its paths (the app's folders differ from test to test)
        Field paths = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        paths.setAccessible(true);
        ((java.util.Map<?, ?>) paths.get(null)).clear();
        // and the avatar requests the user id of an earlier sign-in
        UserHelper.clearCache();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Cocos2dxLuaJavaBridge.CALLS.clear();
        AppActivity.waittingToGrant();
        AppActivity activity = Robolectric.buildActivity(AppActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        lua("main_runMyApp");
        Cocos2dxLuaJavaBridge.CALLS.clear();
        return activity;
    }

    /** Waits for Java's next call of the Lua global function and returns its value. */
    static String lua(final String function) throws Exception {
        final String[][] found = {null};
        await(() -> {
            synchronized (Cocos2dxLuaJavaBridge.CALLS) {
                for (String[] call : Cocos2dxLuaJavaBridge.CALLS) {
                    if (call[0].equals(function)) {
                        found[0] = call;
                        break;
                    }
                }
            }
            return found[0] != null;
        });
        Cocos2dxLuaJavaBridge.CALLS.remove(found[0]);
        return found[0][1];
    }

    static void await(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
