/*
 * Keeps items in a LinkedList in insertion order. add skips null and any item already present by
 * equals, while addAll appends every element as given without those checks. getItems returns the
 * live list itself, so changes made through it show up here directly.
 */
package com.ixriza.sdk.component.history;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

/**
 * Description : implement History <p>
 * 基于list实现的History
 **/
public class ListHistory<T> implements History<T>, Serializable{

    private List<T> items;

    public ListHistory(){
        items = new LinkedList<>();
    }

    @Override
    public void addAll(List<T> allItems) {
        if(null == allItems ||allItems.isEmpty())
            return;
        items.addAll(allItems);
    }

    @Override
    public void add(T t) {
        if(null == t || items.contains(t))
            return;
        items.add(t);
    }

    public List<T> getItems() {
        return items;
    }

    @Override
    public void remove(T t) {
        // Null and absent items return early; otherwise List.remove drops only the first equal
        // element.
        if(null == t || !items.contains(t))
            return;
        items.remove(t);
    }

    @Override
    public void removeAll(List<T> list) {
        if(null == list || list.isEmpty())
            return;
        // Unlike remove, this drops every element equal to any element of the given list.
        items.removeAll(list);
    }

    @Override
    public void clear() {
        items.clear();
    }

}
