/*
 * Connects NoticeListActivity's mUiRecyclerStatusView field to the view with id
 * ui_recycler_status_view, and clears that field again when unbind is called.
 */
package com.pelvobex.arce.main.notice;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelvobex.arce.R;
import com.pelvobex.core.ui.brvahrecyclerview.uistatus.UIRecyclerStatusView;

public class NoticeListActivity_ViewBinding implements Unbinder {
  private NoticeListActivity target;

  @UiThread
  public NoticeListActivity_ViewBinding(NoticeListActivity target) {
    // Searches for views under the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NoticeListActivity_ViewBinding(NoticeListActivity target, View source) {
    this.target = target;

    // Throws if the view is missing or is not a UIRecyclerStatusView.
    target.mUiRecyclerStatusView = Utils.findRequiredViewAsType(source, R.id.ui_recycler_status_view, "field 'mUiRecyclerStatusView'", UIRecyclerStatusView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NoticeListActivity target = this.target;
    // A second unbind throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUiRecyclerStatusView = null;
  }
}
