/*
 * Adapter wrapper that keeps all data in a wrapped content adapter and adds one footer row after
 * it when a loading view is set. Data methods delegate to the content adapter. View creation and
 * binding go to it for every position except the last, and the footer row is the loading view
 * itself. setLoading updates the loading view and also records whether the footer counts as
 * visible, which decides whether binding the footer notifies the footer listener.
 */
package com.ixriza.sdk.im.base.component.b.b;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.ixriza.sdk.im.base.component.b.LoadingView;
import com.ixriza.sdk.im.base.component.b.a.ListAdapter;

import java.util.List;

/**
 * Wraps a content adapter and appends a loading footer when a loading view is set.
 */

public class FooterAdapter<T> extends ListAdapter<T> implements LoadingView {
    /**
     * Footer type kept apart from the content adapter's view types, such as MessageAdapter's 1 to
     * 3.
     */
    private final static int TYPE_FOOTER = Integer.MIN_VALUE + 1;
    private ListAdapter<T> contentAdapter;
    private LoadingView loadingView;
    private boolean footerVisible = true;
    private OnFooterBoundListener footerListener;

    public FooterAdapter(ListAdapter<T> contentAdapter, LoadingView loadingView) {
        this.contentAdapter = contentAdapter;
        this.loadingView = loadingView;
    }

    public void setFooterListener(OnFooterBoundListener footerListener) {
        this.footerListener = footerListener;
    }

    public FooterAdapter(ListAdapter<T> contentAdapter) {
        this(contentAdapter, null);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER && loadingView != null) {
            // The loading view is cast to View, so any LoadingView set here must also be a View,
            // as LoadMoreView is.
            return new FooterViewHolder((View) loadingView);
        }
        return contentAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Runs this adapter's own end-listener check for every position, footer included.
        super.onBindViewHolder(holder, position);
        if (isFooterPosition(position)) {
            // Footer binding notifies the listener only while the last setLoading call was true,
            // or when none was made.
            if (footerListener != null && footerVisible) {
                footerListener.onFooterBound();
            }
        } else if (contentAdapter != null) {
            // Content positions need no shift because the footer comes after all content rows.
            contentAdapter.onBindViewHolder(holder, position);
        }
    }

    @Override
    public int getItemCount() {
        // An empty content adapter yields no rows, footer included. With 5 items and a loading
        // view the count is 6, and position 5 is the footer.
        return contentAdapter == null || contentAdapter.getItemCount() <= 0 ? 0
                : (hasLoadingView() ? 1 : 0) + contentAdapter.getItemCount();
    }

    @Override
    public void set(int index, T element) {
        contentAdapter.set(index, element);
    }

    @Override
    public void setItems(List<T> messageList) {
        if (contentAdapter == null) {
            return;
        }
        contentAdapter.setItems(messageList);
    }

    @Override
    public void add(T item) {
        if (contentAdapter == null) {
            return;
        }
        contentAdapter.add(item);
    }

    @Override
    public void addAll(List<T> datas) {
        if (contentAdapter == null) {
            return;
        }
        contentAdapter.addAll(datas);

    }

    @Override
    public void insertAll(int index, List<T> list) {
        if (contentAdapter == null) {
            return;
        }
        contentAdapter.insertAll(index, list);
    }

    @Override
    public int size() {
        return contentAdapter == null ? 0
                : contentAdapter.size();
    }

    @Override
    public T getItem(int position) {
        if (isFooterPosition(position) || contentAdapter == null) {
            return null;
        }

        return contentAdapter.getItem(position);
    }

    public T getLastItem() {
        // size() counts content items only, so the footer is never returned.
        return contentAdapter == null || size() <= 0 ? null
                : contentAdapter.getItem(size() - 1);
    }

    public T getFirstItem() {
        return contentAdapter == null || contentAdapter.size() == 0 ? null
                : contentAdapter.getItem(0);
    }

    @Override
    public void insert(int index, T element) {
        contentAdapter.insert(index, element);
    }

    @Override
    public List<T> getItems() {
        return contentAdapter == null ? null : contentAdapter.getItems();
    }

    @Override
    public int getItemViewType(int position) {
        if (isFooterPosition(position)) {
            return TYPE_FOOTER;
        }
        return contentAdapter.getItemViewType(position);
    }

    private boolean isFooterPosition(int position) {
        // Depends on getItemCount, so with an empty content list no position is the footer.
        return position == getItemCount() - 1 && loadingView != null;
    }

    private boolean hasLoadingView(){
        return loadingView != null;
    }

    public void setLoadingView(LoadingView loadingView) {
        // Setting or clearing the view changes the row count, and no notify call is made here.
        this.loadingView = loadingView;
    }

    @Override
    public void setLoading(boolean isLoading) {
        // Without a loading view the call is ignored and footerVisible keeps its value.
        if (loadingView != null) {
            footerVisible = isLoading;
            loadingView.setLoading(isLoading);
        }
    }

    public boolean isFooterVisible() {
        return footerVisible;
    }

    public interface OnFooterBoundListener {
        void onFooterBound();
    }

    private class FooterViewHolder extends RecyclerView.ViewHolder {
        FooterViewHolder(View itemView) {
            super(itemView);
        }
    }

}
