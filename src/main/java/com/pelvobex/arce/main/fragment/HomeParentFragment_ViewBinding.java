/*
 * Connects HomeParentFragment's publish area through ButterKnife. The superclass binding runs
 * first, then the constructor finds rl_to_publish_page and sends debounced clicks to
 * onViewClicked. unbind removes that listener before delegating to the parent unbind, and throws
 * if it is called a second time.
 */
package com.pelvobex.arce.main.fragment;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvobex.arce.R;
import com.pelvobex.core.fragment.BaseTabViewPagerFragment_ViewBinding;

public class HomeParentFragment_ViewBinding extends BaseTabViewPagerFragment_ViewBinding {
    /**
     * Held apart from the superclass binding's own target, so this class can detect a repeated
     * unbind by itself.
     */
    private HomeParentFragment target2;
    private View publishView;

    @UiThread
    public HomeParentFragment_ViewBinding(final HomeParentFragment target, View source) {
        super(target, source);

        this.target2 = target;
        // Throws if source has no rl_to_publish_page, and the description string names the handler
        // in the error.
        View view = Utils.findRequiredView(source, R.id.rl_to_publish_page, "method 'onViewClicked'");
        this.publishView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        if (this.target2 == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // Cleared before super.unbind, so a second call throws here first.
        this.target2 = null;
        this.publishView.setOnClickListener(null);
        this.publishView = null;
        super.unbind();
    }
}
