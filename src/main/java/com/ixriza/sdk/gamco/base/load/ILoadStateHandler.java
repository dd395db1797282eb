/*
 * Declares the callbacks and message codes for a load-state handler: views for loading, failed,
 * empty and network-error states plus matching load events, with codes 0 to 3 as in the base load
 * contract and 4 for an unavailable network.
 */
package com.ixriza.sdk.gamco.base.load;

import android.view.View;

public abstract interface ILoadStateHandler {

	public static final int MESSAGE_ID_COMMON_LOADDATA_START = 0x00;
	public static final int MESSAGE_ID_COMMON_LOADDATA_EMPTY = 0x01;
	public static final int MESSAGE_ID_COMMON_LOADDATA_FAILED = 0x02;
	public static final int MESSAGE_ID_COMMON_LOADDATA_FINISH = 0x03;
	public static final int MESSAGE_ID_COMMON_LOADDATA_NETWORKERROR = 0x04;
	
	public View onCreateLoadingView();
	public View onCreateLoadFailedView();
	public View onCreateLoadEmptyView();
	public View onCreateNetWorkErrorView();
	public void onLoadStart();
	public void onLoadSuccess();
	public void onLoadFailed();
	public void onLoadEmpty();
	public void onLoadNetWorkUnvailable();
}
