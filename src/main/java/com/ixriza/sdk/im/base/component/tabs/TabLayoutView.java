/*
 * Contract for a tab strip bound to a ViewPager that also listens to its page changes and can
 * forward them to one outside listener.
 */
package com.ixriza.sdk.im.base.component.tabs;

import android.support.v4.view.ViewPager;

public interface TabLayoutView extends ViewPager.OnPageChangeListener {

    void setOnPageChangeListener(ViewPager.OnPageChangeListener pageChangeListener);

    void setViewPager(ViewPager viewPager);

    void populateTabs();

    void setCurrentItem(int itemIndex);

    void setupWithViewPager(ViewPager viewPager, int initialPosition);
}
