/*
 * Connects AppFragment to its layout. The constructor finds R.id.ui_recycler_status_view in source
 * and stores it in mUiRecyclerStatusView, failing if it is missing or of another type. unbind
 * clears that field and the target.
 */
package com.pelvobex.arce.main.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelvobex.arce.R;
import com.pelvobex.core.ui.brvahrecyclerview.uistatus.UIRecyclerStatusView;

public class AppFragment_ViewBinding implements Unbinder {
  private AppFragment target;

  @UiThread
  public AppFragment_ViewBinding(AppFragment target, View source) {
    this.target = target;

    target.mUiRecyclerStatusView = Utils.findRequiredViewAsType(source, R.id.ui_recycler_status_view, "field 'mUiRecyclerStatusView'", UIRecyclerStatusView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppFragment target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUiRecyclerStatusView = null;
  }
}
