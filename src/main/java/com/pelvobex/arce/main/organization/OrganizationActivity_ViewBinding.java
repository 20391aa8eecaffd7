/*
 * Connects OrganizationActivity's mUiRecyclerStatusView and mSearchBar fields to the views with
 * ids ui_recycler_status_view and search_bar, and nulls both fields when unbind is called.
 */
package com.pelvobex.arce.main.organization;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelvobex.arce.R;
import com.pelvobex.arce.view.SearchBarView;
import com.pelvobex.core.ui.brvahrecyclerview.uistatus.UIRecyclerStatusView;

public class OrganizationActivity_ViewBinding implements Unbinder {
  private OrganizationActivity target;

  @UiThread
  public OrganizationActivity_ViewBinding(OrganizationActivity target) {
    // Searches for views under the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrganizationActivity_ViewBinding(OrganizationActivity target, View source) {
    this.target = target;

    // Each lookup throws if its view is missing or has the wrong type.
    target.mUiRecyclerStatusView = Utils.findRequiredViewAsType(source, R.id.ui_recycler_status_view, "field 'mUiRecyclerStatusView'", UIRecyclerStatusView.class);
    target.mSearchBar = Utils.findRequiredViewAsType(source, R.id.search_bar, "field 'mSearchBar'", SearchBarView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrganizationActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUiRecyclerStatusView = null;
    target.mSearchBar = null;
  }
}
