/*
 * Abstract plain View that keeps each item's Renderable in an ItemCache built during construction;
 * subclasses store and look up entries through put and find. destroy releases every cached
 * Renderable and empties the cache.
 */
package com.ixriza.sdk.component.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.ixriza.sdk.component.history.ItemCache;

public abstract class ItemView<T>  extends View implements ItemContainer<T> {

    private ItemCache<T> cache;

    public ItemView(Context context) {
        this(context, null, 0);
    }

    public ItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private final void init() {
        cache = new ItemCache<>();
    }

    @Override
    public void destroy() {
        cache.destroy();
    }

    @Override
    public void remove(T[] effect) {
        // At most one item is handled: the first element whose cached Renderable holds that exact
        // instance is released and evicted, then the loop stops. The identity check skips entries
        // found by equals whose Renderable was built for a different but equal object.
        for (T t : effect) {
            Renderable renderable = cache.get(t);
            if (null == renderable || renderable.getItem() != t)
                continue;
            renderable.release();
            cache.remove(t);
            break;
        }
    }

    protected void put(T key,Renderable value){
        if(null == cache)
            return ;
        cache.put(key, value);
    }

    protected Renderable find(T t){
        if(null == cache)
            return null;
        return cache.find(t);
    }

}
