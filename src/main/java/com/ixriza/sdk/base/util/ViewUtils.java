/*
 * Static helpers for Android views: slide and height animations that also set visibility, hit
 * tests against screen coordinates, measuring, and setting sizes, margins, padding and children.
 * The slide helpers all funnel into animateTranslation, and the height helpers into the
 * five-argument animateHeight. Many methods return quietly or a default on null input or short
 * arrays instead of throwing.
 */
package com.ixriza.sdk.base.util;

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
    public ViewUtils() {
    }

    public static void translateIn(View view, float[] fromTo, int duration) {
        translateIn(view, fromTo, duration, (ViewUtils.AnimationAdapter)null);
    }

    public static void translateOut(View view, float[] fromTo, int duration) {
        translateOut(view, fromTo, duration, (ViewUtils.AnimationAdapter)null);
    }

    public static void translateIn(View view, float[] fromTo, int duration, ViewUtils.AnimationAdapter listener) {
        animateTranslation(view, fromTo, true, duration, listener);
    }

    public static void translateOut(View view, float[] fromTo, int duration, ViewUtils.AnimationAdapter listener) {
        animateTranslation(view, fromTo, false, duration, listener);
    }

    /**
     * fromTo holds fromX, toX, fromY, toY as fractions of the view's own size (type 1 is
     * Animation.RELATIVE_TO_SELF), so {0, 0, 1, 0} slides the view up into place from one height
     * below. A null view or an array shorter than four does nothing.
     */
    public static void animateTranslation(final View view, float[] fromTo, final boolean visible, final int duration, final ViewUtils.AnimationAdapter listener) {
        if(view != null && fromTo != null && fromTo.length >= 4) {
            TranslateAnimation anim = new TranslateAnimation(1, fromTo[0], 1, fromTo[1], 1, fromTo[2], 1, fromTo[3]);
            anim.setDuration((long)duration);
            // The view is made visible before starting so that it is drawn during slide-outs as
            // well. The end callback then sets GONE when visible is false, before forwarding to
            // the listener.
            view.setVisibility(View.VISIBLE);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    if(listener != null) {
                        listener.onAnimationStart(animation);
                    }

                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    if(listener != null) {
                        listener.onAnimationRepeat(animation);
                    }

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    view.setVisibility(visible?View.VISIBLE:View.GONE);
                    if(listener != null) {
                        listener.onAnimationEnd(animation);
                    }

                }
            });
            view.startAnimation(anim);
        }
    }

    /**
     * point is {x, y} in screen coordinates, and edges count as inside. The size comes from the
     * last measure, so an unmeasured view covers only its top-left pixel.
     */
    public static boolean isPointInside(View view, int[] point) {
        if(view != null && point != null && point.length >= 2) {
            int x = point[0];
            int y = point[1];
            int[] vpos = new int[2];
            view.getLocationOnScreen(vpos);
            int left = vpos[0];
            int top = vpos[1];
            int right = left + view.getMeasuredWidth();
            int bottom = top + view.getMeasuredHeight();
            return y >= top && y <= bottom && x >= left && x <= right;
        } else {
            return false;
        }
    }

    public static boolean isBelowScreen(View view) {
        if(view == null) {
            return false;
        } else {
            int screenHeight = ScreenUtils.getScreenHeight(view.getContext());
            int[] vpos = new int[2];
            view.getLocationOnScreen(vpos);
            // True when the bottom edge reaches or passes the screen height, including a view that
            // ends exactly at the bottom.
            return vpos[1] + view.getMeasuredHeight() >= screenHeight;
        }
    }

    /**
     * Returns false instead of throwing when the view or its layout params are null; the new
     * height applies on the next layout pass.
     */
    public static boolean setHeight(View view, int height) {
        try {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.height = height;
            view.requestLayout();
            return true;
        } catch (Exception exception) {
            exception.printStackTrace();
            return false;
        }
    }

    public static boolean setWidth(View view, int width) {
        try {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.width = width;
            view.requestLayout();
            return true;
        } catch (Exception exception) {
            exception.printStackTrace();
            return false;
        }
    }

    /**
     * The listener here hides the view when the animation ends. The five-argument version attaches
     * it only when collapsing, so an expand leaves the view visible.
     */
    public static void animateHeight(final View view, int[] fromTo, boolean expand, int duration) {
        animateHeight(view, fromTo, expand, duration, new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });
    }

    public static void animateHeight(final View view, int[] fromTo, boolean expand, int duration, Animator.AnimatorListener listener) {
        if(view != null && fromTo != null && fromTo.length >= 2) {
            int from = fromTo[0];
            int to = fromTo[1];
            // Expanding shows the view first so that it grows from the from height instead of
            // appearing at the end; collapsing leaves visibility to the listener.
            if(expand) {
                view.setVisibility(View.VISIBLE);
            }

            // Setting the start height before the animator runs keeps the first frame from showing
            // the old height.
            setHeight(view, from);
            ValueAnimator va = ValueAnimator.ofInt(from, to);
            va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Each frame writes the animated integer into the layout params through
                    // setHeight, which requests a layout.
                    ViewUtils.setHeight(view, ((Integer)animation.getAnimatedValue()).intValue());
                }
            });
            if(!expand) {
                va.addListener(listener);
            }

            va.setDuration((long)duration);
            va.start();
        }
    }

    public static void expandHeight(View view, int[] fromTo, int duration) {
        animateHeight(view, fromTo, true, duration);
    }

    public static void collapseHeight(View view, int[] fromTo, int duration) {
        animateHeight(view, fromTo, false, duration);
    }

    /**
     * Padding ends up as the view's original padding plus the drawable's own. The original is
     * cached so that repeated calls don't stack: base 10 and drawable padding 4 give 14 each time.
     * The tag must be null or a Rect from an earlier call, or the cast throws.
     */
    public static void setBackgroundWithPadding(View view, int drawableId) {
        Drawable d = view.getContext().getResources().getDrawable(drawableId);
        Rect p = new Rect();
        d.getPadding(p);
        Rect base;
        // The view's original padding is kept in its tag
        if(view.getTag() == null) {
            base = new Rect(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom());
            view.setTag(base);
        } else {
            base = (Rect)view.getTag();
        }

        int top = base.top + p.top;
        int left = base.left + p.left;
        int right = base.right + p.right;
        int bottom = base.bottom + p.bottom;
        view.setBackgroundDrawable(d);

        view.setPadding(left, top, right, bottom);
    }

    public static int[] measureView(View view) {
        if(view == null) {
            return null;
        } else {
            // Integer.MIN_VALUE is MeasureSpec.AT_MOST, so each dimension is measured as
            // wrap-content up to the given bound. This replaces any earlier measured size.
            view.measure(View.MeasureSpec.makeMeasureSpec(1073741823, Integer.MIN_VALUE), View.MeasureSpec.makeMeasureSpec(1073741823, Integer.MIN_VALUE));
            return new int[]{view.getMeasuredWidth(), view.getMeasuredHeight()};
        }
    }

    public static void clearText(TextView tv) {
        if(tv == null) {
            return;
        } else {
            tv.setText("");
        }
    }

    /**
     * dpMargins is left, top, right, bottom in dp, converted to pixels. A layout without
     * MarginLayoutParams makes the cast fail, which is caught and printed, so nothing changes.
     */
    public static void setMargins(View view, int[] dpMargins) {
        if(view != null && dpMargins != null && dpMargins.length >= 4) {
            try {
                Context context = view.getContext();
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)view.getLayoutParams();
                params.leftMargin = DensityUtils.dpToPx(context, dpMargins[0]);
                params.topMargin = DensityUtils.dpToPx(context, dpMargins[1]);
                params.rightMargin = DensityUtils.dpToPx(context, dpMargins[2]);
                params.bottomMargin = DensityUtils.dpToPx(context, dpMargins[3]);
                view.setLayoutParams(params);
            } catch (Exception exception) {
                exception.printStackTrace();
            }

        }
    }

    public static int getWidthWithMargins(View view) {
        if(view == null) {
            return 0;
        } else {
            int[] vd = measureView(view);
            // Measures the view first, then adds the left and right margins: 100 px wide with
            // margins 8 and 12 gives 120.
            return vd != null && vd.length != 0?vd[0] + getHorizontalMargins(view):0;
        }
    }

    public static int getHorizontalMargins(View view) {
        int horizontalMargins = 0;

        try {
            // A null view, or params that aren't MarginLayoutParams, ends in the catch, and the
            // method then returns 0.
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)view.getLayoutParams();
            horizontalMargins = 0 + params.leftMargin;
            horizontalMargins += params.rightMargin;
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        return horizontalMargins;
    }

    public static boolean isVisible(View view) {
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    public static void removeAllChildren(ViewGroup viewGroup) {
        if(viewGroup == null) {
            return;
        }

        // Each child's running animation is cleared before removal, as removeChild does for a
        // single view.
        for(int i = 0; i < viewGroup.getChildCount(); ++i) {
            viewGroup.getChildAt(i).clearAnimation();
        }

        viewGroup.removeAllViews();
    }

    public static void removeChild(ViewGroup viewGroup, View child) {
        if(viewGroup == null || child == null) {
            return;
        }

        try {
            child.clearAnimation();
            viewGroup.removeView(child);
        } catch (Exception exception) {
            exception.printStackTrace();
        }

    }

    /**
     * No-op Animation.AnimationListener for translateIn and translateOut; subclasses override only
     * the callbacks they need.
     */
    public static class AnimationAdapter implements Animation.AnimationListener {
        public AnimationAdapter() {
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }
}
