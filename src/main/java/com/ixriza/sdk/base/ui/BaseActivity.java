/*
 * Base activity for SDK screens. It builds a fixed shell layout with a header area, an optional
 * back button and a body area, and wires a page controller for loading, empty and error states.
 * onCreate is final: it either finishes at once or runs initActivity. initActivity fills the
 * header, then the body, then registers with ActivityManager2 and sets up pages. Subclasses shape
 * the screen by overriding the hook methods rather than onCreate. Touch down and up events are
 * posted to EventBus.
 */
package com.ixriza.sdk.base.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixriza.sdk.base.SdkResources;
import com.ixriza.sdk.base.ui.pages.DefaultPageFactory;
import com.ixriza.sdk.base.ui.pages.PageController;
import com.ixriza.sdk.base.ui.pages.PageFactory;
import com.ixriza.sdk.base.ui.pages.PageManager;
import com.ixriza.sdk.base.ui.pages.Retryable;
import com.ixriza.sdk.base.view.PageHeaderView;
import com.ixriza.sdk.component.app.ActivityManager2;
import com.ixriza.sdk.component.event.TouchEndEvent;
import com.ixriza.sdk.component.event.TouchStartEvent;
import com.ixriza.sdk.gamecore.GameConfig;
import com.ixriza.sdk.http.HttpResultHandler;

import org.greenrobot.eventbus.EventBus;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public abstract class BaseActivity extends HttpResultHandler implements Retryable {

	protected PageController pageManager;
	protected PageFactory pageFactory;
	protected Activity activity;

	protected RelativeLayout baseContainer;
	protected FrameLayout headerContainer;
	protected FrameLayout contentContainer;
	protected View headerView;
	protected ViewGroup bodyView;
	protected ImageView backButton;

	@Override
	protected final void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When ActivityManager2 reports its state is unset, the activity finishes without building
		// any views, so none of the fields below are assigned.
		if (ActivityManager2.getInstance().isStateUnset()) {
			super.finish();
		} else {
			initActivity(savedInstanceState);
		}
	}

	/**
	 * Order matters: setContentView must run before the findViewById calls, and the containers
	 * must exist before initHeader and initBody add views to them.
	 */
	protected void initActivity(Bundle savedInstanceState) {
		activity = this;
		GameConfig.init(activity);
		setContentView(SdkResources.LayoutRes.ixriza_base_activity);

		baseContainer = (RelativeLayout) findViewById(SdkResources.IdRes.base_container);
		headerContainer = (FrameLayout) findViewById(SdkResources.IdRes.header_container);
		contentContainer = (FrameLayout) findViewById(SdkResources.IdRes.content_container);

		initHeader();

		initBody();

		ActivityManager2.getInstance().addActivity(this);
		initPages();
	}

	private void initHeader() {
		View customHeaderView = getCustomHeaderView();
		// A custom header takes precedence; showHeader and createHeaderView are consulted only
		// when getCustomHeaderView returns null, and headerView then stays null.
		if (customHeaderView != null) {
			headerContainer.addView(customHeaderView);
		} else if (showHeader()) {
			headerView = createHeaderView();
			headerContainer.addView(headerView);
		}

		// The back button is independent of the header and is placed in baseContainer at the top
		// left, over whatever the header shows.
		if (showBackButton()) {
			// Inflated with no parent, so the layout's root params are dropped and the
			// RelativeLayout params built below are used instead.
			backButton = (ImageView) LayoutInflater.from(activity).inflate(getBackIconRes(), null);
			backButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onBackClicked();
				}
			});
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams
					(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			baseContainer.addView(backButton, layoutParams);
		}
	}

	private void initBody() {
		int bodyLayoutId = getBodyLayoutId();
		// A layout id of zero or less skips the body, leaving contentContainer empty and bodyView
		// null.
		if (bodyLayoutId > 0) {
			bodyView = (ViewGroup) LayoutInflater.from(activity).inflate(bodyLayoutId, null);
			bodyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			contentContainer.addView(bodyView);
		}
	}

	private void initPages() {
		// Each custom hook returning null falls back to the default, so the factory is chosen
		// before the default PageManager is built from it.
		pageFactory = customPageFactory();
		if (pageFactory == null) {
			pageFactory = defaultPageFactory();
		}

		pageManager = customPageManager();
		if (pageManager == null) {
			// The activity serves both as the context and as the Retryable whose retry runs when a
			// state page is clicked.
			pageManager = new PageManager(this, this, pageFactory);
		}
	}

	public void setTitle2(String title) {
		// Only the default PageHeaderView supports a title; a custom header is left unchanged.
		if (headerView != null && headerView instanceof PageHeaderView) {
			((PageHeaderView) headerView).setTitle(title);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters from ActivityManager2, matching addActivity in initActivity, and releases
		// the page controller.
		ActivityManager2.getInstance().removeActivity(this);

		if (pageManager != null) {
			pageManager.release();
		}
	}

	protected abstract int getBodyLayoutId();

	protected View getCustomHeaderView() {
		return null;
	}

	/**
	 * Root of ixriza_base_activity once setContentView has run.
	 */
	protected View getContentView() {
		// Read from android.R.id.content rather than a field, so it reflects whatever view
		// currently holds that slot.
		return ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
	}

	protected boolean showBackButton() {
		return true;
	}

	protected void onBackClicked() {
		finish();
	}

	protected boolean showHeader() {
		return true;
	}

	protected void setContentBackground(int color) {
		contentContainer.setBackgroundColor(color);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			// toString identifies this activity instance, so subscribers can tell which screen the
			// touch came from.
			EventBus.getDefault().post(new TouchStartEvent(ev, toString()));
		}
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			EventBus.getDefault().post(new TouchEndEvent(ev, toString()));
		}
		return super.dispatchTouchEvent(ev);
	}

	protected PageFactory customPageFactory() {
		return null;
	}

	protected PageController customPageManager() {
		return null;
	}

	protected PageFactory defaultPageFactory() {
		return new DefaultPageFactory();
	}

	protected int getBackIconRes() {
		return SdkResources.LayoutRes.ixriza_base_back;
	}

	protected View createHeaderView() {
		// Also assigns headerView, so setTitle2 can reach it even when an override calls this
		// method directly.
		this.headerView = new PageHeaderView(this);
		return headerView;
	}

	@Override
	protected void attachBaseContext(Context newBase) {
		// Wraps the base context with Calligraphy before the activity uses it, so inflated text
		// views get its font handling.
		super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
	}

	protected PageFactory getPageFactory() {
		return pageFactory;
	}

	protected PageController getPageManager() {
		return pageManager;
	}

	@Override
	public void retry() {
	}

}
