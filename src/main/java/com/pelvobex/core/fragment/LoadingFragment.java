/*
 * Fragment that returns ResourceIds.Layout.loading_view as its layout id and does nothing in
 * initView, so the layout needs no view binding.
 */
package com.pelvobex.core.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.pelvobex.core.CoreApplication;
import com.pelvobex.core.ResourceIds;

public class LoadingFragment<A extends CoreApplication> extends AFragment<A> {
    @Override
    protected int getLayoutId() {
        return ResourceIds.Layout.loading_view;
    }

    @Override
    protected void initView(View view, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

    }
}
