/*
 * Binds each stored AccountInfo to a drop-down row that shows its name and a delete button. Delete
 * taps are forwarded by row position to the OnItemDeleteClickListener supplied by
 * UserListPopupWindow.
 */
package com.ixriza.sdk.gamco.account.email;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ixriza.sdk.R;
import com.ixriza.sdk.gamco.account.base.AccountInfo;
import com.ixriza.sdk.gamco.base.BaseListAdapter;

import java.util.List;

/**
 * 输入用户名的下拉框的适配器
 */
public class UserListAdapter extends BaseListAdapter<AccountInfo> {
    private UserListPopupWindow.OnItemDeleteClickListener onDeleteListener;

    public UserListAdapter(Context context, List<AccountInfo> datas, UserListPopupWindow.OnItemDeleteClickListener onDeleteListener) {
        super(context, datas);
        this.onDeleteListener = onDeleteListener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        // A recycled view without a ViewHolder tag is treated like no view at all and is inflated
        // afresh.
        if (convertView == null || convertView.getTag() == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ixriza_user_login_email_item, null);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        vh.tvUsername.setText(mDatas.get(position).getName());
        // The click listener is replaced on every bind, so a recycled row reports its current
        // position rather than the one it was first built for.
        vh.ibDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null onDeleteListener would throw here on the first delete tap, because the
                // constructor does not check it.
                onDeleteListener.onDelete(position);
            }
        });

        return convertView;
    }

    private class ViewHolder {

        TextView tvUsername;
        ImageButton ibDelete;

        ViewHolder(View view) {
            tvUsername = (TextView) view.findViewById(R.id.tvUsername);
            ibDelete = (ImageButton) view.findViewById(R.id.ibDelete);
        }

    }
}
