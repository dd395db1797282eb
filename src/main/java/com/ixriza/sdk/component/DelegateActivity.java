/*
 * Adds a placeholder state controller on top of BaseActivity. After the base layout is built it
 * chooses a ViewFactory and a StateController, preferring the custom hooks. Otherwise it falls
 * back to createProvider and a StatePlaceholderManager that gets this activity as both context and
 * RetryListener. The controller is released when the activity is destroyed.
 */
package com.ixriza.sdk.component;

import android.os.Bundle;

import com.ixriza.sdk.component.placeholder.RetryListener;
import com.ixriza.sdk.component.placeholder.StateController;
import com.ixriza.sdk.component.placeholder.StatePlaceholderManager;
import com.ixriza.sdk.component.placeholder.ViewFactory;

public abstract class DelegateActivity extends BaseActivity implements RetryListener {
    private ViewFactory provider;
    private StateController controller;


    @Override
    protected void initLayout(Bundle savedInstanceState) {
        super.initLayout(savedInstanceState);
        // Runs after the base layout exists. This private setupHeader is a separate method, not an
        // override of BaseActivity's private one.
        setupHeader();
    }


    private void setupHeader() {
        provider = getCustomProvider();
        if (provider == null) {
            provider = createProvider();
        }
        controller = getCustomController();
        if (controller == null) {
            controller = new StatePlaceholderManager(this, this, provider);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stays null when onCreate finished early without calling initLayout.
        if (controller != null) {
            controller.release();
        }
    }

    protected ViewFactory getProvider() {
        return this.provider;
    }

    protected StateController getController() {
        return this.controller;
    }

    @Override
    public void onRetry() {

    }

    protected abstract ViewFactory createProvider();

    protected ViewFactory getCustomProvider() {
        return null;
    }

    protected StateController getCustomController() {
        return null;
    }
}
