/*
 * Implements a Renderable that makes an ItemView pulse on the attack background. Its alpha fades
 * from 0 to 1 and back, 1000 ms each way, until reset or release. update starts the pulse for
 * ATTACK entries, and getItem reports ATTACK as the key.
 */
package com.ixriza.sdk.component.effect;

import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.view.View;

import com.ixriza.sdk.component.R;
import com.ixriza.sdk.component.view.ItemView;
import com.ixriza.sdk.component.view.Renderable;

import java.util.List;

public class AlphaPulseWorker implements Renderable {

	private static final String PROPERTY_ALPHA = "ALPHA";
	private static final int DURATION_MS = 1000;
	private ValueAnimator animator;
	private boolean running;
	private ItemView view;

	@Override
	public Object getItem() {
		return getEffectType();
	}

	public AlphaPulseWorker(ItemView view) {
		this.view = view;
	}

	public void startAnimation() {
		// The running guard stops repeated ATTACK updates from stacking animators.
		if (!running) {
			view.setVisibility(View.VISIBLE);
			view.setBackgroundResource(R.drawable.ixriza_effect_attack);
			animator = new ValueAnimator();
			animator.setDuration(DURATION_MS);
			// The name is only a key read back in the update listener, which applies the value to
			// the view.
			PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat(PROPERTY_ALPHA, 0, 1);
			animator.setValues(alpha);
			// Reverse with infinite repeat gives 0 to 1 and then 1 to 0, repeating until cancel.
			animator.setRepeatMode(ValueAnimator.REVERSE);
			animator.setRepeatCount(ValueAnimator.INFINITE);
			animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					float alphaValue  = (float) animation.getAnimatedValue(PROPERTY_ALPHA);
					view.setAlpha(alphaValue);
				}
			});
			animator.start();
			running = true;
		}
	}

	@Override
	public boolean isRunning() {
		return running;
	}

	@Override
	public void release() {
		if (animator != null) {
			if (running) {
				animator.cancel();
				view.setBackgroundColor(Color.TRANSPARENT);
				view.setVisibility(View.GONE);
				running = false;
			}
		}
		// The view is dropped even when not running, so the worker cannot be started again after
		// release.
		view = null;
	}

	@Override
	public void reset() {
		if (animator != null) {
			// Cancels but leaves the view visible at its last alpha; the next startAnimation
			// builds a new animator.
			if (running) {
				animator.cancel();
				running = false;
			}
		}
	}

	@Override
	public void update(List items) {
		// Every ATTACK entry calls startAnimation, but after the first the guard makes it a no-op.
		for (EffectType type : (List<EffectType>) items) {
			if (type == EffectType.ATTACK) {
				startAnimation();
			}
		}
	}

	public EffectType getEffectType() {
		return EffectType.ATTACK;
	}
}
