/*
 * Lists the effect kinds; ATTACK is the only one and keys the effect workers.
 */
package com.ixriza.sdk.component.effect;

public enum  EffectType {
	ATTACK
}
