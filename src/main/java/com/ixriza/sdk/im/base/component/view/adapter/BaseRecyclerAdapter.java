/*
 * A RecyclerView adapter base that places header views first, then data items, then footer views.
 * It translates between adapter positions and data positions using the header count. Each header
 * or footer view's hashCode serves as its view type, and createBaseViewHolder maps that type back
 * to the same view. bindViewHolder skips header and footer holders, records the data position and
 * item on the holder, then calls bindItem, and BaseViewHolder's click listeners read those
 * recorded values.
 */
package com.ixriza.sdk.im.base.component.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter {
    protected Context context;
    /**
     * Data positions run 0..size-1, and the adapter position is the data position plus
     * headerViews.size(). For example, with 2 headers data item 0 sits at adapter position 2.
     */
    protected List<T> items = new ArrayList<>();
    protected ArrayList<View> headerViews = new ArrayList<>();
    protected ArrayList<View> footerViews = new ArrayList<>();
    private OnItemClickListener<T> itemClickListener;
    private OnItemLongClickListener itemLongClickListener;

    public BaseRecyclerAdapter(Context context) {
        this.context = context;
    }

    /**
     * Receives the data position, already shifted past the headers.
     */
    public abstract int getItemType(int position);

    public void addItems(List<T> data) {
        if (data == null || data.size() <= 0) {
            return;
        }
        items.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * A null list is ignored and the current one kept; otherwise the list is held by reference.
     */
    public void setItems(List<T> items) {
        if (items == null) {
            return;
        }
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Only the changed row is notified, at its adapter position after the header offset.
     */
    public void setItem(int position, T item) {
        if (item == null) {
            return;
        }
        items.set(position, item);
        notifyItemChanged(position + headerViews.size());
    }

    public void insertItem(int position, T item) {
        if (item == null) {
            return;
        }
        items.add(position, item);
        notifyDataSetChanged();
    }

    public void addItem(T item) {
        if (item == null) {
            return;
        }
        items.add(item);
        notifyDataSetChanged();
    }

    public void insertItems(int position, List<T> data) {
        if (data == null || data.size() <= 0) {
            return;
        }
        items.addAll(position, data);
        notifyDataSetChanged();
    }

    /**
     * Out-of-range positions are ignored, including -1 from removeItem. With 1 header, 3 items and
     * 1 footer, removing data 1 removes adapter position 2, then rebinds 4-2-1=1 row from position
     * 2, so later holders record their new data positions.
     */
    public void removeItemAt(int position) {
        if (position < 0 || position >= items.size()) {
            return;
        }
        position = position + headerViews.size();//如果存在header 需要修正切位置
        items.remove(position - headerViews.size());
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, getItemCount() - position - footerViews.size());
    }

    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * Matches by equals and removes the first match.
     */
    public void removeItem(T item) {
        if (item == null) {
            return;
        }
        int index = items.indexOf(item);
        removeItemAt(index);
    }

    /**
     * Returns null instead of throwing when out of range.
     */
    public T getItem(int position) {
        if (position < 0 || position >= items.size()) {
            return null;
        }
        return items.get(position);
    }

    public List<T> getItems() {
        return items;
    }

    @Override
    public int getItemCount() {
        return headerViews.size() + items.size() + footerViews.size();
    }

    public int getDataCount() {
        return items.size();
    }

    /**
     * A view already present is ignored, and the new header is notified at the end of the header
     * block.
     */
    public void addHeaderView(View headerView) {
        if (headerView == null || headerViews.contains(headerView)) {
            return;
        }
        headerViews.add(headerView);
        notifyItemInserted(headerViews.size() - 1); //插入最后最后一条header
    }

    /**
     * A position outside 0..header count is clamped to the end.
     */
    public void addHeaderView(int position, View headerView) {
        if (headerView == null || headerViews.contains(headerView)) {
            return;
        }
        if (position < 0 || position > headerViews.size()) {
            position = headerViews.size();
        }
        headerViews.add(position, headerView);
        notifyItemInserted(position);
    }

    public void removeHeaderView(View headerView) {
        if (headerView == null || !headerViews.contains(headerView)) {
            return;
        }
        int position = headerViews.indexOf(headerView);
        headerViews.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * 追加footer
     */
    public void addFooterView(View footerView) {
        if (footerView == null || footerViews.contains(footerView)) {
            return;
        }
        // The new footer is the last adapter position: with 1 header, 3 items and now 2 footers
        // that is 1+3+2-1=5.
        footerViews.add(footerView);
        //插入最后一条
        notifyItemInserted(headerViews.size() + getDataCount() + footerViews.size() - 1);
    }

    public void removeFooterView(View footerView) {
        if (footerView == null || !footerViews.contains(footerView)) {
            return;
        }
        // The adapter position is the header count plus the data count plus the footer's old
        // index.
        int position = footerViews.indexOf(footerView);
        footerViews.remove(position);
        notifyItemRemoved(headerViews.size() + getDataCount() + position);
    }

    public int getHeaderCount() {
        return headerViews.size();
    }

    public int getFooterCount() {
        return footerViews.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createBaseViewHolder(parent, viewType);
    }

    //均由此方法创建viewholder
    public BaseViewHolder createBaseViewHolder(ViewGroup parent, int viewType) {
        // A viewType equal to a header or footer view's hashCode returns a holder wrapping that
        // very view. Any other type goes to createItemViewHolder.
        for (View view : headerViews) {
            if (view.hashCode() == viewType) {
                return new HeaderFooterViewHolder(view);
            }
        }
        for (View view : footerViews) {
            if (view.hashCode() == viewType) {
                return new HeaderFooterViewHolder(view);
            }
        }
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds as long as every holder comes from createBaseViewHolder.
        bindViewHolder((BaseViewHolder) holder, position);
    }

    //均由此方法绑定
    public void bindViewHolder(BaseViewHolder holder, int position) {
        //header or footer位置不做通知
        for (View view : headerViews) {
            // Holders are matched by reference to itemView, so header and footer holders get no
            // bind call.
            if (view == holder.itemView) {
                return;
            }
        }
        for (View view : footerViews) {
            if (view == holder.itemView) {
                return;
            }
        }
        // With 2 headers, for example, adapter position 3 becomes data position 1.
        position = position - headerViews.size();
        T item = getItem(position);
        // bind runs first so the click listeners see this row's position and item.
        holder.bind(position, item);
        bindItem(holder, position, item);
    }

    @Override
    public int getItemViewType(int position) {
        // With 2 headers, 3 items and 1 footer, positions 0-1 give the header hashCodes, 5 gives
        // footer 0's hashCode (5-2-3=0), and 3 gives getItemType(1).
        int headerCount = headerViews.size();
        if (headerCount > 0 && position < headerCount) { //header
            return headerViews.get(position).hashCode();
        }
        int footerCount = footerViews.size();
        int footerVisiblePosition = position - headerCount - getDataCount();
        if (footerCount > 0 && footerVisiblePosition >= 0) { //footer
            return footerViews.get(footerVisiblePosition).hashCode();
        }
        return getItemType(position - headerViews.size());
    }

    /**
     * Must return a BaseViewHolder, which as an inner class is created against this adapter.
     */
    public abstract BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType);

    private boolean isHeaderPosition(int position) {
        int headerViewCount = headerViews.size();
        return headerViewCount > 0 && position < headerViewCount;

    }

    private boolean isFooterPosition(int position) {
        int headerViewCount = headerViews.size();
        return footerViews.size() > 0 && position - headerViewCount - getDataCount() >= 0;
    }

    public void setItemLongClickListener(OnItemLongClickListener listener) {
        itemLongClickListener = listener;
    }

    public void setItemClickListener(OnItemClickListener<T> listener) {
        itemClickListener = listener;
    }

    public abstract void bindItem(BaseViewHolder holder, int position, T item);


    /**
     * position is the data position recorded by bind, not the adapter position.
     */
    public interface OnItemClickListener<T> {
        void onItemClick(View item, int position, T data);
    }

    public interface OnItemLongClickListener<T> {
        void onItemLongClick(View item, int position, T data);
    }

    /**
     * An inner class, so its constructor and listeners read the enclosing adapter's header and
     * footer lists and click listeners.
     */
    public abstract class BaseViewHolder extends RecyclerView.ViewHolder {

        /**
         * Stays -1 until bind, and the listeners ignore clicks while it is negative.
         */
        protected int position = -1;
        protected T item;

        public BaseViewHolder(View itemView) {
            super(itemView);
            // Header and footer views keep their own listeners.
            if (headerViews.contains(itemView) || footerViews.contains(itemView)) {
                return;
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (position >= 0 && itemClickListener != null) {
                        itemClickListener.onItemClick(v, position, item);
                    }
                }
            });
            // Returns true only when a listener handled the long click; otherwise the event is
            // left unconsumed.
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (position >= 0 && itemLongClickListener != null) {
                        itemLongClickListener.onItemLongClick(v, position, item);
                        return true;
                    }
                    return false;
                }
            });
        }

        public void bind(int position, T item) {
            this.position = position;
            this.item = item;
        }


    }

    /**
     * Built only for views in headerViews or footerViews, so the base constructor returns before
     * adding click listeners.
     */
    private class HeaderFooterViewHolder extends BaseViewHolder {

        public HeaderFooterViewHolder(View itemView) {
            super(itemView);
        }
    }


}
