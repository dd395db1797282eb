/*
 * An ItemView that lazily creates one AlphaPulseWorker stored under ATTACK and hands startEffect,
 * reset and update to it. reload just invalidates the view.
 */
package com.ixriza.sdk.component.effect;

import android.content.Context;
import android.util.AttributeSet;

import com.ixriza.sdk.component.view.ItemView;
import com.ixriza.sdk.component.view.Renderable;

import java.util.List;

public class AttackEffectView extends ItemView<EffectType> {


	public AttackEffectView(Context context) {
		this(context, null, 0);
	}

	public AttackEffectView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AttackEffectView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public void startEffect() {
		AlphaPulseWorker worker = (AlphaPulseWorker) getAvailableWorker();
		worker.startAnimation();
	}

	@Override
	public void reset() {
		getAvailableWorker().reset();
	}

	@Override
	public void update(List<EffectType> items) {
		getAvailableWorker().update(items);
	}

	@Override
	public void reload() {
		invalidate();
	}

	public Renderable getAvailableWorker() {
		// Repeated calls return the same stored worker; only the first creates and puts one.
		AlphaPulseWorker worker = (AlphaPulseWorker) find(EffectType.ATTACK);
		if (worker == null) {
			worker = new AlphaPulseWorker(this);
			put(EffectType.ATTACK, worker);
		}
		return worker;
	}
}
