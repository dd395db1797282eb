/*
 * Connects the EffectBus to a full-size ItemContainer view inside the host's effect container.
 * attach subscribes this presenter to the bus and replays any items HistoryManager holds; detach
 * unsubscribes and has an attached view reload. Bus actions drive the view: ADD makes sure the
 * view exists and is added, REMOVE and CLEAR forward to its remove and destroy when a view exists.
 * release drops the view and host references, and addView asks the host for a new view whenever
 * none is held.
 */
package com.ixriza.sdk.component.view;

import android.view.View;
import android.view.ViewGroup;

import com.ixriza.sdk.component.effect.EffectBus;
import com.ixriza.sdk.component.effect.EffectHost;
import com.ixriza.sdk.component.history.HistoryManager;

import java.util.List;

public abstract class ContainerPresenter<T> implements EffectBus.Listener<T> {

    protected ViewGroup container;
    protected EffectHost host;
    protected ItemContainer view;

    public ContainerPresenter(EffectHost host){
        this.container = host.getEffectContainer();
        this.host = host;
    }
    public void release() {
        view = null;
        host = null;
    }

    public void attach() {
        EffectBus.getInstance().addWorker(this);
        loadHistory();
    }

    public void detach() {
        EffectBus.getInstance().removeWorker(this);
        if(isAttached())
            view.reload();
    }

    protected void addView(){
        if(null == view){
            view = host.createEffectController();
        }
        // The host's controller is cast to View; a parent-less view is added once, sized to fill
        // the container, and after that its parent stops a second add.
        View itemView = (View) view;
        if(null == itemView.getParent()){
            ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            container.addView(itemView, param);
        }
    }

    protected boolean isAttached(){
        // Casting a null view gives null without an exception, and the short-circuit null check
        // keeps getParent from being called on it.
        View itemView = (View) view;
        return (null != view && null != itemView.getParent());
    }

    @Override
    public void onItemsChanged(T[] newValue, EffectBus.Action action) {
        if(action == EffectBus.Action.ADD){
            addView();
        }else if(action == EffectBus.Action.REMOVE){
            if(view != null)
                view.remove(newValue);
        }else if(action == EffectBus.Action.CLEAR){
            if(view != null)
                view.destroy();
        }
    }

    protected void loadHistory(){
        List<T> items = HistoryManager.getInstance().getItems();
        if(null == items || items.isEmpty())
            return;
        // addView runs first so a view exists before update receives the history list.
        addView();
        view.update(items);
    }
}
