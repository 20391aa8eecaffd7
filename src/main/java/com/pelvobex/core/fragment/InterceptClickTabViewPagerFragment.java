/*
 * Tab pager fragment that builds its own tab views and routes tab taps through interceptTabClick.
 * A subclass can therefore claim a tap instead of switching pages. onTabsReady adds one custom tab
 * per adapter page and puts a click listener, tagged with the tab's index, on each tab's
 * container. A tap that is not intercepted selects the tab, calls onTabSelected for it and
 * onTabUnselected for every other tab, then calls selectTab. Swipes reach the tab strip through
 * the page change listener, which uses currentTab to avoid repeating a selection.
 */
package com.pelvobex.core.fragment;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.pelvobex.core.CoreApplication;

/**
 * 拦截Tab点击事件,允许部分Tab点击触发下一个页面
 */
public abstract class InterceptClickTabViewPagerFragment<A extends CoreApplication> extends BaseTabViewPagerFragment<A> {

    @Override
    protected void onTabsReady() {
        // The page listener is attached before the tabs exist; the adapter count already reflects
        // createFragments.
        mViewPager.setOnPageChangeListener(pageChangeListener);
        for (int i=0;i<adapter.getCount();i++){
            TabLayout.Tab tab = mTabLayout.newTab();
            tab.setCustomView(createTabView(i));
            if(tab.getCustomView() != null){
                // The custom view's parent is the tab's own view. The index tag and the listener
                // go there so a tap anywhere on the tab reaches tabClickListener.
                View parent = (View) tab.getCustomView().getParent();
                parent.setTag(i);
                parent.setOnClickListener(tabClickListener);
            }
            mTabLayout.addTab(tab, i);
        }
    }

    /**
     * 生成自定义Tab
     */
    protected abstract View createTabView(int position);

    protected boolean interceptTabClick(int position){
        return false;
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    private View.OnClickListener tabClickListener = v ->{
        // The tag is the Integer index stored in onTabsReady, unboxed here.
        int position = (int)v.getTag();
        if(!interceptTabClick(position)){
            TabLayout.Tab tabAt = mTabLayout.getTabAt(position);
            if (tabAt != null) {
                tabAt.select();
                this.onTabSelected(tabAt);
            }
            int tabCount = mTabLayout.getTabCount();
            // Notifies every other tab. For example, with 3 tabs and position 1, onTabUnselected
            // runs for tabs 0 and 2.
            for(int i=0;i<tabCount;i++){
                if(i != position){
                    onTabUnselected(mTabLayout.getTabAt(i));
                }
            }
            // selectTab sets currentTab before paging, so the resulting onPageSelected sees i
            // equal to currentTab and does not select the tab a second time.
            selectTab(position);
        }
    };

    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i1) {
        }

        @Override
        public void onPageSelected(int i) {
            // In practice only swipe-driven changes pass this check. They sync the tab strip and
            // call onTabSelected, but onTabUnselected is not called on this path.
            if(i != currentTab){
                currentTab = i;
                TabLayout.Tab tab = mTabLayout.getTabAt(i);
                tab.select();
                onTabSelected(tab);
            }
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    };
}
