/*
 * Holds the item list a PickerDialog reads and builds one row view per item through createView.
 */
package com.ixriza.sdk.base.view.picker;

import android.view.View;

import java.util.List;

public abstract class PickerItemFactory<T> {
    protected List<T> items;

    public PickerItemFactory(List<T> items){
        this.items = items;
    }

    public List<T> getItems(){
        return this.items;
    }

    public abstract View createView(int index, T item);
}
