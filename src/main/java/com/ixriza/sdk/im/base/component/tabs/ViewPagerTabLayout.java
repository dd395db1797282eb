/*
 * Tab strip that mirrors a ViewPager: setViewPager makes this layout the pager's page-change
 * listener, and populateTabs builds one tab per adapter page in a LinearLayout, wrapped in a
 * horizontal scroll view unless tabs are equal width. A tab click moves the pager, and the pager's
 * onPageSelected callback then marks the matching tab selected and centres it. selectedIndex and
 * the pending scroll runnable are shared state; child positions map to item indexes through
 * getChildIndex and getItemIndex.
 */
package com.ixriza.sdk.im.base.component.tabs;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixriza.sdk.im.base.R;

public class ViewPagerTabLayout extends FrameLayout implements TabLayoutView {

    private final LinearLayout tabContainer;
    /**
     * Tabs are only added by populateTabs, which reads viewPager, so viewPager is set whenever a
     * tab can be clicked.
     */
    private final View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!tabClickable) {
                return;
            }
            TabItemView tabView = (TabItemView) v;
            int currItemIndex = viewPager.getCurrentItem();
            // tabView.position is the child position; getItemIndex turns it into a pager item
            // index.
            int clickItemIndex = getItemIndex(tabView.position);

            if (currItemIndex == clickItemIndex) {
                // Clicking the tab already showing only notifies the reselect listener and changes
                // no page.
                if (reselectListener != null) {
                    reselectListener.onTabReselected(clickItemIndex);
                }
            } else {

                // The interceptor is asked only for a real change of page; returning true leaves
                // both pager and tabs untouched.
                if (tabInterceptListener != null && tabInterceptListener.interceptTabSelect(currItemIndex, clickItemIndex)) {
                    return;
                }

                // The indicator is not updated here; the pager's onPageSelected callback does it.
                viewPager.setCurrentItem(clickItemIndex, smoothScroll);
            }
        }
    };
    protected ViewPager viewPager;
    //if reversed Indicator
    //1. when page change, you need set current index is:
    //    setCurrentItem(viewPager.getCurrentItem());
    //2. when indicator change, you need set viewPager's current index is:
    //    viewPager.setCurrentItem(getItemIndex(index));
    private boolean reversed = false;
    /**
     * Stays null when isEqualWidthTabs is true; scrollToTab then scrolls nothing.
     */
    private HorizontalScrollView scrollView;
    private TabReselectListener reselectListener;
    private TabInterceptListener tabInterceptListener;
    private boolean smoothScroll = true;
    private boolean pagingEnabled = true;
    private boolean tabClickable = true;
    /**
     * Item index last selected; kept across populateTabs and clamped to the new page count there.
     */
    private int selectedIndex;
    private ViewPager.OnPageChangeListener pageChangeListener;
    /**
     * Pending centring scroll, or null once it has run; onDetachedFromWindow removes it and
     * onAttachedToWindow posts it again.
     */
    private Runnable scrollRunnable;

    public ViewPagerTabLayout(Context context) {

        this(context, null);
    }

    public ViewPagerTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        tabContainer = new LinearLayout(context);
        // isEqualWidthTabs is called from the constructor, before a subclass's own fields are
        // initialised, so an override must not depend on them; it must also return the same value
        // later in addTab.
        if (isEqualWidthTabs()) {
            LinearLayout equalWidthContainer = new LinearLayout(context);
            equalWidthContainer.setOrientation(LinearLayout.HORIZONTAL);
            addView(equalWidthContainer, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            equalWidthContainer.addView(tabContainer, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } else {
            scrollView = new HorizontalScrollView(context);
            addView(scrollView, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            scrollView.setHorizontalScrollBarEnabled(false);
            scrollView.setFillViewport(true);
            scrollView.addView(tabContainer, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public void setOnTabReselectedListener(TabReselectListener tabReselectListener) {
        reselectListener = tabReselectListener;
    }

    public void setOnTabClickListener(TabInterceptListener tabClickListener) {
        this.tabInterceptListener = tabClickListener;
    }

    public void setSmoothScrollPage(boolean smoothScroll) {
        this.smoothScroll = smoothScroll;
    }

    /**
     * index is a child position. The scroll is posted so it runs after layout has sized the tabs,
     * and a newer request replaces a pending one.
     */
    private void scrollToTab(final int index) {
        final View tabView = tabContainer.getChildAt(index);
        if (scrollRunnable != null) {
            removeCallbacks(scrollRunnable);
        }

        scrollRunnable = new Runnable() {
            @Override
            public void run() {
                if (scrollView != null) {
                    // Centres the tab: with tab left 300, tab width 100 and layout width 500,
                    // scrollX = 300 - (500 - 100) / 2 = 100.
                    int newScrollX = tabView.getLeft() - (getWidth() - tabView.getWidth()) / 2;
                    scrollView.smoothScrollTo(newScrollX, 0);
                }

                scrollRunnable = null;
            }
        };

        post(scrollRunnable);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (scrollRunnable != null) {
            post(scrollRunnable);
        }
    }

    public View getTabView(int index) {
        return tabContainer.getChildAt(getChildIndex(index));
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (scrollRunnable != null) {
            removeCallbacks(scrollRunnable);
        }
    }

    /**
     * 是否可以滑动切换页面
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return pagingEnabled && super.onTouchEvent(ev);
    }

    /**
     * 是否可以滑动切换页面
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return pagingEnabled && super.onInterceptTouchEvent(ev);
    }

    /**
     * 是否可以滑动切换页面
     *
     * @param pagingEnabled
     */
    public void setPagingEnabled(boolean pagingEnabled) {
        this.pagingEnabled = pagingEnabled;
    }

    /**
     * 是否可以点击TabItem
     *
     * @param tabClickable
     */
    public void setTabClickable(boolean tabClickable) {
        this.tabClickable = tabClickable;
    }

    /**
     * Hook for subclasses; true gives every tab width 0 and weight 1, so tabs share the width
     * equally and nothing scrolls.
     */
    protected boolean isEqualWidthTabs() {
        return false;
    }

    /**
     * A positive layout id replaces the default tab layout and makes addTab call bindCustomTab
     * instead of setting the page title.
     */
    protected int getCustomTabLayoutId() {
        return -1;
    }

    /**
     * Receives the tab's FrameLayout holding the inflated custom layout and the page index; does
     * nothing by default.
     */
    protected void bindCustomTab(View customLayoutView, int index) {
    }

    /**
     * index is the adapter position; tabs are appended in adapter order, so it also equals the
     * child position.
     */
    private void addTab(int index, CharSequence tabTitle) {
        TabItemView tabItemView = new TabItemView(getContext());
        tabItemView.position = index;
        tabItemView.setFocusable(true);
        tabItemView.setOnClickListener(tabClickListener);
        int customTabLayoutId = getCustomTabLayoutId();
        if (customTabLayoutId > 0) {
            bindCustomTab(tabItemView, index);
        } else {
            setTabTitle(tabItemView, tabTitle);
        }

        if (isEqualWidthTabs()) {
            tabContainer.addView(tabItemView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        } else {
            tabContainer.addView(tabItemView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    // ViewPager.OnPageChangeListener callbacks

    @Override
    public void onPageScrollStateChanged(int state) {
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        setCurrentIndicatorItem(position);
        if (pageChangeListener != null) {
            pageChangeListener.onPageSelected(position);
        }
    }

    @Override
    public void setViewPager(ViewPager viewPager) {
        // Rebinding the same pager does nothing, so tabs are not rebuilt.
        if (this.viewPager == viewPager) {
            return;
        }
        if (this.viewPager != null) {
            this.viewPager.setOnPageChangeListener(null);
        }

        PagerAdapter adapter = viewPager.getAdapter();
        if (adapter == null) {
            // A pager without an adapter is rejected because populateTabs reads its page count.
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }

        this.viewPager = viewPager;
        // This replaces any page-change listener already set on the pager; outside code registers
        // through setOnPageChangeListener here to keep receiving page events.
        viewPager.setOnPageChangeListener(this);

        populateTabs();
    }

    @Override
    public void populateTabs() {
        tabContainer.removeAllViews();

        PagerAdapter pagerAdapter = viewPager.getAdapter();
        int pageCount = pagerAdapter.getCount();
        for (int i = 0; i < pageCount; i++) {
            addTab(i, pagerAdapter.getPageTitle(i));
        }

        // Example: selectedIndex 5 with 3 pages becomes 2; with 0 pages the old index is kept and
        // no tab is selected.
        if (pageCount > 0 && selectedIndex >= pageCount) {
            selectedIndex = pageCount - 1;
        }
        setCurrentItem(selectedIndex);

        requestLayout();

        // Reset any horizontal offset of the tab container after layout
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 100 ms later on the Handler made in populateTabs, which binds to the
                // calling thread's Looper, so populateTabs must run on a thread that has one, such
                // as the main thread.
                if (tabContainer.getX() != 0) {
                    tabContainer.setX(0);
                }
            }
        }, 100L);
    }

    @Override
    public void setupWithViewPager(ViewPager viewPager, int selectedIndex) {
        // setViewPager first rebuilds tabs with the old selectedIndex, then the requested item is
        // selected; if the pager is already bound, only the selection changes.
        setViewPager(viewPager);
        setCurrentItem(selectedIndex);
    }

    public int getTabCount() {
        return tabContainer != null ? tabContainer.getChildCount() : 0;
    }

    /**
     * With the reversed flag the mapping is count - 1 - index, e.g. item 0 of 4 tabs is child 3;
     * it is its own inverse, so getItemIndex uses the same formula. Returns 0 when there are no
     * tabs.
     */
    public int getChildIndex(int itemIndex) {
        int tabCount = getTabCount();
        if (tabCount <= 0) {
            return 0;
        }
        return reversed ? (tabCount - 1 - itemIndex) : itemIndex;
    }

    public int getItemIndex(int childIndex) {
        int tabCount = getTabCount();
        if (tabCount <= 0) {
            return 0;
        }
        return reversed ? (tabCount - 1 - childIndex) : childIndex;
    }

    /**
     * Stores the item index even when it is out of range; then no tab is selected and no scroll is
     * posted.
     */
    public void setCurrentIndicatorItem(int position) {
        int tabCount = getTabCount();
        selectedIndex = position;

        int childIndex = getChildIndex(position);

        for (int i = 0; i < tabCount; i++) {
            View childTab = tabContainer.getChildAt(i);
            boolean select = i == childIndex;
            childTab.setSelected(select);
            if (select) {
                scrollToTab(childIndex);
            }
        }
    }

    @Override
    public void setCurrentItem(int position) {

        // Ignored until setViewPager has run.
        if (viewPager == null) {
            return;
        }

        setCurrentIndicatorItem(position);
        viewPager.setCurrentItem(position, smoothScroll);
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageChangeListener = listener;
    }

    private void setTabTitle(final TabItemView tabItemView, final CharSequence tabTitle) {
        TextView tabTv = (TextView) tabItemView.findViewById(R.id.tv_title);
        tabTv.setText(tabTitle);
    }

    public interface TabReselectListener {

        /**
         * Called when the tab that is already selected is clicked again.
         *
         * @param position item index of the reselected tab
         */
        void onTabReselected(int position);
    }

    /**
     * Asked only when the clicked tab is not the current one; both arguments are pager item
     * indexes.
     */
    public interface TabInterceptListener {
        /**
         * @param currItemIndex  当前tabIndex
         * @param clickItemIndex 点击tabIndex
         * @return true时，切换操作被拦截
         */
        boolean interceptTabSelect(int currItemIndex, int clickItemIndex);
    }

    /**
     * Non-static so it can read getCustomTabLayoutId from the enclosing layout while inflating.
     */
    private class TabItemView extends FrameLayout {

        private int position;

        public TabItemView(Context context) {
            super(context, null);

            inflateTabView();
        }

        private void inflateTabView() {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            int indicatorViewId = getCustomTabLayoutId();
            inflater.inflate(indicatorViewId > 0 ? indicatorViewId : R.layout.ixriza_base_tab_indicator, this, true);
        }

        @Override
        public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
