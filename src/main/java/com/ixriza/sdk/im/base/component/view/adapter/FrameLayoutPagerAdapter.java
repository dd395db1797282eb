/*
 * A ViewPager adapter over an array of FrameLayout pages, where each page view is also its own
 * key. instantiateItem adds the page and returns it, isViewFromObject compares by identity, and
 * destroyItem removes the page. A null array gives zero pages.
 */
package com.ixriza.sdk.im.base.component.view.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class FrameLayoutPagerAdapter extends PagerAdapter {
    private FrameLayout[] pages;

    public FrameLayoutPagerAdapter(FrameLayout[] pages) {
        this.pages = pages;
    }

    public void setPages(FrameLayout[] pages) {
        this.pages = pages;
        notifyDataSetChanged();
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // addView throws if the page still has a parent, so a page must be detached before it is
        // added again.
        container.addView(pages[position]);
        return pages[position];
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return pages != null ? pages.length : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}
