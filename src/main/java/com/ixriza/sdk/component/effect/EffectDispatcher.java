/*
 * Defines the add, remove and clear operations for game effects; EffectBus implements them by
 * broadcasting to its listeners.
 */
package com.ixriza.sdk.component.effect;

public interface EffectDispatcher {

	/**
	 * 为游戏添加一个游戏特效
	 */
	void addEffects(EffectType... types);

	/**
	 * 为游戏移除一个游戏特效
	 */
	void removeEffects(EffectType... types);

	/**
	 * 移除目前所有游戏特效
	 */
	void clearEffects();

}
