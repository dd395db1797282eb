/*
 * Adapts a list of FAQ entries for a RecyclerView by creating one FaqItemView per row in code and
 * handing each data item to that view's refreshFaq when the row is bound.
 */
package com.ixriza.sdk.gamco.support.faq;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ixriza.sdk.gamco.base.recyclerview.BaseAdapter;

public class FaqListAdapter<T> extends BaseAdapter<T, FaqListAdapter<T>.ViewHolder> {


    public FaqListAdapter(Context context) {
        super(context);
    }

    @Override
    protected BaseAdapter<T, ViewHolder>.BaseViewHolder wrapOnCreateViewHolder(ViewGroup parent, int viewType) {
        FaqItemView faqItemView = new FaqItemView(mContext);
        ViewHolder viewHolder = new ViewHolder(faqItemView);
        return viewHolder;
    }

    @Override
    protected void wrapOnBindViewHolder(BaseAdapter<T, ViewHolder>.BaseViewHolder holder, T data) {
        ((FaqItemView) holder.itemView).refreshFaq(data);
    }

    @Override
    protected int wrapGetItemViewType(int position) {
        return 0;
    }

    public class ViewHolder extends BaseViewHolder {

        public ViewHolder(View view) {
            super(view);
        }
    }
}
