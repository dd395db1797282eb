/*
 * Binds a list of CSPostInfo posts to rows of a recycler list through BaseAdapter's wrap hooks.
 * Each row is a new MyIssuesItemView stretched to the parent's width. Binding passes the post for
 * that position to the row's refreshDatas.
 */
package com.ixriza.sdk.gamco.support.myissues;

import android.content.Context;
import android.view.ViewGroup;

import com.ixriza.sdk.gamco.base.recyclerview.BaseAdapter;
import com.ixriza.sdk.gamco.support.cspost.CSPostInfo;

public class MyIssuesAdapter extends BaseAdapter<CSPostInfo, MyIssuesAdapter.ViewHolder> {

    public MyIssuesAdapter(Context context) {
        super(context);
    }

    @Override
    protected BaseAdapter<CSPostInfo, ViewHolder>.BaseViewHolder wrapOnCreateViewHolder(ViewGroup parent, int viewType) {
        MyIssuesItemView myIssuesItemView = new MyIssuesItemView(mContext);
        myIssuesItemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ViewHolder viewHolder = new ViewHolder(myIssuesItemView);
        return viewHolder;
    }

    /**
     * The cast holds because wrapOnCreateViewHolder only builds holders around a MyIssuesItemView.
     */
    @Override
    protected void wrapOnBindViewHolder(BaseAdapter<CSPostInfo, ViewHolder>.BaseViewHolder holder, CSPostInfo data) {
        ((MyIssuesItemView)(holder.itemView)).refreshDatas(data);
    }

    /**
     * Every row shares view type 0, so any recycled holder can be rebound to any position.
     */
    @Override
    protected int wrapGetItemViewType(int position) {
        return 0;
    }
    public class ViewHolder extends BaseAdapter.BaseViewHolder {

        public ViewHolder(MyIssuesItemView view) {
            super(view);
        }
    }
}
