/*
 * Generic ListView adapter base holding a mutable item list; subclasses supply getView, and each
 * mutator changes the list and then calls notifyDataSetChanged so the list view redraws. The list
 * passed in is stored by reference, so changes made here show up in the caller's list and the
 * reverse.
 */
package com.ixriza.sdk.base.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {
    protected Context context;
    protected List<T> items;

    public BaseListAdapter(Context context, List<T> items) {
        this.context = context;
        // A null list becomes an empty ArrayList, so later add and size calls need no null check.
        if (items == null) {
            this.items = new ArrayList<>();
        } else {
            this.items = items;
        }
    }

    public List<T> getItems() {
        return items;
    }

    public void addAll(List<T> items) {
        if (items != null && items.size() > 0) {
            this.items.addAll(items);
        }
        // Notifies even when nothing was added, whereas addAllAt and clear return early without
        // notifying.
        notifyDataSetChanged();
    }

    public void add(T item){
        if(item!=null){
            this.items.add(item);
        }
        notifyDataSetChanged();
    }

    public void addAt(T item, int index){
        if(item!=null){
            this.items.add(index, item);
        }
        notifyDataSetChanged();
    }

    public void addAllAt(List<T> items, int index){
        if (items == null || items.isEmpty()) {
            return;
        }

        this.items.addAll(index, items);
        notifyDataSetChanged();
    }

    public void clear(){
        if(items ==null || items.isEmpty()){
            return;
        }

        this.items.clear();
        notifyDataSetChanged();
    }

    public void remove(T item){
        if(item == null){
            return;
        }

        this.items.remove(item);
        notifyDataSetChanged();
    }

    public void removeAt(int index){
        this.items.remove(index);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if(this.items == null){
            return 0;
        }
        return this.items.size();
    }

	@Override
	public Object getItem(int position) {
        return this.items.get(position);
	}

    public void setItems(List<T> items){
        if (items == null) {
            items = new ArrayList<>();
        }
        // Locks the incoming list, not the old one, while swapping the reference and notifying.
        synchronized (items) {
            this.items = items;
            notifyDataSetChanged();
        }
    }

    @Override
	public long getItemId(int position) {
		// Uses the position as id, so ids shift whenever items are inserted or removed.
		return position;
	}

    @Override
    public abstract View getView(int position, View convertView, ViewGroup parent);

}
