/*
 * Hosts game effects: initLayout creates an AttackWorker presenter with this activity as its
 * EffectHost. The presenter is attached in onResume, detached in onPause and released on destroy.
 * As host, the activity supplies an AttackEffectView and uses baseContainer as its parent.
 */
package com.ixriza.sdk.component;

import android.os.Bundle;
import android.view.ViewGroup;

import com.ixriza.sdk.component.effect.AttackEffectView;
import com.ixriza.sdk.component.effect.AttackWorker;
import com.ixriza.sdk.component.effect.EffectHost;
import com.ixriza.sdk.component.view.ContainerPresenter;
import com.ixriza.sdk.component.view.ItemContainer;

public abstract class PresenterActivity extends DelegateActivity implements EffectHost {

	private ContainerPresenter presenter;

	@Override
	protected void initLayout(Bundle savedInstanceState) {
		super.initLayout(savedInstanceState);
		// Created after super.initLayout, so baseContainer already exists when getEffectContainer
		// is asked.
		presenter = new AttackWorker(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The presenter is null when onCreate finished early or after onDestroy.
		if (presenter != null) {
			presenter.detach();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (presenter != null) {
			presenter.attach();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (presenter != null) {
			presenter.release();
			// Cleared so that any later lifecycle call skips the presenter.
			presenter = null;
		}
	}

	@Override
	public ItemContainer createEffectController() {
		return new AttackEffectView(this);
	}

	@Override
	public ViewGroup getEffectContainer() {
		return super.baseContainer;
	}
}
