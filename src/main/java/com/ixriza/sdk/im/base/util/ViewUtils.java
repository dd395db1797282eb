/*
 * Static helpers for Android views: slide and height animations, hit tests against screen
 * position, size and margin changes through layout params, and background swaps that keep padding.
 * Slide animations use view-relative translation and set visibility when they end, while height
 * animations change the layout-param height on every frame. Most helpers return quietly on null
 * input or short arrays, and several catch and print exceptions instead of throwing.
 */
package com.ixriza.sdk.im.base.util;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.ixriza.sdk.util.DensityUtils;
import com.ixriza.sdk.util.ScreenUtils;

public class ViewUtils {
	/**
	 * from 依次为 fromX、toX、fromY、toY，均以 view 自身尺寸为基数（Animation.RELATIVE_TO_SELF）
	 * @param view
	 * @param from
	 * @param duration
	 */
	public static void slideIn(View view, float from[], int duration){
		slideIn(view, from, duration, null);
	}
	
	public static void slideOut(View view, float from[], int duration){
		slideOut(view, from, duration, null);
	}
	
	public static void slideIn(View view, float from[], int duration, AnimationListenerAdapter listener){
		slide(view, from, true, duration, listener);
	}
	
	public static void slideOut(View view, float from[], int duration, AnimationListenerAdapter listener){
		slide(view, from, false, duration, listener);
	}
	
	/**
	 * Needs four values in from; for example {0, 0, 1, 0} moves the view from one own height below
	 * its place up to its place.
	 */
	public static void slide(final View view, final float from[], final boolean isSlideIn, int duration, final AnimationListenerAdapter listener){
		if(view == null || from == null || from.length < 4)
			return;
		
		Animation animation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, from[0],
				Animation.RELATIVE_TO_SELF, from[1],
				Animation.RELATIVE_TO_SELF, from[2],
				Animation.RELATIVE_TO_SELF, from[3]);
		animation.setDuration(duration);
		
		// The view is shown before animating so a slide-out is visible; it becomes GONE only when
		// the animation ends.
		view.setVisibility(View.VISIBLE);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				if (listener != null) {
					listener.onAnimationStart(animation);
				}
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				if (listener != null) {
					listener.onAnimationRepeat(animation);
				}
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				// A slide-out ends GONE, so the view stops taking layout space once it has left.
				view.setVisibility(isSlideIn ? View.VISIBLE : View.GONE);
				
