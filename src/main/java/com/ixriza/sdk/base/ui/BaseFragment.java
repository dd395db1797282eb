/*
 * Base fragment that owns a page controller for state pages and reports visibility changes. The
 * controller is built in onCreate from the custom or default factory and is released in onDestroy.
 * A flag records the release so that a later onCreate builds a new controller instead of reusing
 * the released one. setUserVisibleHint drives onVisible and onInvisible, and onVisible calls
 * loadData by default.
 */
package com.ixriza.sdk.base.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.lib.fragment.support.app.SupportBaseFragment;
import com.ixriza.sdk.base.ui.pages.DefaultPageFactory;
import com.ixriza.sdk.base.ui.pages.PageController;
import com.ixriza.sdk.base.ui.pages.PageFactory;
import com.ixriza.sdk.base.ui.pages.PageManager;
import com.ixriza.sdk.base.ui.pages.Retryable;

public class BaseFragment extends SupportBaseFragment implements Retryable {

	protected boolean userVisible;
	protected PageController pageManager;
	private boolean pageManagerReleased;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initPageManager();
	}

	protected PageFactory customPageFactory() {
		return null;
	}

	protected PageController customPageManager() {
		return null;
	}

	private void initPageManager() {
		// Keeps an existing controller that has not been released, so it is created once per create cycle.
		if (pageManager != null && !pageManagerReleased) {
			return;
		}
		// Cleared before building, so onDestroy can mark the new controller once it is released.
		pageManagerReleased = false;
		PageFactory pageFactory = customPageFactory();
		if (pageFactory == null) {
			pageFactory = defaultPageFactory();
		}

		pageManager = customPageManager();
		if (pageManager == null) {
			// getActivity supplies the context, so this runs only while the fragment is attached,
			// as it is in onCreate.
			pageManager = new PageManager(getActivity(), this, pageFactory);
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Reads the hint back after super has stored it, then mirrors it into userVisible before
		// calling the hook.
		if (getUserVisibleHint()) {
			userVisible = true;
			onVisible();
		} else {
			userVisible = false;
			onInvisible();
		}
	}

	protected void loadData() {
	}

	protected void onVisible() {
		// Data loads each time the fragment becomes visible, not just the first time.
		loadData();
	}

	protected void onInvisible() {

	}

	protected PageFactory defaultPageFactory() {
		return new DefaultPageFactory();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (pageManager != null) {
			pageManager.release();
			// Marks the controller as released so the next onCreate replaces it.
			pageManagerReleased = true;
		}
	}

	protected PageFactory getPageFactory() {
		// Asks the controller for its factory; a released PageManager returns null here.
		return pageManager.getPageFactory();
	}

	protected PageController getPageManager() {
		return pageManager;
	}

	@Override
	public void retry() {

	}
}
