package com.seldenex.battery.powersaver.viewpagerdemo;

import android.support.v4.view.ViewPager;

/** A view that shows the pages of a ViewPager and follows its page changes. */
public interface PageIndicator extends ViewPager.OnPageChangeListener {
    /**
     * Implementations register themselves here as the pager's page change listener.
     */
    void setViewPager(ViewPager view);
}
