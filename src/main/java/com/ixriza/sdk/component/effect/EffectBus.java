/*
 * A process-wide effect bus. addEffects, removeEffects and clearEffects forward the types with an
 * Action to each registered listener, in registration order. The constructor registers a
 * WorkerBridge first, so the history store is updated before any later listener. CLEAR passes null
 * items.
 */
package com.ixriza.sdk.component.effect;

import java.util.ArrayList;
import java.util.List;

public class EffectBus implements EffectDispatcher {

	public static class BusHolder {
		private static EffectBus INSTANCE = new EffectBus();
	}

	public enum Action {
		ADD, REMOVE, CLEAR
	}

	public interface Listener<T> {
		void onItemsChanged(T[] items, Action action);
	}

	/**
	 * Listeners must not add or remove workers during a callback, or the ArrayList iteration
	 * throws ConcurrentModificationException.
	 */
	private List<Listener> workers = new ArrayList<>();

	private EffectBus() {
		addWorker(new WorkerBridge());
	}

	public static EffectBus getInstance() {
		return BusHolder.INSTANCE;
	}

	public void addWorker(Listener worker) {
		// Duplicates by equals are ignored; null is accepted, and the dispatch loops skip it.
		if (workers == null || workers.contains(worker)) {
			return;
		}
		workers.add(worker);
	}

	public void removeWorker(Listener worker) {
		if (workers == null || workers.isEmpty() || worker == null) {
			return;
		}
		workers.remove(worker);
	}

	@Override
	public void addEffects(EffectType... types) {
		// A call with no types still dispatches, with an empty array.
		if (workers == null || workers.isEmpty()) {
			return;
		}
		for (Listener listener : workers) {
			if (listener != null) {
				listener.onItemsChanged(types, Action.ADD);
			}
		}
	}

	@Override
	public void removeEffects(EffectType... types) {
		if (workers == null || workers.isEmpty()) {
			return;
		}
		for (Listener listener : workers) {
			if (listener != null) {
				listener.onItemsChanged(types, Action.REMOVE);
			}
		}
	}

	@Override
	public void clearEffects() {
		if (workers == null || workers.isEmpty()) {
			return;
		}
		for (Listener listener : workers) {
			if (listener != null) {
				listener.onItemsChanged(null, Action.CLEAR);
			}
		}
	}



}
