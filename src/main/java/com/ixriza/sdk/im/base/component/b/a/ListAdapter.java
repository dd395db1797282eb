package com.ixriza.sdk.im.base.component.b.a;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * ClassName: ListAdapter
 * Function: 列表适配器
 */
public abstract class ListAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Can become null through setItems(null); add, addAll, insertAll and size check for that.
     */
    protected List<T> items = new ArrayList<>();
    private OnItemClickListener<T> itemClickListener;
    private OnEndListener endListener;
    private boolean endEnabled = false;

    public T getItem(int position) {
        // Out-of-range positions, including negative ones, return null.
        if (position >= 0 && position < items.size()) {
            return items.get(position);
        }
        return null;
    }

    public void add(T item) {
        if (items == null) {
            return;
        }
        items.add(item);
    }

    public void set(int index, T element) {
        // Negative indexes are ignored; an index at or past the size goes straight to the list.
        if (index < 0) {
            return;
        }
        items.set(index, element);
    }

    public void setItems(List<T> messageList) {
        // Keeps the caller's list itself, so later changes by the caller show up here.
        items = messageList;
    }

    public void insertAll(int index, List<T> list) {
        // Indexes from 0 to the size are accepted: on a list of 3, index 3 appends, and an empty
        // list takes index 0.
        if (index < 0 || items == null || index > items.size()) {
            return;
        }
        items.addAll(index, list);
    }

    public void addAll(List<T> datas) {
        if (items == null || datas == null) {
            return;
        }
        items.addAll(datas);
    }

    /**
     * Inserts the specified element at the specified position in this list.
     * Shifts the element currently at that position (if any) and any subsequent elements to the
     * right (adds one to their indices).
     *
     * @param index   index at which the specified element is to be inserted
     * @param element element to be inserted
     */
    public void insert(int index, T element) {
        if (index < 0) {
            return;
        }
        items.add(index, element);
    }

    public int size() {
        // A null or empty list gives 0.
        return items == null || items.isEmpty() ? 0 : items.size();
    }

    public List<T> getItems() {
        return items;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Fires on every bind while enabled, with the bound position; the listener decides whether
        // it is the end.
        if (endEnabled && endListener != null) {
            endListener.onEndReached(position);
        }

    }

    public void setOnItemClickListener(OnItemClickListener<T> listener){
        this.itemClickListener = listener;
    }

    public void setOnEndListener(OnEndListener listener) {
        this.endListener = listener;
    }

    public void setEndEnabled(boolean endEnabled) {
        this.endEnabled = endEnabled;
    }

    public interface OnEndListener {
        void onEndReached(int pos);
    }

    public interface OnItemClickListener<T>{
        void onItemClick(View itemView, int position, T item);
    }

    protected class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        public ItemViewHolder(View itemView) {
            super(itemView);
            // Every holder of this type handles its own item clicks.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The listener is read at click time, so it can be set after holders exist.
            if (itemClickListener != null){
                itemClickListener.onItemClick(v, getAdapterPosition(), getItem(getAdapterPosition()));
            }
        }
    }
}
