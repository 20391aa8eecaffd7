/*
 * Binds SettingActivity's five MimeItemView rows by id and clears them in unbind. Only fields are
 * assigned here, with no listeners, because SettingActivity attaches its own click handlers in
 * initViews. That is why unbind only nulls the fields. A second unbind throws because target is
 * cleared first.
 */
package com.pelvobex.arce.imageui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelvobex.arce.R;
import com.pelvobex.arce.view.MimeItemView;

public class SettingActivity_ViewBinding implements Unbinder {
    private SettingActivity target;

    @UiThread
    public SettingActivity_ViewBinding(SettingActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SettingActivity_ViewBinding(SettingActivity target, View source) {
        this.target = target;

        // Each lookup throws if its id is missing or not a MimeItemView. Binding stops at the
        // first failure, leaving later rows unassigned.
        target.mivAbout = Utils.findRequiredViewAsType(source, R.id.miv_about, "field 'mivAbout'", MimeItemView.class);
        target.mivQuestion = Utils.findRequiredViewAsType(source, R.id.miv_question, "field 'mivQuestion'", MimeItemView.class);
        target.mivCache = Utils.findRequiredViewAsType(source, R.id.miv_cache, "field 'mivCache'", MimeItemView.class);
        target.mivAddress = Utils.findRequiredViewAsType(source, R.id.miv_address, "field 'mivAddress'", MimeItemView.class);
        target.mivMy = Utils.findRequiredViewAsType(source, R.id.miv_my, "field 'mivMy'", MimeItemView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SettingActivity target = this.target;
        // target doubles as the bound flag; null means the bindings were already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields lets the views be collected with the layout, even while this binder
        // object is still referenced.
        target.mivAbout = null;
        target.mivQuestion = null;
        target.mivCache = null;
        target.mivAddress = null;
        target.mivMy = null;
    }
}
