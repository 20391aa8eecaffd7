/*
 * Builds the home screen as a four-tab pager whose pages are, in order, home, application, address
 * and "my". After the tabs exist, onTabsReady gives each tab an inflated icon-and-title view.
 * updateTabItem then repaints one tab's icon, title colour, padding and status bar mode each time
 * that tab is selected or unselected. The tab position is the shared key, so createFragments,
 * getTitles and the switch in updateTabItem must keep the same page order.
 */
package com.pelvobex.arce.main.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;
import com.pelvobex.arce.ArceApplication;
import com.pelvobex.arce.R;
import com.pelvobex.arce.publish.PublishActivity;
import com.pelvobex.core.fragment.AFragment;
import com.pelvobex.core.fragment.TabViewPagerFragment;
import com.pelvobex.core.util.StatusBarUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页父Fragment
 */
public class HomeParentFragment extends TabViewPagerFragment<ArceApplication> {

    /**
     * Positions in the list built by createFragments; positions 0 (home) and 3 (my) appear as
     * literals in updateTabItem instead.
     */
    private static final int TAB_APPLICATION = 1;
    private static final int TAB_ADDRESS = 2;

    @Override
    protected void initView(View root, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.initView(root, container, savedInstanceState);
        // getCustomView is non-null only once onTabsReady has set it, so this needs that to have
        // happened inside super.initView; a null view would make updateTabItem throw on
        // findViewById.
        View view = mTabLayout.getTabAt(0).getCustomView();
        // onTabsReady draws every tab unselected, so tab 0, the start tab from getStartTab, is
        // redrawn here as selected.
        updateTabItem(0, view, true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.home_parent_fragment;
    }

    @Override
    protected List<AFragment> createFragments() {
        List<AFragment> fragments = new ArrayList<>();
        fragments.add(new HomeFragment());
        fragments.add(new AppFragment());
        fragments.add(new AddressFragment());
        fragments.add(new MyFragment());
        return fragments;
    }

    @Override
    protected String[] getTitles() {
        // A new array is built on every call, and updateTabItem indexes it by tab position, so it
        // needs at least as many entries as there are tabs or the lookup throws
        // ArrayIndexOutOfBoundsException.
        return new String[]{getString(R.string.tab_title_home),
                getString(R.string.tab_title_application),
                getString(R.string.tab_title_address), getString(R.string.tab_title_my)};
    }

    @Override
    protected void onTabsReady() {
        super.onTabsReady();
        int count = mTabLayout.getTabCount();
        for (int i = 0; i < count; i++) {
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            // Inflated without a parent, so the root layout attributes of tab_layout_item are not
            // turned into layout params at this point.
            View view = LayoutInflater.from(activity).inflate(R.layout.tab_layout_item, null);
            // Every tab starts in the unselected look; only initView and onTabSelected switch a
            // tab to the selected look.
            updateTabItem(i, view, false);
            tab.setCustomView(view);
        }
    }

    @Override
    protected int getStartTab() {
        return 0;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        super.onTabSelected(tab);
        updateTabItem(tab.getPosition(), tab.getCustomView(), true);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        super.onTabUnselected(tab);
        updateTabItem(tab.getPosition(), tab.getCustomView(), false);
    }

    private void updateTabItem(int pos, View view, boolean selected) {
        ImageView icon = view.findViewById(R.id.icon);
        TextView title = view.findViewById(R.id.title);
        // For a position outside 0 to 3 no case matches, resId stays 0 and setImageResource(0)
        // leaves the tab with no icon.
        int resId = 0;
        title.setTextColor(selected ? getResources().getColor(R.color.tab_title_selector_color) :
                getResources().getColor(R.color.tab_title_default_color));
        // The status bar mode depends only on the position and not on selected: home and my pass
        // false, while application and address pass true.
        switch (pos) {
            case 0:
                // 首页
                resId = selected ? R.drawable.tab_home_icon_select : R.drawable.tab_home_icon_default;
                StatusBarUtils.setStatusBarDarkMode(getActivity().getWindow(), false);
                break;
            case TAB_APPLICATION:
                // 应用
                resId = selected ? R.drawable.tab_application_icon_select : R.drawable.tab_application_icon_default;
                StatusBarUtils.setStatusBarDarkMode(getActivity().getWindow(), true);
                break;
            case TAB_ADDRESS:
                // 通讯录
                resId = selected ? R.drawable.tab_address_icon_select : R.drawable.tab_address_icon_default;
                StatusBarUtils.setStatusBarDarkMode(getActivity().getWindow(), true);
                break;
            case 3:
                // 我的
                resId = selected ? R.drawable.tab_my_icon_select : R.drawable.tab_my_icon_default;
                StatusBarUtils.setStatusBarDarkMode(getActivity().getWindow(), false);
                break;
        }
        icon.setImageResource(resId);
        title.setText(getTitles()[pos]);

        // Application gets tab_layout_padding on its right and address gets it on its left, while
        // other tabs keep their own padding. These calls set the padding rather than add to it, so
        // repeated select and unselect calls never make it grow.
        if (pos == TAB_APPLICATION) {
            view.setPadding(view.getPaddingLeft(), view.getPaddingTop(),
                    getResources().getDimensionPixelSize(R.dimen.tab_layout_padding), view.getPaddingBottom());
        } else if (pos == TAB_ADDRESS) {
            view.setPadding(getResources().getDimensionPixelSize(R.dimen.tab_layout_padding), view.getPaddingTop(),
                    view.getPaddingRight(), view.getPaddingBottom());
        }
    }

    /**
     * Wired by HomeParentFragment_ViewBinding, which forwards debounced clicks on
     * rl_to_publish_page to this method.
     */
    @OnClick(R.id.rl_to_publish_page)
    public void onViewClicked() {
        PublishActivity.start(getActivity());
    }
}
