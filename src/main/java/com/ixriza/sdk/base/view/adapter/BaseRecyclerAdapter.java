/*
 * RecyclerView adapter base that places header views, then data items, then footer views in one
 * position space, so a data row's adapter position is the header count plus its data index. Header
 * and footer views use their own hashCode as view type; createHolder matches that type back to the
 * view and wraps it in a plain holder, and any other type goes to onCreateItemViewHolder.
 * bindHolder skips header and footer holders and passes data rows to onBindItem with the header
 * offset removed. Click listeners live on the adapter and are read by each BaseViewHolder at click
 * time.
 */
package com.ixriza.sdk.base.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter {

	protected Context context;
	/**
	 * setItems later swaps in the caller's list by reference rather than copying it.
	 */
	protected List<T> items = new ArrayList<>();
	protected ArrayList<View> headerViews = new ArrayList<>();
	protected ArrayList<View> footerViews = new ArrayList<>();

	public BaseRecyclerAdapter(Context context) {
		this.context = context;
	}

	public void addAll(List<T> items) {
		if (items == null || items.size() <= 0) {
			return;
		}
		this.items.addAll(items);
		notifyDataSetChanged();
	}

	/**
	 * 对数据列表做整体替换
	 */
	public void setItems(List<T> items) {
		// A null list is ignored and the current items stay.
		if (items == null) {
			return;
		}
		this.items = items;
		notifyDataSetChanged();
	}

	public void setItem(int index, T item) {
		if (item == null) {
			return;
		}
		this.items.set(index, item);
		// Adds the header count to turn the data index into an adapter position.
		notifyItemChanged(index + headerViews.size());
	}

	/**
	 * 在指定位置添加数据
	 */
	public void addItemAt(int index, T item){
		if (item == null) {
			return;
		}
		this.items.add(index, item);
		notifyDataSetChanged();
	}

	/**
	 * 添加一段数据
	 */
	public void addAllAt(int index, List<T> items){
		if (items == null || items.size() <= 0) {
			return;
		}
		this.items.addAll(index, items);
		notifyDataSetChanged();
	}

	public void insertItem(int index, T item) {
		if (item == null) {
			return;
		}
		this.items.add(index, item);
		notifyItemInserted(headerViews.size() + index);
		// The rows after the inserted one are rebound so their stored positions update. Example: 2
		// headers, 1 footer, 5 items, insert at index 1: the count becomes 9, start is 3, and 9 -
		// 3 - 1 = 5 rows (positions 3 to 7) are refreshed, which are data indexes 1 to 5.
		int start = index + headerViews.size();
		notifyItemRangeChanged(start, getItemCount() - start - footerViews.size());
	}

	public void addItem(T item) {
		if (item == null) {
			return;
		}
		this.items.add(item);
		notifyDataSetChanged();
	}

	public void removeItemAt(int index) {
		if (index < 0 || index >= items.size()) {
			return;
		}
		// Computed before removal; the range refresh then rebinds the data rows that moved up so
		// their stored positions stay correct.
		int adapterPosition = headerViews.size() + index;
		this.items.remove(index);
		notifyItemRemoved(adapterPosition);
		notifyItemRangeChanged(adapterPosition, getItemCount() - adapterPosition - footerViews.size());
	}

	/**
	 * 清空所有数据
	 */
	public void clearItems(){
		this.items.clear();
		notifyDataSetChanged();
	}

	public void removeItem(T item) {
		if (item == null) {
			return;
		}
		// indexOf gives -1 for an absent item, which removeItemAt rejects, so removing an unknown
		// item does nothing.
		int index = this.items.indexOf(item);
		removeItemAt(index);
	}

	public T getItem(int position) {
		// Returns null outside the data range instead of throwing.
		if (position < 0 || position >= items.size()) {
			return null;
		}
		return this.items.get(position);
	}

	public List<T> getItems() {
		return this.items;
	}

	@Override
	public int getItemCount() {
		return headerViews.size() + this.items.size() + footerViews.size();
	}

	/**
	 * 仅仅返回数据集的数量，不包含 Header 和 Footer View 的数量
	 * @return 数据集的数量
	 */
	public int getDataCount(){
		return this.items.size();
	}

	public void addHeaderView(View view){
		if(view!=null && !headerViews.contains(view)) {
			this.headerViews.add(view);
			// The new header is last in the header list, so its adapter position is
			// headerViews.size() - 1.
			notifyItemInserted(headerViews.size() - 1);
		}
	}

	public void addHeaderViewAt(int index, View view){
		if(view!=null && !headerViews.contains(view)) {
			// An out-of-range index appends the header at the end.
			if(index < 0 || index > headerViews.size()) {
				index = headerViews.size();
			}
			this.headerViews.add(index, view);
			notifyItemInserted(index);
		}
	}

	public void removeHeaderView(View view){
		if(view!=null && headerViews.contains(view)) {
			int index = headerViews.indexOf(view);
			this.headerViews.remove(index);
			// A header's list index equals its adapter position because headers come first.
			notifyItemRemoved(index);
		}
	}

	public void addFooterView(View view){
		if(view!=null && !footerViews.contains(view)) {
			this.footerViews.add(view);
			// The new footer is the very last row: headers + data + footers - 1.
			notifyItemInserted(headerViews.size() + getDataCount() + footerViews.size() - 1);
		}
	}

	public void removeFooterView(View view){
		if(view!=null && footerViews.contains(view)) {
			int index = footerViews.indexOf(view);
			this.footerViews.remove(index);
			notifyItemRemoved(headerViews.size() + getDataCount() + index);
		}
	}

	public int getHeaderCount(){
		return this.headerViews.size();
	}

	public int getFooterCount(){
		return this.footerViews.size();
	}

	public abstract BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType);
	public abstract void onBindItem(BaseViewHolder holder, int position, T item);

	/**
	 * 获取实际内容项的 viewType。<br/>
	 * <ul>
	 *     <li>{@link #getDataViewType(int)} 对应 {@link #onCreateItemViewHolder(ViewGroup, int)}</li>
	 *     <li>header 和 footer view 使用 {@link View#hashCode()} 方法计算得来</li>
	 * </ul>
	 * @param position 数据集中的位置（已去除 Header 的数量）
	 * @return View 类型
	 */
	public abstract int getDataViewType(int position);

	private class DefaultViewHolder extends BaseViewHolder{

		public DefaultViewHolder(View itemView) {
			super(itemView);
		}
	}

	public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
		for (View headerView : headerViews) {
			// Matches because getItemViewType returns the view's hashCode for header and footer
			// rows.
			if(headerView.hashCode() == viewType) {
				return new DefaultViewHolder(headerView);
			}
		}

		for (View footerView : footerViews) {
			if(footerView.hashCode() == viewType) {
				return new DefaultViewHolder(footerView);
			}
		}

		return onCreateItemViewHolder(parent, viewType);
	}

	public void bindHolder(BaseViewHolder holder, int position) {
		for (View headerView : headerViews) {
			if(headerView == holder.itemView){
				return;
			}
		}

		for (View footerView : footerViews) {
			if(footerView == holder.itemView){
				return;
			}
		}

		// Removes the header offset so the holder and subclasses receive the data index.
		position = position - headerViews.size();
		T item = getItem(position);
		// bind stores the data index and item that the click listeners report later.
		holder.bind(position, item);
		onBindItem(holder, position, item);
	}

	@Override
	public int getItemViewType(int position) {
		int headerSize = headerViews.size();
		if(headerSize > 0 && position<headerSize){
			return headerViews.get(position).hashCode();
		}

		int footerSize = footerViews.size();
		int itemDataCount = getDataCount();
		// Example: with 2 headers and 5 items, position 7 gives footerIndex 0, the first footer;
		// positions 2 to 6 give a negative index here and fall through to data.
		int footerIndex = position-headerSize-itemDataCount;
		if(footerSize>0 && footerIndex>=0){
			return footerViews.get(footerIndex).hashCode();
		}

		return getDataViewType(position - headerViews.size());
	}

	private boolean isHeaderPosition(int position){
		int headerSize = headerViews.size();
		return headerSize > 0 && position < headerSize;
	}

	private boolean isFooterPosition(int position){
		int headerSize = headerViews.size();
		int footerSize = footerViews.size();
		int itemDataCount = getDataCount();
		int footerIndex = position - headerSize - itemDataCount;
		return footerSize > 0 && footerIndex >= 0;
	}


	public abstract class BaseViewHolder extends RecyclerView.ViewHolder {

		/**
		 * Stays -1 for header and footer holders, which are never bound, so clicks on them are not
		 * reported.
		 */
		protected int position = -1;
		protected T item;

		public BaseViewHolder(View itemView) {
			super(itemView);
			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (position >= 0 && itemClickListener != null) {
						itemClickListener.onItemClick(v, position, item);
					}
				}
			});
			itemView.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					if (position >= 0 && itemLongClickListener != null) {
						itemLongClickListener.onItemLongClick(v, position, item);
						// The long press is consumed only when a listener handled it.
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

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createHolder(parent, viewType);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindHolder((BaseViewHolder) holder, position);
	}

	private OnItemLongClickListener itemLongClickListener;

	public void setOnItemLongClickListener(OnItemLongClickListener listener) {
		this.itemLongClickListener = listener;
	}

	public interface OnItemLongClickListener<T> {
		/**
		 * 长按条目
		 * @param view View
		 * @param data 实际数据
		 */
		void onItemLongClick(View view, int position, T data);
	}

	private OnItemClickListener<T> itemClickListener;

	public void setOnItemClickListener(OnItemClickListener<T> listener) {
		this.itemClickListener = listener;
	}

	public interface OnItemClickListener<T> {
		/**
		 * 点击条目
		 * @param view View
		 * @param data 实际数据
		 */
		void onItemClick(View view, int position, T data);
	}
}
