/*
 * Invisible host activity for the permission flow. It hands itself to the shared
 * PermissionRequester when it is created or receives a new intent. It also forwards system
 * permission results and activity results back to that requester, which shows the dialogs and
 * later finishes this activity.
 */
package com.ixriza.sdk.permission;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

/**
 * 权限申请中转Activity
 *
 */
public class PermissionActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Its own window ignores touches, so they pass through to what lies beneath it. Dialogs
        // have their own windows and still get input.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        // Skipped when the activity is re-created from saved state, so the flow is not attached a
        // second time.
        if (savedInstanceState == null){
            PermissionManager.getInstance(this).getRequester().attachActivity(this);//当PermissionActivity启动的时候绑定
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        PermissionManager.getInstance(this).getRequester().attachActivity(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.getInstance(this).getRequester().onRequestPermissionsResult(requestCode,permissions,grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        PermissionManager.getInstance(this).getRequester().onActivityResult(requestCode,resultCode,data);
    }
}
