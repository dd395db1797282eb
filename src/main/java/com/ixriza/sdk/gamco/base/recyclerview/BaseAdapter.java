/*
 * Lays out a RecyclerView as header views, then data rows, then footer views, so adapter position
 * p maps to data index p minus the header count. A header or footer view serves as its own view
 * type through its hashCode, and onCreateViewHolder wraps that same view in a holder. All other
 * types and bindings go to the subclass's wrap methods. Before each data bind, the holder stores
 * its data index and item so its click listeners can report them.
 */
package com.ixriza.sdk.gamco.base.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView适配器
 *
 * @param <T> 数据类型
 * @param <VH> BaseViewHolder子类
 */
public abstract class BaseAdapter<T, VH extends BaseAdapter.BaseViewHolder> extends RecyclerView.Adapter<BaseAdapter.BaseViewHolder> {

    /**
     * Data rows in display order; setDatas swaps in the caller's list itself, so both sides share
     * later changes.
     */
    protected List<T> mDatas = new ArrayList<>();
    /**
     * Each header or footer view fills one row; the add methods ignore null and views already
     * present.
     */
    protected ArrayList<View> mHeaders = new ArrayList<>();
    protected ArrayList<View> mFooters = new ArrayList<>();
    protected Context mContext;
    /**
     * The listeners are read when a click happens, so one set later still applies to holders
     * already created.
     */
    private OnItemLongClickListener mOnItemLongClickListener;
    private OnItemClickLitener<T> mOnItemClickLitener;

    public BaseAdapter(Context context) {
        mContext = context;
    }

    public void addDatas(List<T> datas) {
        if (datas != null && datas.size() > 0) {
            mDatas.addAll(datas);
            notifyDataSetChanged();
        }
    }

    public void setDatas(List<T> datas) {
        if (datas != null) {
            mDatas = datas;
            notifyDataSetChanged();
        }
    }

    public void setData(int index, T data) {
        if (data != null) {
            // index is a data index, so the refreshed row is shifted past the headers: with two
            // headers, index 3 refreshes adapter position 5.
            mDatas.set(index, data);
            notifyItemChanged(mHeaders.size() + index);
        }
    }

    public void addData(int index, T data){
        if (data != null) {
            mDatas.add(index, data);
            notifyDataSetChanged();
        }
    }
    public void addDatas(int index, List<T> datas) {
        if (datas != null && datas.size() > 0) {
            mDatas.addAll(index, datas);
            notifyDataSetChanged();
        }
    }

    public void removeData(int position) {
        if(position >= 0 && position < mDatas.size()){
            // The adapter position is taken before removal. For example, with one header and five
            // items, removeData(2) removes row 3, and the range then covers the two rows that
            // followed.
            int itemPosition = position + mHeaders.size();
            mDatas.remove(position);
            notifyItemRemoved(itemPosition);
            // The data rows below move up one; rebinding them updates the data index their clicks
            // report. Header and footer rows are left out: their holders wrap the one view each.
            notifyItemRangeChanged(itemPosition, mDatas.size() - position);
        }
    }

    public void clearData() {
        mDatas.clear();
        notifyDataSetChanged();
    }

    public void removeData(T data) {
        if (data != null) {
            // indexOf finds the first item equal to data; when none matches it returns -1 and
            // nothing changes.
            int position = mDatas.indexOf(data);
            int itemPosition = position + mHeaders.size();
            if (position >= 0) {
                mDatas.remove(position);
                notifyItemRemoved(itemPosition);
                notifyItemRangeChanged(itemPosition, mDatas.size() - position);
            }
        }
    }

    public T getData(int position){
        if(position >= 0 && position < mDatas.size()){
            return mDatas.get(position);
        }else{
            return null;
        }
    }

    public List<T> getDatas() {
        return mDatas;
    }

    @Override
    public int getItemCount() {
        return mHeaders.size() + mDatas.size() + mFooters.size();
    }

    public int getCount() {
        return mDatas.size();
    }



    public void addHeader(View view) {
        if (view != null && !mHeaders.contains(view)) {
            mHeaders.add(view);
            // The new header is last among the headers, so its row is the header count minus one.
            notifyItemInserted(mHeaders.size() - 1);
        }
    }

    public void addHeader(int index, View view) {
        if (view != null && !mHeaders.contains(view)) {
            // An out-of-range index falls back to appending: index 5 with two headers becomes 2.
            if (index < 0 || index > mHeaders.size()) {
                index = mHeaders.size();
            }
            mHeaders.add(index, view);
            notifyItemInserted(index);
        }
    }
    public void addFooter(View view) {
        if (view != null && !mFooters.contains(view)) {
            mFooters.add(view);
            // The new footer is the last row overall: headers plus data plus footers, minus one.
            notifyItemInserted(mHeaders.size() + getCount() + mFooters.size() - 1);
        }
    }

