package com.ixriza.sdk.im.base.component;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixriza.sdk.im.base.R;

public class TitleHeaderView extends FrameLayout {

    private TextView titleView;

    public TitleHeaderView(Context mContext) {
        super(mContext);
        // Full width, with height wrapped to the inflated header.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        inflate(getContext(), R.layout.ixriza_im_base_page_header, this);
        // setTitle needs the header layout to contain this id, otherwise titleView is null.
        titleView = (TextView) findViewById(R.id.ixriza_im_title_tv);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setTitle(int id) {
        // This overload treats the int as a string resource id, not as text.
        titleView.setText(id);
    }
}