				if (listener != null) {
					listener.onAnimationEnd(animation);
				}
			}
		});
		
		view.startAnimation(animation);
	}

	/**
	 * The point must be in screen coordinates; it is compared with the view's on-screen rectangle
	 * with inclusive edges, using measured rather than laid-out size.
	 */
	public static boolean isPointInView(View view, int touchPoint[]){
		if(view == null || touchPoint == null || touchPoint.length < 2)
			return false;
		
		int x = touchPoint[0];
		int y = touchPoint[1];
		
		int[] rv = new int[2];
		view.getLocationOnScreen(rv);
		
		int viewX = rv[0];
		int viewY = rv[1];
		int viewRight = viewX + view.getMeasuredWidth();
		int viewBottom = viewY + view.getMeasuredHeight();
		
		return (y >= viewY && y <= viewBottom && x >= viewX && x <= viewRight);
	}
	
	public static boolean isBelowScreen(View view){
		if(view == null)
			return false;

		int screenHeigth = ScreenUtils.getScreenHeight(view.getContext());
		int[] rv = new int[2];
		view.getLocationOnScreen(rv);
		
		// True when the view's bottom edge reaches or passes the screen height.
		return rv[1] + view.getMeasuredHeight() >= screenHeigth;
	}
	
	/**
	 * Returns false when the view or its layout params are null, because the resulting exception
	 * is caught.
	 */
	public static boolean setHeight(View view, int height){
		try {
			ViewGroup.LayoutParams lp = view.getLayoutParams();
			lp.height = height;
			view.requestLayout();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	public static boolean setWidth(View view, int width){
		try {
			ViewGroup.LayoutParams lp = view.getLayoutParams();
			lp.width = width;
			view.requestLayout();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * The default listener sets the final visibility and focuses an expanded view when the
	 * animation ends.
	 */
	public static void animateHeight(final View view, final int[] heightArr, final boolean isExpand, int duration){
		animateHeight(view, heightArr, isExpand, duration, new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
			}
			
			@Override
			public void onAnimationRepeat(Animator animation) {
			}
			
			@Override
			public void onAnimationEnd(Animator animation) {
				view.setVisibility(isExpand ? View.VISIBLE : View.GONE);
				
				if (isExpand) {
					view.requestFocus();
				}
			}
			
			@Override
			public void onAnimationCancel(Animator animation) {
			}
		});
	}
	
	public static void animateHeight(final View view, final int[] heightArr, final boolean isExpand, int duration, Animator.AnimatorListener listener){
		if(view == null || heightArr == null || heightArr.length < 2)
			return;
		
		int start = heightArr[0];
		int end = heightArr[1];
		
		// An expanding view is shown before its first frame; a collapsing view stays visible until
		// the end listener hides it.
		if(isExpand){
			view.setVisibility(View.VISIBLE);
		}
		
		// The start height is applied at once so the first frame does not jump from the current
		// height.
		setHeight(view, start);
		
		ValueAnimator anim = ValueAnimator.ofInt(start, end);
		anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			public void onAnimationUpdate(ValueAnimator valueAnimator) {
				// Each frame sets the height and requests layout; from 0 to 200 the view passes
				// through the heights in between.
				setHeight(view, (Integer)valueAnimator.getAnimatedValue());
			}
		});
		anim.addListener(listener);
		
		anim.setDuration(duration);
		anim.start();
	}
	
	public static void expandHeight(View view, int heightRange[], int duration){
		animateHeight(view, heightRange, true, duration);
	}
	
	public static void collapseHeight(View view, int heightRange[], int duration){
		animateHeight(view, heightRange, false, duration);
	}
	
	/**
	 * 改变View的背景为pic，但同时保留其原来的padding
	 * 该方法适用于View的padding距离和背景图片的透明距离相同
	 * 效果等同于设置View布局文件中的background属性和padding属性
	 * @param view
	 * @param picId
	 */
	public static void setBackgroundKeepPadding(View view, int picId){
		// The view's own padding is saved in its tag on the first call, so later calls add
		// drawable padding to the original and not to earlier results: padding 10 with drawable
		// padding 4 gives 14, and a later drawable padding of 6 gives 16, not 20. This overwrites
		// any other tag the view had.
		Drawable drawable = view.getContext().getResources().getDrawable(picId);
		
		Rect rect = new Rect();
		drawable.getPadding(rect);
		
		Rect viewPadding = view.getTag() == null ? 
				new Rect(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom()) :
				(Rect)view.getTag();
				
		view.setTag(viewPadding);
		
		int top = viewPadding.top + rect.top;
		int left = viewPadding.left + rect.left;
		int right = viewPadding.right + rect.right;
		int bottom = viewPadding.bottom + rect.bottom;
				
		view.setBackgroundDrawable(drawable);
		view.setPadding(left, top, right, bottom);
	}
	
	public static int[] measureSize(View view){
		if(view == null)
			return null;
		
		// AT_MOST with (1 << 30) - 1, the largest value the size bits hold, lets the view take its
		// wanted size almost without limit.
		int widthSpec = View.MeasureSpec.makeMeasureSpec((1 << 30) - 1, View.MeasureSpec.AT_MOST);
	    int heightSpec = View.MeasureSpec.makeMeasureSpec((1 << 30) - 1, View.MeasureSpec.AT_MOST);
		
	  	view.measure(widthSpec, heightSpec);
	  	return new int[]{view.getMeasuredWidth(), view.getMeasuredHeight()};
	}
	
	public static void clearText(TextView tv){
		if(tv == null)
			return;
		
		tv.setText("");
	}
	
	/**
	 * @param view
	 * @param margins 分别是left, top, right, bottom
	 */
	public static void setMargins(View view, int[] margins){
		// Margins are given in dp and converted to pixels; a view whose params are not
		// MarginLayoutParams is left unchanged because the cast failure is caught.
		if(view == null || margins == null || margins.length < 4)
			return;
		
		try {
			Context context = view.getContext();
			
			ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)view.getLayoutParams();
			layoutParams.leftMargin = DensityUtils.dp2px(context, margins[0]);
			layoutParams.topMargin = DensityUtils.dp2px(context, margins[1]);
			layoutParams.rightMargin = DensityUtils.dp2px(context, margins[2]);
			layoutParams.bottomMargin = DensityUtils.dp2px(context, margins[3]);
			
			view.setLayoutParams(layoutParams);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static int getOuterWidth(View v){
		if(v == null)
			return 0;
		
		int[] rv = measureSize(v);
		if(rv == null || rv.length == 0)
			return 0;
		
		// Measures the width again with unlimited space, so it can differ from the laid-out width.
		return rv[0] + getHorizontalMargin(v);
	}
	
	public static int getHorizontalMargin(View v){
		int width = 0;
		
		try {
			// Gives 0 when the params are not margin params, since the failed cast is caught.
			ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)v.getLayoutParams();
			width += layoutParams.leftMargin;
			width += layoutParams.rightMargin;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return width;
	}
	
	public static boolean isVisible(View v){
		if(v == null)
			return false;
		
		return v.getVisibility() == View.VISIBLE;
	}
	
	public static void removeAllChildren(ViewGroup container){
		if(container == null)
			return;
		
		// Running animations on the children are cleared before the children are removed.
		for(int i = 0; i < container.getChildCount(); i++){
			container.getChildAt(i).clearAnimation();
		}
		
		container.removeAllViews();
	}
	
	public static void removeChild(ViewGroup container, View child){
		if(container == null || child == null)
			return;
		
		try{
			child.clearAnimation();
			container.removeView(child);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * An empty AnimationListener, so callers override only the callbacks they need.
	 */
	public static class AnimationListenerAdapter implements Animation.AnimationListener{
		@Override
		public void onAnimationStart(Animation animation) {
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation animation) {
		}
	}
}
