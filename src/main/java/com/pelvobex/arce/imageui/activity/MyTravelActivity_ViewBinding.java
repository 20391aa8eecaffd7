/*
 * Wires MyTravelActivity's three travel images to its onViewClicked method. Each required view
 * gets a debouncing click listener that forwards the tapped view, so the activity can tell the
 * images apart by id. unbind removes all three listeners and drops the references exactly once,
 * and a later call throws.
 */
package com.pelvobex.arce.imageui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvobex.arce.R;

public class MyTravelActivity_ViewBinding implements Unbinder {
    private MyTravelActivity target;

    /**
     * Views kept only so unbind can detach their listeners; the activity itself has no fields for
     * them.
     */
    private View viewIv1;
    private View viewIv2;
    private View viewIv3;

    @UiThread
    public MyTravelActivity_ViewBinding(MyTravelActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MyTravelActivity_ViewBinding(final MyTravelActivity target, View source) {
        this.target = target;

        View view;
        // The same local is reused for each image. Each lookup throws if its id is absent, so the
        // layout must contain iv1, iv2 and iv3.
        view = Utils.findRequiredView(source, R.id.iv1, "method 'onViewClicked'");
        viewIv1 = view;
        // DebouncingOnClickListener drops a tap that arrives right after another, so a quick
        // double tap starts only one travel activity.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv2, "method 'onViewClicked'");
        viewIv2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv3, "method 'onViewClicked'");
        viewIv3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MyTravelActivity target = this.target;
        // target being null marks an earlier unbind, so a repeat call throws before touching the
        // null view fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Listeners are cleared before the references are dropped, because the anonymous listeners
        // capture target and would otherwise keep the activity reachable from its views.
        viewIv1.setOnClickListener(null);
        viewIv1 = null;
        viewIv2.setOnClickListener(null);
        viewIv2 = null;
        viewIv3.setOnClickListener(null);
        viewIv3 = null;
    }
}
