/*
 * Wires a click listener on the error_retry_view found in the source view to
 * ErrorFragment.onViewClicked, and removes that listener on unbind.
 */
package com.pelvobex.core.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvobex.core.R;

public class ErrorFragment_ViewBinding implements Unbinder {
    private ErrorFragment target;

    private View retryView;

    @UiThread
    public ErrorFragment_ViewBinding(final ErrorFragment target, View source) {
        this.target = target;

        View view;
        retryView = view = Utils.findRequiredView(source, R.id.error_retry_view, "method 'onViewClicked'");
        // The debouncing listener ignores repeated clicks in quick succession, so a double tap
        // does not post two navigation events.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        // A second unbind throws, because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        // Detaching the listener stops a later click from reaching a fragment whose bindings are
        // gone.
        retryView.setOnClickListener(null);
        retryView = null;
    }
}
