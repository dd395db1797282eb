/*
 * Gives a visibility-aware fragment the same placeholder setup as DelegateActivity. In onCreate it
 * picks a custom or created ViewFactory and a custom controller, or else a StatePlaceholderManager
 * bound to the host activity with this fragment as RetryListener. The controller is released in
 * onDestroy.
 */
package com.ixriza.sdk.component;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.ixriza.sdk.component.placeholder.RetryListener;
import com.ixriza.sdk.component.placeholder.StateController;
import com.ixriza.sdk.component.placeholder.StatePlaceholderManager;
import com.ixriza.sdk.component.placeholder.ViewFactory;

public abstract class DelegateFragment extends VisibilityAwareFragment implements RetryListener {

    private StateController controller;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initController();
    }


    private void initController() {
        // Repeated calls keep the first controller instead of building a new one.
        if (controller != null) {
            return;
        }
        ViewFactory provider = getCustomProvider();
        if (provider == null) {
            provider = createProvider();
        }
        controller = getCustomController();
        if (controller == null) {
            // getActivity() is the host at this point, because onCreate runs after the fragment is
            // attached.
            controller = new StatePlaceholderManager(getActivity(), this, provider);
        }
    }

    public ViewFactory getProvider() {
        // Reads the factory back from the controller, so a custom controller decides what is
        // returned. Valid only after onCreate.
        return controller.getFactory();
    }

    public StateController getController() {
        return controller;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (controller != null) {
            controller.release();
        }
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

    @Override
    protected void onVisibleLazy() {
    }
}
