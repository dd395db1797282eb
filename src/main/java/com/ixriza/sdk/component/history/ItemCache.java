/*
 * Maps items of type T to the Renderable that draws them, in a HashMap created by the constructor.
 * Each accessor first checks the map for null and then returns null or does nothing. destroy calls
 * release on every non-null cached Renderable and then empties the map, so the cache ends empty
 * with its renderables released.
 */
package com.ixriza.sdk.component.history;

import com.ixriza.sdk.component.view.Renderable;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class ItemCache<T> {

    private Map<T, Renderable> cache;

    public ItemCache(){
        cache = new HashMap<>();
    }

    public Collection<Renderable> getValues() {
        if(null == cache)
            return null;
        return cache.values();
    }

    public void clear(){
        if(null == cache)
            return ;
        cache.clear();
    }

    public Renderable get(T key){
        if(null == cache)
            return null;
        return cache.get(key);
    }

    public void remove(T key){
        if(null == cache)
            return ;
        cache.remove(key);
    }

    public void put(T key, Renderable value){
        if(null == cache)
            return ;
        cache.put(key, value);
    }

    /**
     * Returns null both for a missing key and for a key mapped to null, the same result get gives.
     */
    public Renderable find(T key){
        if(null == cache || cache.isEmpty())
            return null;
        if(cache.containsKey(key)){
            return cache.get(key);
        }
        return null;
    }

    public void destroy() {
        Collection<Renderable> values = getValues();
        for (Renderable renderable : values) {
            if (null == renderable)
                continue;
            renderable.release();
        }
        clear();
    }
}
