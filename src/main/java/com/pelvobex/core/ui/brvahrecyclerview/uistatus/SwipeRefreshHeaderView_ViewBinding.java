/*
 * Fills the header view's text and img fields from a view tree and later clears them, as
 * ButterKnife.bind and the returned Unbinder expect. findRequiredViewAsType throws when a view is
 * missing or of another type, so a layout without these ids fails at construction.
 */
package com.pelvobex.core.ui.brvahrecyclerview.uistatus;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelvobex.core.ResourceIds;

/**********************************************************
 ** Function： 下拉刷新头布局的绑定
 **********************************************************/
public class SwipeRefreshHeaderView_ViewBinding implements Unbinder {
    private SwipeRefreshHeaderView target;

    @UiThread
    public SwipeRefreshHeaderView_ViewBinding(SwipeRefreshHeaderView target) {
        // Looks the views up inside the target view itself.
        this(target, target);
    }

    @UiThread
    public SwipeRefreshHeaderView_ViewBinding(SwipeRefreshHeaderView target, View source) {
        this.target = target;

        target.text = Utils.findRequiredViewAsType(source, ResourceIds.Id.text, "field 'text'", TextView.class);
        target.img = Utils.findRequiredViewAsType(source, ResourceIds.Id.img, "field 'img'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Clearing target first makes a second unbind throw instead of running again.
        SwipeRefreshHeaderView target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;

        target.text = null;
        target.img = null;
    }
}
