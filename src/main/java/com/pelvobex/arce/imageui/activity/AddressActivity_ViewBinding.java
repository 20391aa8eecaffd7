/*
 * Binds AddressActivity's tvSetting field to the ButtonTextView with id tv_setting and clears it
 * again in unbind. No click handler is bound here; AddressActivity sets its own.
 */
package com.pelvobex.arce.imageui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelvobex.arce.R;
import com.pelvobex.arce.view.ButtonTextView;

public class AddressActivity_ViewBinding implements Unbinder {
    private AddressActivity target;

    @UiThread
    public AddressActivity_ViewBinding(AddressActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AddressActivity_ViewBinding(AddressActivity target, View source) {
        this.target = target;

        // Throws if tv_setting is missing from the layout or is not a ButtonTextView, so a layout
        // change fails at bind time and not on first use.
        target.tvSetting = Utils.findRequiredViewAsType(source, R.id.tv_setting, "field 'tvSetting'", ButtonTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AddressActivity target = this.target;
        // A second unbind throws, because target was nulled by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvSetting = null;
    }
}
