/*
 * Keeps one lazily created loading dialog: showLoading shows it non-cancelable if it is hidden,
 * dismissLoading closes it, and exceptions from either are printed and swallowed.
 */
package com.ixriza.sdk.base.view.dialog;

import android.app.Activity;

public class DialogManager {

	private LoadingDialog loadingDialog;

	public void showLoading(Activity activity) {
		if (activity == null)   return;
		try {
			// Later calls reuse the dialog built with the first activity given.
			if (loadingDialog == null) {
				loadingDialog = new LoadingDialog(activity);
			}

			loadingDialog.setCancelable(false);
			if (!loadingDialog.isShowing()) {
				loadingDialog.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void dismissLoading() {
		try {
			if (loadingDialog != null
					&& loadingDialog.getWindow() != null
					&& loadingDialog.getWindow().getDecorView() != null) {
				loadingDialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public LoadingDialog getLoadingDialog() {
		return loadingDialog;
	}
}
