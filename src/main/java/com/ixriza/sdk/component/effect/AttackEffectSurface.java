/*
 * A SurfaceView-based attack effect. startEffect shows a toast and gets or creates a
 * FrameAnimationWorker draw thread under ATTACK, marks it running and starts it if it is not
 * alive. update only stores the requested types. surfaceCreated replays any ATTACK entries once
 * the surface exists, then forgets them.
 */
package com.ixriza.sdk.component.effect;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.widget.Toast;

import com.ixriza.sdk.component.view.DrawThread;
import com.ixriza.sdk.component.view.Renderable;
import com.ixriza.sdk.component.view.SurfaceItemView;

import java.util.List;

public class AttackEffectSurface extends SurfaceItemView<EffectType> {

	private List<EffectType> pendingTypes;
	public AttackEffectSurface(Context context) {
		super(context);
	}

	public AttackEffectSurface(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AttackEffectSurface(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public void startEffect() {
		Toast.makeText(getContext(), "\u542f\u52a8\u653b\u51fb\u7279\u6548", Toast.LENGTH_LONG).show();
		DrawThread worker = getOrCreateWorker(EffectType.ATTACK);
		worker.setRunning(true);
		// Guards against starting an already running thread again.
		if (!worker.isAlive()) {
			worker.start();
		}
	}

	private DrawThread getOrCreateWorker(EffectType type) {
		DrawThread worker = (DrawThread) find(type);
		if (worker == null) {
			worker = new FrameAnimationWorker(holder, type);
			put(EffectType.ATTACK, worker);
		}
		return worker;
	}

	@Override
	public void update(List<EffectType> items) {
		// Keeps the caller's list by reference, so the clear() in surfaceCreated empties that list
		// too.
		pendingTypes = items;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		super.surfaceCreated(holder);
		// With nothing pending, only the superclass setup runs.
		if (pendingTypes == null || pendingTypes.isEmpty()) {
			return;
		}
		for (EffectType type : pendingTypes) {
			if (type == EffectType.ATTACK) {
				startEffect();
			}
		}
		pendingTypes.clear();
		pendingTypes = null;
	}

	@Override
	public void destroy() {

	}

	@Override
	public void reset() {
		Renderable worker = find(EffectType.ATTACK);
		if (worker != null) {
			worker.reset();
		}
	}

	@Override
	public void reload() {

	}
}
