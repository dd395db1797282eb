/*
 * Runs one overlay-permission request at a time as a singleton, keeping the request, callback and
 * host activity in fields. requestPermission grants at once if overlays are allowed and denies at
 * once if SYSTEM_ALERT_WINDOW is not in the manifest. Otherwise it starts
 * SystemAlertPermissionActivity, whose onCreate calls showDialog. OK opens a settings page; on
 * return the activity calls onPermissionResult, which reports the state and calls finishRequest to
 * close the activity and clear the fields. A new request replaces the callback of one still
 * pending.
 */
package com.ixriza.sdk.im.base.permission;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;

import java.util.Set;

import com.ixriza.sdk.im.base.R;
import com.ixriza.sdk.im.base.component.ConfirmDialog;
import com.ixriza.sdk.permission.PermissionCallback;
import com.ixriza.sdk.permission.PermissionUtils;
import com.ixriza.sdk.util.RomUtils;

public class SystemAlertPermissionManager {

	public static int overlayRequestCode = 10;

	private volatile static SystemAlertPermissionManager instance;
	
	private Context context;
	private SystemAlertPermissionActivity activity;
	private SystemAlertPermissionRequest request;
	private PermissionCallback permissionListener;

	private SystemAlertPermissionManager(Context context) {
		this.context = context;
	}

	/**
	 * The instance keeps the application context of the first caller.
	 */
	public static SystemAlertPermissionManager getInstance(Context context) {
		if(instance == null){
			synchronized (SystemAlertPermissionManager.class) {
				if(instance == null){
					instance = new SystemAlertPermissionManager(context.getApplicationContext());
				}
			}
		}
		return instance;
	}
	
	
	/**
	 * 申请系统弹窗权限
	 * @param request
	 * @param permissionListener
     */
	public synchronized void requestPermission(SystemAlertPermissionRequest request, PermissionCallback permissionListener){

		// Only the listener is required; a null request leads to an empty dialog message.
		if (permissionListener == null) {
			throw new NullPointerException("PermissionListener is null...");
		}
		this.request = request;
		this.permissionListener = permissionListener;
		checkAndRequest();
	}

	private synchronized void checkAndRequest() {

		if (canDrawOverlays()) {
			notifyGranted();
			finishRequest();
			return;
		}

		// Check the manifest permissions
		Set<String> permissions = PermissionUtils.getManifestPermissions(context);
		if(!permissions.contains(Manifest.permission.SYSTEM_ALERT_WINDOW)){
			// Permission was not declared in the manifest.
			notifyDenied();
			finishRequest();
			return;
		}
		startPermissionActivity();
	}

	public boolean canDrawOverlays() {
		// Below API 23, overlays count as allowed.
		return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
	}
	
	/**
	 * SystemAlertPermissionActivity前台的时候才会调用到
	 * @param activity
	 */
	synchronized void showDialog(SystemAlertPermissionActivity activity) {

		// Kept so openOverlaySettings can start settings from it and finishRequest can close it.
		this.activity = activity;

		new ConfirmDialog.Builder(this.activity)
				.setPositiveButtonRes(R.string.game_ok_button, new ConfirmDialog.PositiveListener() {
					@Override
					public void onPositiveClick(View v) {
						openOverlaySettings();
					}
				})
				.setNegativeButtonRes(R.string.game_cancel_button, new ConfirmDialog.NegativeListener() {
					@Override
					public void onNegativeClick(View v) {
						notifyDenied();
						finishRequest();
					}
				})
				.setMessage(request == null ? "" : request.getPermission())
				.setCancelable(false)
				.show();
	}

	private synchronized void openOverlaySettings() {

		if (activity == null) {
			return;
		}

		// Tries the ROM-specific overlay page first and falls back to the app details page if that
		// throws; otherwise it opens the standard overlay page, whose result comes back through
		// the activity's onActivityResult.
		if (RomUtils.hasOverlaySettingsPage()) {
			try {
				RomUtils.openOverlaySettingsPage(activity);
			} catch (Exception e) {
				e.printStackTrace();
				openAppSettings();
			}
		} else {
			Intent i = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.getPackageName()));
			activity.startActivityForResult(i, overlayRequestCode);
		}
	}

	private synchronized void openAppSettings(){
		//直接到应用信息页面
		Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
				Uri.parse("package:" + context.getPackageName()));
		activity.startActivity(intent);
	}

	private synchronized void startPermissionActivity() {
		Intent intent = new Intent(context, SystemAlertPermissionActivity.class);
		// Needed because context is the application context, not an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != overlayRequestCode) {
			return;
		}
		onPermissionResult();
	}

	/**
	 * Called from both onStart and onActivityResult; once finishRequest has cleared the listener,
	 * a second call notifies nothing.
	 */
	public void onPermissionResult() {
		if (canDrawOverlays()) {
			notifyGranted();
		} else {
			notifyDenied();
		}
		finishRequest();
	}
	
	private void finishRequest(){
		if (activity != null) {
			activity.finish();
			activity = null;
		}
		this.permissionListener = null;
		this.request = null;
	}

	private void notifyGranted() {
		if(permissionListener != null){
			permissionListener.onGranted();
		}
	}

	private void notifyDenied() {
		if(permissionListener != null){
			// No list of denied permissions is passed.
			permissionListener.onDenied(null);
		}
	}
}
