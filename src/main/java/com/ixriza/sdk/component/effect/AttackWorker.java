/*
 * A ContainerPresenter that, after the superclass handles a change, calls startEffect on its view
 * for each ATTACK in an ADD.
 */
package com.ixriza.sdk.component.effect;

import com.ixriza.sdk.component.view.ContainerPresenter;

public class AttackWorker extends ContainerPresenter<EffectType> {

	public AttackWorker(EffectHost host) {
		super(host);
	}

	@Override
	public void onItemsChanged(EffectType[] items, EffectBus.Action action) {
		super.onItemsChanged(items, action);
		// Only ADD reaches the loop, so the null items of CLEAR are never iterated.
		if (action == EffectBus.Action.ADD) {
			for (EffectType effectType : items) {
				if (effectType == EffectType.ATTACK) {
					if (view != null) {
						view.startEffect();
					}
				}
			}
		}
	}
}