    public void removeFooter(View view) {
        if (view != null && mFooters.contains(view)) {
            int index = mFooters.indexOf(view);
            mFooters.remove(index);
            // The footer's row is headers plus data plus its index in the footer list; with two
            // headers and three items, footer 0 is row 5.
            notifyItemRemoved(mHeaders.size() + getCount() + index);
        }
    }


    public int getHeaderCount() {
        return mHeaders.size();
    }

    public int getFooterCount() {
        return mFooters.size();
    }

    /**
     * Receives a data index. Its values must differ from every header and footer hashCode, because
     * onCreateViewHolder checks those first.
     */
    protected abstract int wrapGetItemViewType(int position);

    protected abstract void wrapOnBindViewHolder(BaseViewHolder holder, T data);

    protected abstract BaseViewHolder wrapOnCreateViewHolder(ViewGroup parent, int viewType);

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Headers are searched before footers and before the subclass, so a type equal to a
        // header's hashCode always yields that header view.
        for (View headerView : mHeaders) {
            if (headerView.hashCode() == viewType) {
                return new SpecialViewHolder(headerView);
            }
        }
        for (View footerView : mFooters) {
            if (footerView.hashCode() == viewType) {
                return new SpecialViewHolder(footerView);
            }
        }
        return wrapOnCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(BaseAdapter.BaseViewHolder holder, int position) {
        // Header and footer holders are matched by the identity of their view and get no data, so
        // their position stays NO_POSITION.
        for (View headerView : mHeaders) {
            if (headerView == holder.itemView) {
                return;
            }
        }
        for (View footerView : mFooters) {
            if (footerView == holder.itemView) {
                return;
            }
        }
        // With two headers, adapter position 4 binds data index 2.
        int dataPosition = position - mHeaders.size();
        T data = getData(dataPosition);
        holder.refreshInternal(dataPosition, data);
        wrapOnBindViewHolder(holder, data);
    }

    @Override
    public int getItemViewType(int position) {
        int tempPosition = position;
        int headersCount = mHeaders.size();
        // With two headers, three items and one footer, position 1 returns header 1's hashCode.
        // Position 5 gives 5 - (3 + 2) = 0, which is footer 0. Position 3 gives -2 and goes to the
        // subclass as data index 1.
        if (headersCount > 0 && tempPosition < headersCount) {
            return mHeaders.get(tempPosition).hashCode();
        }
        int footersCount = mFooters.size();
        tempPosition -= getCount() + headersCount;
        if (footersCount > 0 && tempPosition >= 0) {
            return mFooters.get(tempPosition).hashCode();
        }
        return wrapGetItemViewType(position - mHeaders.size());
    }

    private boolean isHeader(int position) {
        int headersCount = mHeaders.size();
        if (headersCount > 0 && position < headersCount) {
            return true;
        }
        return false;
    }

    private boolean isFooter(int position) {
        int headersCount = mHeaders.size();
        int footersCount = mFooters.size();
        int tempPosition = position;
        tempPosition -= getCount() + headersCount;
        if (footersCount > 0 && tempPosition >= 0) {
            return true;
        }
        return false;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        mOnItemLongClickListener = listener;
    }

    public void setOnItemClickLitener(OnItemClickLitener<T> litener) {
        mOnItemClickLitener = litener;
    }

    /**
     * Wraps a header or footer view as it is; refreshInternal never runs on it, so the position
     * check filters out its clicks.
     */
    private class SpecialViewHolder extends BaseViewHolder {

        public SpecialViewHolder(View view) {
            super(view);
        }

    }

    /**
     * An inner class, not a static one, so its listeners reach the adapter's listener fields.
     */
    public abstract class BaseViewHolder extends RecyclerView.ViewHolder {

        /**
         * Holds the data index set by refreshInternal; it stays NO_POSITION (-1) until the first
         * data bind.
         */
        protected int position = RecyclerView.NO_POSITION;
        protected T data;

        public BaseViewHolder(View view) {
            super(view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position passed on is the data index, not the adapter position.
                    if (position>=0 && mOnItemClickLitener != null) {
                        mOnItemClickLitener.onItemClick(v, position, data);
                    }
                }
            });
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Returns true only when a listener took the long click; otherwise the event
                    // is left unconsumed.
                    if (position>=0 && mOnItemLongClickListener != null) {
                        mOnItemLongClickListener.onItemLongClick(v, position, data);
                        return true;
                    }
                    return false;
                }
            });
        }

        public void refreshInternal(int position, T data) {
            this.position = position;
            this.data = data;
        }
    }

    public interface OnItemLongClickListener<T> {
        void onItemLongClick(View view, int position, T data);
    }

    public interface OnItemClickLitener<T> {
        void onItemClick(View view, int position, T data);
    }
}
