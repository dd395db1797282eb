/*
 * A ListView adapter base over a List kept by reference, so changes made through getItems or to
 * the list passed in show after notifyDataSetChanged. Each mutator notifies after changing the
 * list, and subclasses supply getView.
 */
package com.ixriza.sdk.im.base.component.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {
    protected Context context;
    protected List<T> items;

    /**
     * A null list becomes an empty ArrayList, so items starts out non-null.
     */
    public BaseListAdapter(Context context, List<T> items) {
        this.context = context;
        if (items == null) {
            this.items = new ArrayList<T>();
        } else {
            this.items = items;
        }
    }

    public List<T> getItems() {
        return items;
    }

    /**
     * Null or empty input still triggers a refresh, while insertItems returns without one.
     */
    public void addItems(List<T> list) {
        if (list != null && list.size() > 0) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void addItem(T pairing) {
        if (pairing != null) {
            items.add(pairing);
        }
        notifyDataSetChanged();
    }

    /**
     * index may run from 0 to size inclusive; outside that range List.add throws.
     */
    public void insertItem(T pairing, int index) {
        if (pairing != null) {
            items.add(index, pairing);
        }
        notifyDataSetChanged();
    }

    public void insertItems(List<T> list, int index) {
        if (list == null || list.isEmpty()) {
            return;
        }
        items.addAll(index, list);
        notifyDataSetChanged();
    }

    public void clearItems() {
        if (items == null || items.isEmpty()) {
            return;
        }
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * Removes only the first element equal to the argument. A missing item changes nothing but
     * still refreshes.
     */
    public void removeItem(T pairing) {
        if (pairing == null) {
            return;
        }
        items.remove(pairing);
        notifyDataSetChanged();
    }

    /**
     * An index outside 0..size-1 throws, as List.remove(int) does.
     */
    public void removeItemAt(int index) {
        items.remove(index);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    /**
     * A null argument swaps in a new empty list instead of keeping the old one.
     */
    public void setItems(List<T> items) {
        if (items == null) {
            items = new ArrayList<T>();
        }
        synchronized (items) {
            this.items = items;
            notifyDataSetChanged();
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public abstract View getView(int position, View view, ViewGroup parent);
}
