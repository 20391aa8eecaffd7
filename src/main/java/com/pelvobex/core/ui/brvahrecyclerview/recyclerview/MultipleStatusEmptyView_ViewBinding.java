/*
 * Fills the four layout fields of a MultipleStatusEmptyView from a source view and clears them on
 * unbind. Each lookup goes through Utils.findRequiredViewAsType, with the quoted field name passed
 * in for its error message. unbind works once; a second call throws IllegalStateException.
 */
package com.pelvobex.core.ui.brvahrecyclerview.recyclerview;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelvobex.core.ResourceIds;

public class MultipleStatusEmptyView_ViewBinding implements Unbinder {
  private MultipleStatusEmptyView target;

  @UiThread
  public MultipleStatusEmptyView_ViewBinding(MultipleStatusEmptyView target) {
    // The target view itself is the view searched for the layouts.
    this(target, target);
  }

  @UiThread
  public MultipleStatusEmptyView_ViewBinding(MultipleStatusEmptyView target, View source) {
    this.target = target;

    target.emptyLayout = Utils.findRequiredViewAsType(source, ResourceIds.Id.empty_layout, "field 'emptyLayout'", RelativeLayout.class);
    target.loadingLayout = Utils.findRequiredViewAsType(source, ResourceIds.Id.loading_layout, "field 'loadingLayout'", RelativeLayout.class);
    target.networkErrorLayout = Utils.findRequiredViewAsType(source, ResourceIds.Id.network_error_layout, "field 'networkErrorLayout'", RelativeLayout.class);
    target.errorLayout = Utils.findRequiredViewAsType(source, ResourceIds.Id.error_layout, "field 'errorLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MultipleStatusEmptyView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so any later unbind call hits the check above and
    // throws.
    this.target = null;

    target.emptyLayout = null;
    target.loadingLayout = null;
    target.networkErrorLayout = null;
    target.errorLayout = null;
  }
}
