/*
 * Abstract adapter base over untyped Object items that supplies two ready view holders for
 * subclasses: a label row and a row wrapping a post item view.
 */
package com.ixriza.sdk.gamco.common.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixriza.sdk.R;
import com.ixriza.sdk.gamco.base.recyclerview.BaseAdapter;
import com.ixriza.sdk.gamco.social.post.PostItemView;

public abstract class CommonAdapter extends BaseAdapter<Object,BaseAdapter.BaseViewHolder> {

    /**
     * A mutable static holding the layout resource for label rows.
     */
    public static int COMMUNITY_LABEL_ITEM_LAYOUT_ID = R.layout.ixriza_social_item_label;

    public CommonAdapter(Context context) {
        super(context);
    }

    public class CommunityLabelViewHolder extends BaseViewHolder {
        public TextView labelTv;
        public CommunityLabelViewHolder(View itemView) {
            super(itemView);
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so a label row spans the list width and
            // is as tall as its content.
            itemView.setLayoutParams(new ViewGroup.LayoutParams(-1,-2));
            labelTv = (TextView) itemView.findViewById(R.id.label);
        }
    }

    public class PostItemViewHolder extends BaseViewHolder {
        public PostItemView postItemView;

        public PostItemViewHolder(View itemView) {
            super(itemView);
            // The item view must itself be a PostItemView, or this cast throws ClassCastException.
            postItemView = (PostItemView) itemView;
        }
    }
}
