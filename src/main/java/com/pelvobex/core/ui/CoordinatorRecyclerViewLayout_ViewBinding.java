/*
 * Finds the two FrameLayout containers, header and list, inside a given source view and assigns
 * them to the layout's fields. unbind sets the fields back to null and throws if it is called
 * twice.
 */
package com.pelvobex.core.ui;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelvobex.core.ResourceIds;

public class CoordinatorRecyclerViewLayout_ViewBinding implements Unbinder {
  private CoordinatorRecyclerViewLayout target;

  @UiThread
  public CoordinatorRecyclerViewLayout_ViewBinding(CoordinatorRecyclerViewLayout target) {
    // With a single argument, the layout itself is the view that gets searched for the two
    // container ids.
    this(target, target);
  }

  @UiThread
  public CoordinatorRecyclerViewLayout_ViewBinding(CoordinatorRecyclerViewLayout target, View source) {
    this.target = target;

    // Throws if either id is missing from the source or is not a FrameLayout.
    target.headerLayout = Utils.findRequiredViewAsType(source, ResourceIds.Id.header_layout, "field 'headerLayout'", FrameLayout.class);
    target.listLayout = Utils.findRequiredViewAsType(source, ResourceIds.Id.list_layout, "field 'listLayout'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CoordinatorRecyclerViewLayout target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerLayout = null;
    target.listLayout = null;
  }
}
