/*
 * Hosts the overlay-permission flow: it shows SystemAlertPermissionManager's dialog and reports
 * back when the user returns from settings.
 */
package com.ixriza.sdk.im.base.permission;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

public class SystemAlertPermissionActivity extends AppCompatActivity {

    private boolean started = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window itself takes no touch input.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        // Skipped when the activity is recreated, so the dialog is not shown twice.
        if (savedInstanceState == null) {
            SystemAlertPermissionManager.getInstance(this).showDialog(this);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (started) {
            // Back to the activity from the permission setting
            SystemAlertPermissionManager.getInstance(this).onPermissionResult();
        }
        // The first onStart only sets the flag; any later one means a return from another screen.
        started = true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SystemAlertPermissionManager.getInstance(this).showDialog(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result from the overlay settings screen that was started with startActivityForResult.
        SystemAlertPermissionManager.getInstance(this).onActivityResult(requestCode, resultCode, data);
    }
}
