/*
 * Header bar view: the constructor sizes it full width by content height, inflates the header
 * layout into itself and keeps the title TextView found there, and both setTitle overloads write
 * to that view.
 */
package com.ixriza.sdk.base.view;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixriza.sdk.base.SdkResources;

public class PageHeaderView extends FrameLayout {

	private TextView titleView;

	public PageHeaderView(Context context) {
		super(context);
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		inflate(getContext(), SdkResources.layout.ixriza_base_page_header,
				this);
		titleView = (TextView) findViewById(SdkResources.id.title_tv);
	}

	public void setTitle(String title){
		titleView.setText(title);
	}

	public void setTitle(int titleRes){
		titleView.setText(titleRes);
	}

}
