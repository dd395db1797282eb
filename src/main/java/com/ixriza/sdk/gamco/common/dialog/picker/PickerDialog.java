/*
 * Builds a vertical list dialog in code from an adapter's items, puts a thin divider between rows,
 * and dismisses after any row is tapped. The setters for adapter, background, divider and click
 * listener only store values. onCreate reads those values when the dialog is first created, so the
 * setters take effect only if called before that. show() refuses to run without an adapter.
 */
package com.ixriza.sdk.gamco.common.dialog.picker;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ixriza.sdk.R;
import com.ixriza.sdk.gamco.base.BaseDialog;

import java.util.List;

public class PickerDialog<T> extends BaseDialog{

    private BasePickerAdapter mAdapter;
    private onItemClickListener onItemClickListener;
    private LinearLayout mContainer;
    private int mBackgroundResId;//the background resId

    private int mDriverColor = R.color.ixriza_common_divider;
    /**
     * Divider height in pixels, used as the LayoutParams height; the default is 1.
     */
    private int mDriverHeight = 1;
    private boolean mDriverEnable = true;
    private LinearLayout.LayoutParams driverParams;
    private Context mContext;

    public interface onItemClickListener<T> {
        void onItemClick(PickerDialog dialog, View view, int position, T t);
    }

    public PickerDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The container is built in code and set as the content view before super.onCreate.
        // getContentViewId returns 0, and no layout resource is inflated here.
        mContext = getContext();
        mContainer = new LinearLayout(mContext);
        // A background of 0 means none was set, so white is used instead.
        if (mBackgroundResId != 0) {
            mContainer.setBackgroundResource(mBackgroundResId);
        } else {
            mContainer.setBackgroundResource(R.color.ixriza_white);
        }
        mContainer.setOrientation(LinearLayout.VERTICAL);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mContainer.setLayoutParams(params);
        setContentView(mContainer);
        super.onCreate(savedInstanceState);

        if(mDriverEnable) {
            driverParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mDriverHeight);
        }

        final List<T> datas = mAdapter.getDatas();
        // Null or empty data leaves an empty container, with no rows and no dividers.
        if(datas == null || datas.isEmpty()) {
            return;
        }
        for (int i = 0; i < datas.size(); i++) {
            final int position = i;
            final T t = datas.get(position);
            final View view = mAdapter.getItemView(position, t);
            mContainer.addView(view);
            // Dividers go only between rows. For example, 3 items give rows 0, 1 and 2, with
            // dividers after rows 0 and 1 only.
            if(mDriverEnable && position < datas.size() - 1) {
                View driverView = new View(getContext());
                driverView.setBackgroundColor(getContext().getResources().getColor(mDriverColor));
                mContainer.addView(driverView, driverParams);
            }
            // position and t are final copies, so each click handler reports the row it was built
            // for. The item is read again from the list at click time.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(onItemClickListener != null) {
                        onItemClickListener.onItemClick(PickerDialog.this, view, position, datas.get(position));
                    }
                    PickerDialog.this.dismiss();
                }
            });
        }
    }

    @Override
    protected int getContentViewId() {
        return 0;
    }

    public void setAdapter(BasePickerAdapter adapter) {
        this.mAdapter = adapter;
    }

    @Override
    public void show() {
        // Fails fast with a RuntimeException before showing, because onCreate reads the adapter's
        // data without checking for a missing adapter.
        if(mAdapter == null) {
            throw new RuntimeException("You need set a adapter for PickerDialog");
        }
        super.show();
    }

    public void setOnItemClickListener(PickerDialog.onItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setBackground(int resid) {
        this.mBackgroundResId = resid;
    }

    public void setDriverHeight(int driverHeight) {
        this.mDriverHeight = driverHeight;
    }

    public void setDriverEnable(boolean driverEnable) {
        this.mDriverEnable = driverEnable;
    }
}
