/*
 * Mirrors effect changes into the HistoryManager store. ADD adds all the items, REMOVE removes
 * them, and CLEAR empties the store.
 */
package com.ixriza.sdk.component.effect;

import com.ixriza.sdk.component.history.HistoryManager;

import java.util.Arrays;

public class WorkerBridge<T> implements EffectBus.Listener<T> {


	protected HistoryManager<T> store = store = HistoryManager.getInstance();

	@Override
	public void onItemsChanged(T[] items, EffectBus.Action action) {
		if (action == EffectBus.Action.ADD) {
			// Arrays.asList needs non-null items, which EffectBus passes for ADD and REMOVE; CLEAR
			// never reads them.
			store.addAll(Arrays.asList(items));
		} else if (action == EffectBus.Action.REMOVE) {
			store.removeAll(Arrays.asList(items));
		} else if (action == EffectBus.Action.CLEAR) {
			store.clear();
		}

	}
}
