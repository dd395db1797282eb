/*
 * Captures where a view sits on screen, its size and its visible vertical bounds, together with
 * either an original and thumbnail image URL or a local content URI, in one Serializable object.
 * Each of the two view-based factories reads the view's geometry at the moment of the call, so it
 * must run after the view has been laid out. The URL-only factory skips the view entirely and
 * leaves every geometry field at zero.
 */
package com.ixriza.sdk.gamco.common.vieworiginal;

import android.graphics.Rect;
import android.net.Uri;
import android.view.View;

import java.io.Serializable;

public class OriginalParamter implements Serializable {
    /**
     * Screen coordinates in pixels from View.getLocationOnScreen, which include any offset of the
     * window itself.
     */
    private int mLocationX;
    private int mLocationY;
    private int mWidth;
    private int mHeight;
    private String mOriginalUrl;
    private String mThumbUrl;
    /**
     * Top and bottom of the part of the view that is not clipped, taken from getGlobalVisibleRect.
     * They can differ from mLocationY and mLocationY + mHeight when the view is partly scrolled
     * off.
     */
    private int mVisiableTop;
    private int mVisiableBottom;
    /**
     * Kept as a String rather than an android.net.Uri because Uri is Parcelable but not
     * Serializable, and a Uri field would break serialization of this class.
     */
    private String localUri;

    /**
     * For example, a view 300 px tall scrolled 100 px above the top of a window that starts at the
     * screen top gives mLocationY -100, mHeight 300, mVisiableTop 0 and mVisiableBottom 200.
     * localUri stays null in this case.
     */
    public static OriginalParamter createByUrl(View view, String originalUrl, String thumbUrl){
        OriginalParamter originalParamter = new OriginalParamter();
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        originalParamter.setLocationX(location[0]);
        originalParamter.setLocationY(location[1]);
        originalParamter.setWidth(view.getWidth());
        originalParamter.setHeight(view.getHeight());
        originalParamter.setThumbUrl(thumbUrl);
        originalParamter.setOriginalUrl(originalUrl);

        Rect bounds = new Rect();
        view.getGlobalVisibleRect(bounds);
        originalParamter.setVisiableTop(bounds.top);
        originalParamter.setVisiableBottom(bounds.bottom);
        return originalParamter;
    }

    /**
     * localUri must not be null, because toString is called on it. Both URL fields stay null.
     */
    public static OriginalParamter createByUri(View view, Uri localUri){
        OriginalParamter originalParamter = new OriginalParamter();
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        originalParamter.setLocationX(location[0]);
        originalParamter.setLocationY(location[1]);
        originalParamter.setWidth(view.getWidth());
        originalParamter.setHeight(view.getHeight());
        originalParamter.setLocalUri(localUri.toString());

        Rect bounds = new Rect();
        view.getGlobalVisibleRect(bounds);
        originalParamter.setVisiableTop(bounds.top);
        originalParamter.setVisiableBottom(bounds.bottom);
        return originalParamter;
    }

    /**
     * Only the original URL is set. Location, size and visible bounds stay 0, and the thumbnail
     * URL and local URI stay null, so callers cannot use this result for geometry.
     */
    public static OriginalParamter createByUrl(String originalUrl) {
        OriginalParamter paramter = new OriginalParamter();
        paramter.setOriginalUrl(originalUrl);
        return paramter;
    }

    public int getLocationX() {
        return mLocationX;
    }

    public void setLocationX(int mLocationX) {
        this.mLocationX = mLocationX;
    }

    public int getLocationY() {
        return mLocationY;
    }

    public void setLocationY(int mLocationY) {
        this.mLocationY = mLocationY;
    }

    public int getWidth() {
        return mWidth;
    }

    public void setWidth(int mWidth) {
        this.mWidth = mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    public void setHeight(int mHeight) {
        this.mHeight = mHeight;
    }

    public String getOriginalUrl() {
        return mOriginalUrl;
    }

    public void setOriginalUrl(String mOriginalUrl) {
        this.mOriginalUrl = mOriginalUrl;
    }

    public String getThumbUrl() {
        return mThumbUrl;
    }

    public void setThumbUrl(String mThumbUrl) {
        this.mThumbUrl = mThumbUrl;
    }

    public int getVisiableBottom() {
        return mVisiableBottom;
    }

    public void setVisiableBottom(int mVisiableBottom) {
        this.mVisiableBottom = mVisiableBottom;
    }

    public int getVisiableTop() {
        return mVisiableTop;
    }

    public void setVisiableTop(int mVisiableTop) {
        this.mVisiableTop = mVisiableTop;
    }

    public String getLocalUri() {
        return localUri;
    }

    public void setLocalUri(String localUri) {
        this.localUri = localUri;
    }
}
