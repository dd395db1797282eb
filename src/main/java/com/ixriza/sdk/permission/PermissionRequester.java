/*
 * Runs the permission flow for one request at a time and reports the outcome through
 * PermissionCallback. start calls checkPermissions, which keeps only the permissions that are not
 * granted and opens PermissionActivity. The activity calls attachActivity, which shows the
 * rationale dialog, and the dialog's positive button triggers the system prompt. The prompt's
 * result returns through onRequestPermissionsResult and leads to success, a retry dialog or a
 * settings dialog. A return from settings lands in onActivityResult and reruns checkPermissions.
 * Each outcome finishes the activity and clears the callback.
 */
package com.ixriza.sdk.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;

import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class PermissionRequester {

    private static final String TAG = "com.ixriza.sdk.permission.g";
    /**
     * Distinct request codes that tell a system permission result apart from a return from a
     * settings screen.
     */
    private static final int REQUEST_CODE_PERMISSIONS = 0x38;
    private static final int REQUEST_CODE_SETTINGS = 0x39;

    /**
     * Set to null right after it is invoked, so it is called at most once. If start runs again
     * before a flow ends, this field is replaced and the earlier callback is never called.
     */
    private PermissionCallback callback;
    private PermissionRequest request;
    /**
     * The permissions still missing. Each checkPermissions call rebuilds this list, attachActivity
     * asks for exactly these permissions, and the empty-result branch reports a copy of them.
     */
    private final List<String> deniedPermissions = new LinkedList<>();
    /**
     * The attached PermissionActivity. attachActivity sets it and finishActivity clears it; the
     * dialogs and the settings launch run against it.
     */
    private Activity activity;
    private PermissionDialogFactory dialogFactory;
    /**
     * The application context passed in by PermissionManager, used for permission checks and to
     * start PermissionActivity.
     */
    private Context context;
    //所有在manifest中声明了的权限
    private Set<String> manifestPermissions;

    /**
     * 请框架自行调用，其他情况请使用PermissionManager调用
     */
    PermissionRequester(Context context) {
        this.context = context;
        // Any permission missing from this set is treated as denied by checkPermissions and
        // hasPermissions, without asking the package manager.
        manifestPermissions = PermissionUtils.getManifestPermissions(context);
    }

    /**
     * @param request  权限申请请求
     * @param callback 回调
     */
    synchronized void start(@NonNull PermissionRequest request, @NonNull PermissionCallback callback) {
        this.callback = callback;
        this.request = request;
        checkPermissions();
    }

    /**
     * 设置自定义dialog
     */
    synchronized void setDialogFactory(PermissionDialogFactory dialogFactory) {
        this.dialogFactory = dialogFactory;
    }

    /*检查未被授权的权限*/
    private synchronized void checkPermissions() {
        // Cleared first so that permissions from an earlier pass, such as the one before a trip to
        // settings, don't linger.
        deniedPermissions.clear();
        // Before API 23, permissions are granted at install time, so the request succeeds without
        // any UI.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            Log.i(TAG, "Build.VERSION.SDK_INT < Build.VERSION_CODES.M");
            finishActivity();
            if (callback!=null){
                callback.onGranted();
            }
            callback = null;
            return;
        }

        // Example: for {CAMERA, LOCATION}, with CAMERA granted and LOCATION declared but not
        // granted, deniedPermissions ends as {LOCATION} and PermissionActivity is started.
        for (String permission : request.getPermissions()) {
            // An undeclared permission cannot be granted at runtime, so it is counted as denied
            // without a check.
            if (!manifestPermissions.contains(permission)){
                deniedPermissions.add(permission);
            }else{
                int checkSelfPermission = PermissionUtils.checkPermission(context, permission);
                Log.i(TAG, "checkSelfPermission = " + checkSelfPermission);
                if (checkSelfPermission == PackageManager.PERMISSION_DENIED) {
                    deniedPermissions.add(permission);
                }
            }
        }
        //所有权限都已经授权，不再进入activity
        if (deniedPermissions.isEmpty()) {
            Log.i(TAG, "mDeniedPermissions.isEmpty()");
            // When this pass follows a return from settings, this closes the open activity. With
            // no activity attached it does nothing.
            finishActivity();
            if (callback!=null){
                callback.onGranted();
            }
            callback = null;
            return;
        }

        startPermissionActivity();
    }

    /*跳转至PermissionActivity进行权限申请*/
    private synchronized void startPermissionActivity() {
        Intent intent = new Intent(context, PermissionActivity.class);
        // The context is the application context, and starting an activity from a non-activity
        // context requires FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /*Attach activity，后续逻辑都由此Activity控制*/
    synchronized void attachActivity(Activity activity) {
        this.activity = activity;
        // A null activity or a missing request ends the flow: any open activity is finished and
        // the callback is dropped without being invoked.
        if (this.activity == null || request == null) {
            finishActivity();
            callback = null;
            return;
        }
        boolean showRationale = false;
        for (String permission : deniedPermissions) {
            if (showRationale || PermissionUtils.shouldShowRationale(this.activity, permission)) {
                showRationale = true;
            }
        }
        Log.i(TAG, "rationale = " + showRationale);
        // A snapshot of the denied permissions, captured by the dialog's click handler.
        final String[] permissions = deniedPermissions.toArray(new String[deniedPermissions.size()]);
        showRationaleDialog(permissions);
    }

    /*显示权限申请提示对话框*/
    private synchronized void showRationaleDialog(final String[] permissions) {
        // A factory dialog replaces the AlertDialog only when both the factory and the dialog it
        // returns are non-null. Only its positive listener is set here, so its negative button
        // does nothing.
        if (dialogFactory != null) {
            PermissionDialog permissionDialog = dialogFactory.createRationaleDialog(activity,request);
            if (permissionDialog != null) {
                permissionDialog.setPositiveListener(new PermissionDialog.OnPositiveClickListener() {
                    @Override
                    public void onClick(View view) {
                        requestSystemPermissions(permissions);
                    }
                });
                // Not cancelable, so the back key or a tap outside cannot close the dialog and
                // leave the flow without an outcome.
                permissionDialog.setCancelable(false);
                permissionDialog.show();
                return;
            }
        }
        new AlertDialog.Builder(activity)
                .setPositiveButton(request.getRationalePositiveText(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        requestSystemPermissions(permissions);
                    }
                })
                .setMessage(request.getMessage())
                .setCancelable(false)
                .show();
    }

    /*显示权限被禁用的对话框*/
    private synchronized void showDeniedDialog(final List<String> permissions) {
        // If the list or the request is null, the activity is finished and the callback is dropped
        // without being called.
        if (permissions == null || request == null) {
            finishActivity();
            callback = null;
            return;
        }
        if (dialogFactory != null) {
            PermissionDialog permissionDialog = dialogFactory.createDeniedDialog(activity,request);
            if (permissionDialog != null) {
                permissionDialog.setPositiveListener(new PermissionDialog.OnPositiveClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The positive button asks the system again, for only the permissions
                        // denied in the last result.
                        requestSystemPermissions(permissions.toArray(new String[permissions.size()]));
                    }
                });
                permissionDialog.setNegativeListener(new PermissionDialog.OnNegativeClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The negative button ends the flow and reports the denied list from the
                        // last system result.
                        finishActivity();
                        if (callback != null) {
                            callback.onDenied(permissions);
                        }
                        callback = null;
                    }
                });
                permissionDialog.setCancelable(false);
                permissionDialog.show();
                return;
            }
        }
        // In the default dialog, the positive button uses getDeniedPositiveText and the negative
        // button uses getNegativeText. Its body is getMessage, the same text as the rationale
        // dialog.
        new AlertDialog.Builder(activity)
                .setPositiveButton(request.getDeniedPositiveText(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        requestSystemPermissions(permissions.toArray(new String[permissions.size()]));
                    }
                })
                .setNegativeButton(request.getNegativeText(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finishActivity();
                        if (callback != null) {
                            callback.onDenied(permissions);
                        }
                        callback = null;
                    }
                })
                .setMessage(request.getMessage())
                .setCancelable(false)
                .show();
    }

    /*显示跳转设置dialog*/
    private synchronized void showSettingsDialog(final List<String> permissions) {
        if (permissions == null || request == null) {
            finishActivity();
            callback = null;
            return;
        }
        if (dialogFactory != null) {
            PermissionDialog permissionDialog = dialogFactory.createSettingsDialog(activity,request);
            if (permissionDialog != null) {
                permissionDialog.setPositiveListener(new PermissionDialog.OnPositiveClickListener() {
                    @Override
                    public void onClick(View view) {
                        // openAppSettings starts the settings screen with REQUEST_CODE_SETTINGS,
                        // so returning from it reaches onActivityResult, which checks every
                        // permission again.
                        openAppSettings();
                    }
                });
                permissionDialog.setNegativeListener(new PermissionDialog.OnNegativeClickListener() {
                    @Override
                    public void onClick(View view) {
                        finishActivity();
                        if (callback != null) {
                            callback.onDenied(permissions);
                        }
                        callback = null;
                    }
                });
                permissionDialog.setCancelable(false);
                permissionDialog.show();
                return;
            }
        }
        // The default settings dialog uses getSettingsMessage as its body and
        // getSettingsPositiveText for the button that opens settings.
        new AlertDialog.Builder(activity)
                .setPositiveButton(request.getSettingsPositiveText(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openAppSettings();
                    }
                })
                .setNegativeButton(request.getNegativeText(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finishActivity();
                        if (callback != null) {
                            callback.onDenied(permissions);
                        }
                        callback = null;
                    }
                })
                .setMessage(request.getSettingsMessage())
                .setCancelable(false)
                .show();
    }

    /*拉起系统申请权限*/
    private synchronized void requestSystemPermissions(String[] permissions) {
        // The result arrives in PermissionActivity.onRequestPermissionsResult, which forwards it
        // to the method below. With no activity attached the request is skipped and no result
        // arrives.
        PermissionUtils.requestPermissions(activity, permissions, REQUEST_CODE_PERMISSIONS);
    }

    /*点击了授权或者禁用选项的回调*/
    synchronized void onRequestPermissionsResult(int requestCode,
                                                 String permissions[], int[] grantResults) {
        // Only REQUEST_CODE_PERMISSIONS is handled; any other code is ignored and leaves the
        // activity open.
        switch (requestCode) {
            case REQUEST_CODE_PERMISSIONS: {
                // The loop assumes grantResults has an entry for each permission. For example,
                // {CAMERA granted, LOCATION denied} puts LOCATION in deniedList and leads to a
                // dialog instead of onGranted.
                List<String> grantedList = new LinkedList<>();
                List<String> deniedList = new LinkedList<>();
                //check grant result
                for (int i = 0; i < permissions.length; i++) {
                    String permission = permissions[i];
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        grantedList.add(permission);
                    } else {
                        deniedList.add(permission);
                    }
                }
                //所有权限都允许，回调并finish
                if (!grantedList.isEmpty() && deniedList.isEmpty()) {
                    finishActivity();
                    if (callback!=null){
                        callback.onGranted();
                    }
                    callback = null;
                }
                //有权限被拒绝,判断是否显示rational或者隐藏rational
                else if (!deniedList.isEmpty()) {
                    // If at least one denied permission still warrants a rationale, the system can
                    // prompt again, so the retry dialog is shown. Otherwise, as after a permanent
                    // refusal, only the settings screen can grant the permissions.
                    if (PermissionUtils.shouldShowRationaleForAll(activity, deniedList)) {
                        showDeniedDialog(deniedList);
                    } else {
                        showSettingsDialog(deniedList);
                    }
                }
                //请求被中断，结果为空，按拒绝处理
                else {
                    finishActivity();
                    if (callback != null) {
                        // A copy is passed so that the callback's list is not emptied when a later
                        // checkPermissions clears deniedPermissions.
                        callback.onDenied(new LinkedList<>(deniedPermissions));
                    }
                    callback = null;
                }
                break;
            }
        }
    }

    private void finishActivity() {
        // Clearing the field after finish makes repeat calls do nothing and stops the finished
        // activity from being held.
        if (activity != null) {
            activity.finish();
            activity = null;
        }
    }

    /**
     * 打开应用权限设置页面
     */
    private void openAppSettings() {
        // A custom settings intent from PermissionSettingsHelper is tried first when it is
        // supported and resolvable. Otherwise this opens the standard app-details screen, and if
        // that cannot be resolved, the app-list screen.
        if (PermissionSettingsHelper.isCustomSettingsSupported()){
            Intent intent2 = PermissionSettingsHelper.getSettingsIntent(activity);
            if (PermissionSettingsHelper.isIntentAvailable(activity, intent2)) {
                activity.startActivityForResult(intent2, REQUEST_CODE_SETTINGS);
                return;
            }
        }
        try {
            // The package: URI picks this app's own details page.
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).setData(Uri.parse("package:" + activity.getPackageName()));
            activity.startActivityForResult(intent, REQUEST_CODE_SETTINGS);
        } catch (ActivityNotFoundException activityNotFound) {
            activityNotFound.printStackTrace();
            try {
                Intent intent = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
                activity.startActivityForResult(intent, REQUEST_CODE_SETTINGS);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    synchronized void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A return from settings reruns checkPermissions with the same request: success finishes
        // the activity, and any permission still missing starts PermissionActivity again.
        // resultCode is not consulted. Any other request code, or a return after the flow has
        // ended, closes the activity.
        if (callback != null && request != null && requestCode == REQUEST_CODE_SETTINGS) {
            checkPermissions();
        } else {
            finishActivity();
            callback = null;
        }
    }

    /**
     * 判断所requestCodes是否都获取了权限
     */
    public boolean hasPermissions(String ... requestCodes){
        // Returns true for an empty argument list, and stops at the first permission that is
        // undeclared or denied.
        for (String permission:requestCodes){
            if (!manifestPermissions.contains(permission)){
                return false;
            }else{
                int checkSelfPermission = PermissionUtils.checkPermission(context, permission);
                Log.i(TAG, "checkSelfPermission = " + checkSelfPermission);
                if (checkSelfPermission == PackageManager.PERMISSION_DENIED) {
                    return false;
                }
            }
        }
        return true;
    }

}
