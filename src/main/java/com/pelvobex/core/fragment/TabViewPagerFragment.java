/*
 * Fills in two BaseTabViewPagerFragment hooks: the tab spacing comes from the tab_margin
 * dimension, and when the tabs are ready the tab layout is tied to the pager and to this fragment.
 */
package com.pelvobex.core.fragment;

import com.pelvobex.core.CoreApplication;
import com.pelvobex.core.ResourceIds;

/**
 * 有tab属性的fragment
 */
public abstract class TabViewPagerFragment<A extends CoreApplication> extends BaseTabViewPagerFragment<A> {

    @Override
    protected int getTabMargin() {
        return getResources().getDimensionPixelOffset(ResourceIds.Dimen.tab_margin);
    }

    @Override
    protected void onTabsReady() {
        mTabLayout.setupWithViewPager(mViewPager, true);
        mTabLayout.setOnTabSelectedListener(this);
    }
}
