/*
 * Dialog listing picker items in a vertical column: the PickerItemFactory adapter supplies one
 * view per item, optional dividers go between rows, and tapping a row reports it to the listener
 * and dismisses the dialog. The setters are read in onCreate, which runs on the first show, so
 * they must be called before that; show refuses to run without an adapter.
 */
package com.ixriza.sdk.base.view.picker;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ixriza.sdk.base.SdkResources;
import com.ixriza.sdk.base.view.dialog.BaseDialog;

import java.util.List;

public class PickerDialog<T> extends BaseDialog {
    private OnItemClickListener listener;
    private PickerItemFactory adapter;
    private LinearLayout.LayoutParams dividerParams;

    private int backgroundRes;
    private int dividerColorRes = SdkResources.color.ixriza_picker_dialog_divider;
    private int dividerHeight = 1;
    private boolean showDivider = true;


    public PickerDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected int getLayoutResId() {
        // Returning 0 stops BaseDialog from replacing the root view built in onCreate.
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LinearLayout rootView = new LinearLayout(getContext());
        if(backgroundRes!=0) {
            rootView.setBackgroundResource(backgroundRes);
        }else{
            rootView.setBackgroundResource(SdkResources.color.ixriza_white);
        }
        rootView.setOrientation(LinearLayout.VERTICAL);
        rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Content is set before super.onCreate so the parent's dim step still runs while the
        // layout id of 0 leaves this root in place.
        setContentView(rootView);
        super.onCreate(savedInstanceState);

        if(showDivider) {
            // Height is in pixels, and one params object is shared by every divider.
            dividerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dividerHeight);
        }

        List<T> items = adapter.getItems();
        if(items==null || items.isEmpty()){
            // With no items the dialog shows only the empty background.
            return;
        }

        for(int i=0; i<items.size(); i++){
            final T item = items.get(i);
            final int position = i;
            final View childView = adapter.createView(i, item);
            
            rootView.addView(childView);

            // Dividers go only between rows: n items get n - 1 dividers.
            if(showDivider && i<items.size()-1) {
                View divider = new View(getContext());
                divider.setBackgroundColor(getContext().getResources().getColor(dividerColorRes));

                rootView.addView(divider, dividerParams);
            }
            childView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener!=null){
                        listener.onItemClick(PickerDialog.this, v, position, items.get(position));
                    }
                    // Dismisses after every tap, whether or not a listener is set.
                    dismiss();
                }
            });
        }
    }

    public void setAdapter(PickerItemFactory adapter){
        this.adapter = adapter;
    }

    @Override
    public void show() {
        if(adapter==null){
            // Thrown here because onCreate reads the adapter's items unconditionally.
            throw new RuntimeException("You need set a adapter for PickerDialog");
        }

        super.show();
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener = listener;
    }

    public void setBackgroundRes(int backgroundRes) {
        this.backgroundRes = backgroundRes;
    }

    public void setDividerHeight(int dividerHeight) {
        this.dividerHeight = dividerHeight;
    }

    public void setShowDivider(boolean showDivider) {
        this.showDivider = showDivider;
    }

    public interface OnItemClickListener<T>{
        void onItemClick(PickerDialog dialog, View itemView, int position, T item);
    }
}
