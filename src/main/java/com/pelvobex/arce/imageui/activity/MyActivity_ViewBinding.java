/*
 * Binds MyActivity's mivAccount field to the MimeItemView with id miv_account, and nulls it in
 * unbind. The view is only looked up, with no listener added, so unbind has nothing else to
 * release.
 */
package com.pelvobex.arce.imageui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelvobex.arce.R;
import com.pelvobex.arce.view.MimeItemView;

public class MyActivity_ViewBinding implements Unbinder {
    private MyActivity target;

    @UiThread
    public MyActivity_ViewBinding(MyActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MyActivity_ViewBinding(MyActivity target, View source) {
        this.target = target;

        // Fails right away if miv_account is missing or is another view type.
        target.mivAccount = Utils.findRequiredViewAsType(source, R.id.miv_account, "field 'mivAccount'", MimeItemView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MyActivity target = this.target;
        // Guards against a double unbind; target is null after the first one.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mivAccount = null;
    }
}
