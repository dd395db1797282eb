/*
 * Picker adapter that renders each CommonHandleInfo as an inflated text row of size 18, using the
 * item's text and, when one is given, its color.
 */
package com.ixriza.sdk.gamco.common.dialog.picker;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ixriza.sdk.R;

import java.util.List;

public class CommonHandleAdapter extends BasePickerAdapter<CommonHandleInfo>{
    private Context mContext;
    public CommonHandleAdapter(Context context, List<CommonHandleInfo> mDatas) {
        super(mDatas);
        this.mContext = context;
    }

    @Override
    public View getItemView(int position, CommonHandleInfo commonHandleInfo) {
        TextView textView = (TextView) View.inflate(mContext, R.layout.ixriza_common_item_handle, null);
        textView.setTextSize(18);
        int colorId = commonHandleInfo.getColorId();
        // A color id of 0 or below keeps the layout's text color. Positive values are resolved as
        // color resource ids.
        if(colorId > 0) {
            textView.setTextColor(mContext.getResources().getColor(colorId));
        }
        textView.setText(commonHandleInfo.getText());
        return textView;
    }
}
