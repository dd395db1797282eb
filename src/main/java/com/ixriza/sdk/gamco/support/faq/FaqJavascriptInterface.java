/*
 * Exposes two methods to JavaScript in a WebView. openImage opens the original-picture screen for
 * an image URL, and showFeedback returns the flag fixed at construction.
 */
package com.ixriza.sdk.gamco.support.faq;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.ixriza.sdk.gamco.SdkActivityManager;
import com.ixriza.sdk.gamco.common.vieworiginal.OriginalParamter;

public class FaqJavascriptInterface {

    private Context mContext;
    private boolean showFeedback;

    /**
     * Instantiate the interface and set the context
     */
    public FaqJavascriptInterface( Context c, boolean showFeedback) {
        mContext = c;
        this.showFeedback = showFeedback;
    }

    /**
     * Only methods with this annotation can be called from page script.
     */
    @JavascriptInterface
    public void openImage( String imgurl ){
        OriginalParamter paramter = OriginalParamter.createByUrl( imgurl );
        SdkActivityManager.openOriginalPictureActivity( mContext, paramter );
    }

    @JavascriptInterface
    public boolean showFeedback(){
        return showFeedback;
    }
}
