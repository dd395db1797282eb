/*
 * Turns each ShareItem into a picker row: its string resource becomes the label and its drawable
 * resource becomes the icon. The item list goes to PickerItemFactory, which calls createView for
 * each position.
 */
package com.ixriza.sdk.user.base.share.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixriza.sdk.base.view.picker.PickerItemFactory;
import com.ixriza.sdk.user.base.R;
import com.ixriza.sdk.user.base.share.model.ShareItem;

import java.util.List;

public class ShareItemAdapter extends PickerItemFactory<ShareItem> {

    /**
     * Used both to inflate the row layout and to resolve the item's name resource.
     */
    private Context context;

    public ShareItemAdapter(Context context, List<ShareItem> data) {
        super(data);
        this.context = context;
    }

    @Override
    public View createView(int position, ShareItem item) {
        // Each call inflates a fresh view with no parent. Nothing here recycles views, so every
        // call returns a new row.
        View view = View.inflate(context, R.layout.ixriza_share_item, null);
        ((TextView) view.findViewById(R.id.tv_name)).setText(context.getString(item.getNameResId()));
        ((ImageView) view.findViewById(R.id.iv_icon)).setImageResource(item.getIconResId());
        return view;
    }
}
