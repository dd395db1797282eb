/*
 * A list row that inflates a title layout and binds either a FAQ section or a FAQ question. It
 * shows the item's title and sets a click listener that opens the section screen, or the question
 * screen by its id.
 */
package com.ixriza.sdk.gamco.support.faq;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixriza.sdk.R;
import com.ixriza.sdk.gamco.SdkActivityManager;
import com.ixriza.sdk.gamco.support.faq.dao.FaqQuestionInfo;
import com.ixriza.sdk.gamco.support.faq.dao.FaqSectionInfo;

public class FaqItemView<T> extends FrameLayout {

	private TextView titleTv;

	private Context mContext;

	public FaqItemView(Context context) {
		super(context);
		init();
	}

	private void init() {
		mContext = getContext();
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		inflate(mContext, R.layout.ixriza_support_faq_list_item, this);
		titleTv = (TextView) findViewById(R.id.title);
	}

	/**
	 * Each call replaces the click listener, so a reused row follows its new item. Any other type
	 * of T leaves the previous title and listener in place.
	 */
	public void refreshFaq(T t) {
		if (t instanceof FaqSectionInfo) {
			final FaqSectionInfo faqSectionInfo = (FaqSectionInfo) t;
			titleTv.setText(faqSectionInfo.getTitle());
			setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					SdkActivityManager.openFaqSectionActivity(mContext,
							faqSectionInfo);
				}
			});
		} else if (t instanceof FaqQuestionInfo) {
			final FaqQuestionInfo faqQuestionInfo = (FaqQuestionInfo) t;
			titleTv.setText(faqQuestionInfo.getTitle());
			setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The question is opened by id, and the flag is passed through as given.
					SdkActivityManager.openFaqQuestionById(mContext,
							faqQuestionInfo.getQuestionId(), true);
				}
			});
		}

	}
}
