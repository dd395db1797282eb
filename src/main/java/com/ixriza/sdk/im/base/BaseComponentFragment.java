package com.ixriza.sdk.im.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.CallSuper;
import android.view.ViewGroup;

import com.ixriza.sdk.component.effect.AttackEffectView;
import com.ixriza.sdk.component.effect.AttackWorker;
import com.ixriza.sdk.component.effect.EffectHost;
import com.ixriza.sdk.component.view.ContainerPresenter;
import com.ixriza.sdk.component.view.ItemContainer;

/**
 * Page that runs an AttackWorker for visual effects. The worker is created once the activity
 * exists, attached while resumed, detached on pause and released on destroy.
 */
public abstract class BaseComponentFragment extends BaseFragment implements EffectHost {
    private ContainerPresenter lifecycleHelper;

    public BaseComponentFragment() {
    }

    @CallSuper
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.lifecycleHelper = new AttackWorker(this);
    }

    public void onResume() {
        super.onResume();
        // lifecycleHelper is null before onActivityCreated and after onDestroy, so the call is
        // skipped then.
        if(this.lifecycleHelper != null) {
            this.lifecycleHelper.attach();
        }

    }

    public void onPause() {
        super.onPause();
        if(this.lifecycleHelper != null) {
            this.lifecycleHelper.detach();
        }

    }

    public void onDestroy() {
        super.onDestroy();
        if(this.lifecycleHelper != null) {
            this.lifecycleHelper.release();
            this.lifecycleHelper = null;
        }

    }

    public ViewGroup getEffectContainer() {
        // Effects are drawn in baseContainer, which is null until onCreateView has run.
        return this.baseContainer;
    }

    public ItemContainer createEffectController() {
        return new AttackEffectView(this.getContext());
    }
}
