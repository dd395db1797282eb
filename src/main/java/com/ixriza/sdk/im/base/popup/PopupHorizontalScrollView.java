/*
 * Horizontal scroll view whose measured width is capped near the screen width. maxWidth is the
 * screen width minus windowSpacing on each side, so a 1080-px screen gives 980. When the first
 * child's content is wider than that, the measured width is cut to the total width of the leading
 * children that fit.
 */
package com.ixriza.sdk.im.base.popup;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;

public class PopupHorizontalScrollView extends HorizontalScrollView {

	protected int maxWidth;
	/**
	 * Read only in the constructor; calling setWindowSpacing later leaves maxWidth unchanged.
	 */
	private int windowSpacing = 50;

	public PopupHorizontalScrollView(Context context) {
		this(context, null);
	}

	public PopupHorizontalScrollView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PopupHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		DisplayMetrics dm = new DisplayMetrics();
		((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
		maxWidth = dm.widthPixels - windowSpacing * 2;
	}

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The single child must be a ViewGroup.
		ViewGroup childView = (ViewGroup) getChildAt(0);
		childView.measure(widthMeasureSpec, heightMeasureSpec);

		int childWidth = childView.getMeasuredWidth();
		if (maxWidth < (childWidth + getPaddingLeft() + getPaddingRight())) {
			shrinkToFit(childView, childView.getChildCount(), maxWidth);
		}
	}

	/**
	 * Drops children from the end until the rest are narrower than maxWidth. Example with three
	 * 400-px children and maxWidth 980: 1200 is too wide, 800 fits, so the width becomes 800.
	 */
	private void shrinkToFit(ViewGroup childView, int childCount, int maxWidth) {
		int childTotalWidth = measureChildrenWidth(childView, childCount);

		if (childTotalWidth < maxWidth) {
			setMeasuredDimension(childTotalWidth, getMeasuredHeight());
		} else {
			shrinkToFit(childView, childCount - 1, maxWidth);
		}


	}

	private int measureChildrenWidth(ViewGroup childView, int childCount) {
		int childTotalWidth = 0;

		for (int i = 0; i < childCount; i++) {
			View child = childView.getChildAt(i);
			// Popup items are measured at their natural size; other children at their layout width
			// and this view's height, both EXACTLY.
			if (child instanceof PopupItemView) {
				child.measure(0, 0);
			} else {
				child.measure(MeasureSpec.makeMeasureSpec(child.getLayoutParams().width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
			}
			childTotalWidth += child.getMeasuredWidth();
		}
		return childTotalWidth;
	}

	public void setWindowSpacing(int windowSpacing) {
		this.windowSpacing = windowSpacing;
	}
}
