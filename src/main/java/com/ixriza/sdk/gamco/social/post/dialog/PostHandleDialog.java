/*
 * Shows a dialog with one tappable row per label, each row inflated from an item layout into the
 * dialog's container during onCreate. A tap passes the row's label and index to the listener and
 * then closes the dialog.
 */
package com.ixriza.sdk.gamco.social.post.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixriza.sdk.R;
import com.ixriza.sdk.gamco.base.BaseDialog;

public class PostHandleDialog extends BaseDialog{

    private String[] labels;
    private LinearLayout labels_ll;
    private OnItemClickListener onItemClickListener;

    public PostHandleDialog(Activity context, String[] labels) {
        super(context);
        this.labels = labels;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.ixriza_social_post_handle_dialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Turns off the BaseDialog flag of the same name for this dialog; its effect lives in
        // BaseDialog.
        isCancelRequestIfDismiss = false;
        labels_ll = findViewById(R.id.labels_ll);
        for(int i=0; i<labels.length; i++){
            View itemView = LayoutInflater.from(getContext()).inflate(R.layout.ixriza_social_post_handle_item,null);
            labels_ll.addView(itemView);

            TextView tv = itemView.findViewById(R.id.content_tv);
            tv.setText(labels[i]);

            // Checked while the rows are built, so a listener set after onCreate has run never
            // reaches the existing rows.
            if(onItemClickListener!=null){
                // The anonymous click handler can only capture an effectively final copy of the
                // loop index.
                final int finalI = i;
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClickListener.onItemClick(labels[finalI], finalI);
                        dismiss();
                    }
                });
            }
        }
        // Hides the divider of the last row so the list does not end with a separator line.
        View lastView = labels_ll.getChildAt(labels.length-1);
        View divider = lastView.findViewById(R.id.divider);
        divider.setVisibility(View.GONE);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(String label, int position);
    }
}
