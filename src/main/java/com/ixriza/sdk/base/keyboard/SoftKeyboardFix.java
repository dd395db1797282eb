/*
 * Resizes the activity's content root when the window's visible height changes, so a soft keyboard
 * does not cover input fields. attach builds an instance whose constructor registers a global
 * layout listener on the first child of android.R.id.content. On each layout pass the listener
 * measures the visible height and compares it with the last one seen. On a change it shifts the
 * stored height by the same amount and writes the result into that child's layout params.
 */
package com.ixriza.sdk.base.keyboard;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.ixriza.sdk.base.util.LogUtils;

/**
 * 主要解决的问题是软键盘弹起时遮挡输入框
 */
public class SoftKeyboardFix {

	public static void attach(Activity activity) {
		// The instance is not stored here; it stays reachable through the layout listener its
		// constructor registers.
		new SoftKeyboardFix(activity);
	}

	private int rootHeight;
	private int lastHeight;
	private int lastUsableHeight;
	private View contentView;
	private FrameLayout.LayoutParams contentParams;

	private SoftKeyboardFix(Activity activity) {
		FrameLayout content = activity.findViewById(android.R.id.content);
		contentView = content.getChildAt(0);

		contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				//软键盘的弹起和收起都会引起GlobalLayout的改变
				onLayoutChanged();
			}
		});

		// Assumes the content child sits in a FrameLayout, so this cast holds; applyHeight writes
		// into these same params.
		contentParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
	}

	//当软键盘的弹起/收起 导致布局变化需要对布局进行重新测量或者进行裁剪
	private void onLayoutChanged() {
		int currentUsableHeight = getVisibleHeight();
		// The first pass only records a baseline, so no resize happens until the visible height
		// actually changes.
		if (lastUsableHeight == 0) {
			lastUsableHeight = currentUsableHeight;
		}
		int rootViewHeight = contentView.getRootView().getHeight();
		LogUtils.logDebug("AndroidBug5497 rootViewHeight:" + rootViewHeight);
		// rootHeight is the smaller of the root view height and the visible height, and caps every
		// height applied later.
		rootHeight = Math.min(rootViewHeight, currentUsableHeight);
		//设置默认高度为mRootHeight
		if (lastHeight == 0) {
			lastHeight = rootHeight;
		}

		LogUtils.logDebug("AndroidBug5497 usableHeightNow:" + currentUsableHeight + " mRootHeight:" + rootHeight);
		if (currentUsableHeight != lastUsableHeight) {
			int heightDifference = lastUsableHeight - currentUsableHeight;
			LogUtils.logDebug("AndroidBug5497 heightDifference:" + heightDifference + " mLastHeight:" + lastHeight);
			// Example: visible height falls from 1800 to 1000 as the keyboard opens, giving a
			// difference of 800; with lastHeight 1800, realHeight becomes 1000. When the keyboard
			// closes the difference is -800, and the result is cut back to rootHeight.
			int realHeight = lastHeight - heightDifference;
			//极端情况下需要对高度做裁剪
			if (realHeight > rootHeight) {
				LogUtils.logDebug("AndroidBug5497 mRootHeightIsReal:" + rootHeight);
				realHeight = rootHeight;
			}
			LogUtils.logDebug("AndroidBug5497 realHeight:" + realHeight);
			applyHeight(realHeight);
			lastHeight = realHeight;
			lastUsableHeight = currentUsableHeight;
		}
	}

	private void applyHeight(int height) {
		if (contentParams != null && contentView != null) {
			contentParams.height = height;
			// Setting the bottom moves the edge at once, before requestLayout applies the new
			// params on the next pass.
			contentView.setBottom(height);
			contentView.requestLayout();
		}
	}

	//获取contentView当前可视高度
	private int getVisibleHeight() {
		// r.bottom is the position above soft keypad or device button.
		Rect r = new Rect();
		contentView.getWindowVisibleDisplayFrame(r);
		return r.bottom - r.top;
	}
}
