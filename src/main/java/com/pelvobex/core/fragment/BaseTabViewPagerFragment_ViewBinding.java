/*
 * Binds BaseTabViewPagerFragment's root layout, tab layout and view pager fields to views found by
 * id in the source view, and clears them on unbind. Each lookup is required, so a missing id or a
 * view of the wrong type fails at bind time with an exception naming the field.
 */
package com.pelvobex.core.fragment;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelvobex.core.R;
import com.pelvobex.core.ui.CustomTabLayout;

public class BaseTabViewPagerFragment_ViewBinding implements Unbinder {
    private BaseTabViewPagerFragment target;

    @UiThread
    public BaseTabViewPagerFragment_ViewBinding(BaseTabViewPagerFragment target, View source) {
        this.target = target;

        target.mRootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'mRootLayout'", ViewGroup.class);
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", CustomTabLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        BaseTabViewPagerFragment target = this.target;
        // target is cleared right after this check, so a second unbind call throws instead of
        // clearing the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRootLayout = null;
        target.mTabLayout = null;
        target.mViewPager = null;
    }
}
