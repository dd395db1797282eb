/*
 * Base for PickerDialog adapters: it holds the item list and turns each item into a row view.
 */
package com.ixriza.sdk.gamco.common.dialog.picker;

import android.view.View;

import java.util.List;

public abstract class BasePickerAdapter<T> {
    protected  List<T> mDatas;

    public BasePickerAdapter(List<T> mDatas) {
        this.mDatas = mDatas;
    }

    public List<T> getDatas() {
        return mDatas;
    }

    public abstract View getItemView(int position, T t);
}
