package com.ixriza.sdk.user.base;

import android.app.Activity;
import android.text.TextUtils;

import com.ixriza.sdk.entry.OneMTFAQ;

/**
 * Opens the FAQ pages from the user centre: the FAQ entry of the given id, or the FAQ home when
 * there is none.
 */
public class FAQServiceManager {

    public static void showFAQForSetting(Activity activity, String faqId) {
        if (TextUtils.isEmpty(faqId)) {
            OneMTFAQ.showFAQ(activity);
        } else {
            OneMTFAQ.showSingleFAQ(activity, faqId);
        }
    }
}
