/*
 * Supplies the effect view and the parent group that holds it.
 */
package com.ixriza.sdk.component.effect;

import android.view.ViewGroup;

import com.ixriza.sdk.component.view.ItemContainer;

public interface EffectHost {

	ItemContainer createEffectController();
	ViewGroup getEffectContainer();

}
