/*
 * Chat message adapter that picks a left, right or loading row for each item and builds rows
 * through the subclass factory methods. getItemViewType classifies an item, onCreateViewHolder
 * builds the matching ItemLayout and gives it its side, and onBindViewHolder binds the item to
 * that row.
 */
package com.ixriza.sdk.im.base.component.b.a;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.ixriza.sdk.gamecore.GameConfig;
import com.ixriza.sdk.im.base.component.b.ItemLayout;
import com.ixriza.sdk.im.base.component.b.ViewTypeFactory;

public abstract class MessageAdapter<T> extends ListAdapter<T> implements ViewTypeFactory<T> {
    private static final int TYPE_LEFT = 1;
    private static final int TYPE_RIGHT = 2;
    private static final int TYPE_LOADING = 3;
    private boolean leftAligned = false;

    public MessageAdapter() {
        // The initial side mapping comes from GameConfig; setLeftAligned can change it later.
        setLeftAligned(GameConfig.isLeftAligned());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemLayout<T> itemLayout = null;
        switch (viewType) {
            case TYPE_LEFT:
                itemLayout = createLeftView();
                itemLayout.setItemGravity(ItemLayout.Gravity.LEFT);
                break;
            case TYPE_RIGHT:
                itemLayout = createRightView();
                itemLayout.setItemGravity(ItemLayout.Gravity.RIGHT);
                break;
            // Loading rows get no gravity, so their isLeft returns false.
            case TYPE_LOADING:
                itemLayout = createLoadingView();
                break;
            default:
                break;
        }
        return createViewHolder(itemLayout);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemLayout viewHome = (ItemLayout) holder.itemView;

        T item = getItem(position);
        viewHome.bind(item);
    }

    @Override
    public int getItemViewType(int position) {
        T message = getItem(position);
        // Loading is checked first, so a loading item is never treated as a self message. With
        // leftAligned false, own messages go right and others go left; true swaps them.
        if (isLoadingItem(message)) {
            return TYPE_LOADING;
        }
        if (isSelfMessage(message)) {
            return leftAligned ? TYPE_LEFT : TYPE_RIGHT;
        }

        return leftAligned ? TYPE_RIGHT : TYPE_LEFT;
    }

    @Override
    public int getItemCount() {
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    public abstract RecyclerView.ViewHolder createViewHolder(ItemLayout viewHome);

    public abstract boolean isSelfMessage(T message);

    public abstract boolean isLoadingItem(T message);

    public void setLeftAligned(boolean leftAligned) {
        this.leftAligned = leftAligned;
    }

}
