/*
 * Base fragment hosting a fixed-mode tab strip over a ViewPager whose pages are fragments supplied
 * by the subclass. initView runs setupTabs first, which builds the adapter from createFragments
 * and applies getTabMargin. It then calls the onTabsReady hook and finally jumps to getStartTab.
 * getTitles serves both the bounds checks and the page titles. Page titles index it directly, so a
 * titles array shorter than the fragment list throws ArrayIndexOutOfBoundsException.
 */
package com.pelvobex.core.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.pelvobex.core.CoreApplication;
import com.pelvobex.core.R;
import com.pelvobex.core.R2;
import com.pelvobex.core.ui.CustomTabLayout;

import java.util.List;

public abstract class BaseTabViewPagerFragment<A extends CoreApplication> extends AFragment<A>
        implements TabLayout.OnTabSelectedListener {

    /**
     * Filled from the tab_viewpager_fragment layout in onCreateView, and set back to null by the
     * binding's unbind.
     */
    @BindView(R2.id.root_layout)
    protected ViewGroup mRootLayout;
    @BindView(R2.id.tab_layout)
    protected CustomTabLayout mTabLayout;
    @BindView(R2.id.view_pager)
    protected ViewPager mViewPager;

    /**
     * Created in setupTabs, so it is null until initView has run; setFragments called earlier
     * would throw NullPointerException.
     */
    protected BaseTabViewPagerFragment<A>.TabViewPagerAdapter adapter;

    /**
     * Set by selectTab and, in InterceptClickTabViewPagerFragment, by page changes. It starts at 0
     * whatever getStartTab returns.
     */
    protected int currentTab = 0;

    @Override
    protected void initView(View view, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The adapter must exist before onTabsReady reads its count and before the pager is moved
        // to the start tab.
        setupTabs();
        onTabsReady();
        mViewPager.setCurrentItem(getStartTab());
    }

    protected void onTabsReady(){

    }

    private void setupTabs() {
        mTabLayout.setBackgroundColor(getResources().getColor(R.color.tab_layout_background_color));
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        // Sizing the limit to the title count keeps every page attached. For example, with 4
        // titles the limit is 4 pages on each side, more than the 3 neighbours any page has.
        mViewPager.setOffscreenPageLimit(getTitles().length);
        adapter = new TabViewPagerAdapter(getChildFragmentManager());
        adapter.setFragments(createFragments());
        mViewPager.setAdapter(adapter);
        // The same margin is applied to the left and the right of each tab.
        int tabMargin = getTabMargin();
        setTabMargins(tabMargin, tabMargin);
    }

    public void setTabTitle(int position, String title) {
        // Accepts 0 to length minus 1. For example, with 3 titles position 3 returns silently.
        if (position < 0 || position > getTitles().length - 1) {
            return;
        }

        // getTabAt can return null when no tab exists at that index yet, hence the check.
        TabLayout.Tab tabAt = mTabLayout.getTabAt(position);
        if (tabAt != null) {
            tabAt.setText(title);
        }
    }

    public void setTabTitleAndIcon(int position, String title, int resId) {
        if (position < 0 || position > getTitles().length - 1) {
            return;
        }

        TabLayout.Tab tabAt = mTabLayout.getTabAt(position);
        if (tabAt != null) {
            tabAt.setText(title);
            tabAt.setIcon(resId);
        }
    }

    public void setTabMargins(int leftMargin, int rightMargin) {
        // Hands CustomTabLayout a callback that receives a layout named llTabs and resizes each of
        // its children.
        mTabLayout.addIndicatorDecorator(llTabs -> {

            for (int index = 0; index < llTabs.getChildCount(); index++) {
                View child = llTabs.getChildAt(index);
                // Each child gets MATCH_PARENT size with weight 1 plus the given side margins.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1);
                params.leftMargin = leftMargin;
                params.rightMargin = rightMargin;
                child.setLayoutParams(params);
                child.invalidate();
            }
        });
    }

    public void selectTab(int position) {
        if (position < 0 || position > getTitles().length - 1) {
            return;
        }
        // currentTab is recorded before the pager moves, so a page listener that compares against
        // currentTab sees no change for this switch.
        currentTab = position;
        mViewPager.setCurrentItem(position);
    }

    protected int getStartTab(){
        return 0;
    }

    protected int getTabMargin(){
        return 0;
    }

    protected abstract String[] getTitles();

    protected abstract List<AFragment> createFragments();

    @Override
    protected int getLayoutId() {
        return R.layout.tab_viewpager_fragment;
    }

    /**
     * Replaces the adapter's list and notifies the pager so its page count is read again.
     */
    protected void setFragments(List<AFragment> fragments) {
        adapter.setFragments(fragments);
        adapter.notifyDataSetChanged();
    }

    /**
     * Empty hooks for subclasses; InterceptClickTabViewPagerFragment calls these methods directly.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    /**
     * Inner class so that getPageTitle can read the fragment's getTitles. setFragments must run
     * before the pager asks for getCount, or the null list throws.
     */
    protected class TabViewPagerAdapter extends FragmentPagerAdapter {

        private List<AFragment> fragments;

        public TabViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public void setFragments(List<AFragment> fragments) {
            this.fragments = fragments;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getTitles()[position];
        }
    }
}
