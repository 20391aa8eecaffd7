/*
 * Connects a FakeActivity to its inflated views. The constructor finds the view with id img,
 * stores it in the activity's img field and routes its taps through a debouncing listener to
 * onViewClick. unbind undoes this exactly once: it clears the field and the listener, and any
 * later call throws.
 */
package com.pelvobex.arce.imageui;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvobex.arce.R;

public class FakeActivity_ViewBinding implements Unbinder {
    private FakeActivity target;

    private View viewImg;

    @UiThread
    public FakeActivity_ViewBinding(FakeActivity target) {
        // The window's decor view is the root searched for img, so the layout must already be
        // inflated into the window or the required lookup fails.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FakeActivity_ViewBinding(final FakeActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.img, "field 'img' and method 'onViewClick'");
        target.img = Utils.castView(view, R.id.img, "field 'img'", ImageView.class);
        // Keeps the view so unbind can remove the listener after the activity's img field is
        // nulled.
        viewImg = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        FakeActivity target = this.target;
        // target doubles as the bound flag: null means unbind already ran.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.img = null;

        viewImg.setOnClickListener(null);
        viewImg = null;
    }
}
