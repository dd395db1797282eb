/*
 * Defines a view that builds content, loading, failed and empty views and switches among them,
 * with message codes 0 to 3 for the four states.
 */
package com.ixriza.sdk.gamco.base.load;

import android.view.View;

public interface ILoadState {

	int MESSAGE_ID_COMMON_LOADDATA_START = 0x00;
	int MESSAGE_ID_COMMON_LOADDATA_EMPTY = 0x01;
	int MESSAGE_ID_COMMON_LOADDATA_FAILED = 0x02;
	int MESSAGE_ID_COMMON_LOADDATA_FINISH = 0x03;
	
	View onCreateContentView();
	View onCreateLoadingView();
	View onCreateLoadFailedView();
	View onCreateLoadEmptyView();
	void onLoadStart();
	void onLoadSuccess();
	void onLoadFailed();
	void onLoadEmpty();
	void initStateViews();
}
