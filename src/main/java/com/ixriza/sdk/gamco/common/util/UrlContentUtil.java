/*
 * Turns message text into clickable text: parseContent finds URLs with StringUtil.getUrlLink,
 * attaches a span to each one, and installs Global.SDKLinkMovementMethod so taps reach those
 * spans. A URL containing HttpConstants.BASE_FORM_URL becomes a FormClickSpan when an entry is
 * given. On tap, that span reads the id from the URL, builds SignedParams from the entry,
 * language, time, current user id and form id, and opens the signed form URL in the SDK web view.
 * Every other URL becomes a CustomUrlSpan, which opens the normalised link through SDKLinkUtil.
 */
package com.ixriza.sdk.gamco.common.util;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.ixriza.sdk.R;
import com.ixriza.sdk.common.global.Global;
import com.ixriza.sdk.common.global.GlobalManager;
import com.ixriza.sdk.common.http.HttpConstants;
import com.ixriza.sdk.gamco.SdkActivityManager;
import com.ixriza.sdk.gamco.account.AccountManager;
import com.ixriza.sdk.gamco.social.SDKLinkUtil;
import com.ixriza.sdk.entry.SignedParams;

import java.util.List;

public class UrlContentUtil {
	
	/**
     * 解析字符串中的url
     */
	public static void parseContent(Context context, TextView textView, String content, String entry) {
		List<String> urllinkList = StringUtil.getUrlLink(content);
		SpannableString sp = new SpannableString(content);
		
		if (urllinkList.size() != 0) {
			for (int i = 0; i < urllinkList.size(); i++) {
				String url = urllinkList.get(i);
				// The span covers the URL's characters from start up to, but not including, end.
				// SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge outside the link.
				int start = content.indexOf(url);
				int end = start + url.length();
				// Without an entry, a form URL is shown as an ordinary link, because the signed
				// query needs the entry.
				if (url.contains(HttpConstants.BASE_FORM_URL) && !TextUtils.isEmpty(entry)) {
					sp.setSpan(new FormClickSpan(context, url, entry), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				} else {
					sp.setSpan(new CustomUrlSpan(context, StringUtil.getStandedUrl(url)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
		}
		
		textView.setText(sp);
		// ClickableSpan.onClick is only reached when the TextView has a link movement method set.
		textView.setMovementMethod(Global.SDKLinkMovementMethod.getInstance());
	}
	
	public static class CustomUrlSpan extends ClickableSpan
    {
        String url;
        
        Context context;

        public CustomUrlSpan(Context context, String url)
        {
            this.url = url;
            this.context = context;
        }

        @Override
        public void updateDrawState(TextPaint ds)
        {
            ds.setColor(Global.appContext.getResources().getColor(R.color.ixriza_orange));
            // Ordinary links are underlined, while form links are not. Both are drawn in
            // ixriza_orange.
            ds.setUnderlineText(true);
        }

        @Override
        public void onClick(View widget)
        {
        	// A null context or an empty URL makes the tap do nothing.
        	if (context != null && !TextUtils.isEmpty(url)) {
        		SDKLinkUtil.openSDKLink(url);
        	}
        }
    }
	
	private static class FormClickSpan extends ClickableSpan {
		String url;
        Context context;
        String entry;
        
        public FormClickSpan(Context context, String url, String entry) {
            this.url = url;
            this.context = context;
            this.entry = entry;
        }
        
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(Global.appContext.getResources().getColor(R.color.ixriza_orange));
            ds.setUnderlineText(false);
        }
        
        @Override
        public void onClick(View widget) {
        	// Only URLs that begin with BASE_FORM_URL are handled, and a tap on any other URL does
        	// nothing here.
        	if (url.startsWith(HttpConstants.BASE_FORM_URL)) {
        		// The id runs from the last "id=" parameter to the next '&', or to the end of the
        		// URL. For example, "...?a=1&id=7&b=2" gives "7". A link without one does nothing.
        		int index = Math.max(url.lastIndexOf("?id="), url.lastIndexOf("&id=")) + 1;
        		if (index == 0) {
        			return;
        		}
        		int nextIndex = url.indexOf("&", index);
        		String formId;
        		if (nextIndex == -1) {
        			formId = url.substring(index + "id=".length());
        		} else {
        			formId = url.substring(index + "id=".length(), nextIndex);
        		}
        		
        		// The current time in milliseconds and the current user id go into the signed
        		// query, so each tap builds a new URL.
        		SignedParams parameter = new SignedParams();
        		parameter.setEntry(entry);
        		parameter.setLang(GlobalManager.getInstance().getLanguageTwoDigits());
        		parameter.setTimestamp(System.currentTimeMillis());
        		parameter.setUserId(AccountManager.getInstance().getCurrentAccountUserId());
        		parameter.setId(formId);
        		try {
					// The signed query is appended to BASE_FORM_URL. If building it or opening the
					// page throws, the exception is printed and no page opens.
					String formUrl = HttpConstants.BASE_FORM_URL + parameter.buildSignedQuery();
					SdkActivityManager.openWebViewActivity(context, formUrl);
				} catch (Exception e) {
					e.printStackTrace();
				}
        		
        	}
        }
	}
}
