/*
 * Connects AddAppListActivity to its views: the constructor finds the status view and assigns it
 * to the activity's field, then puts debounced click listeners on the back and confirm views, both
 * forwarding to onViewClicked. unbind undoes this by clearing the field and both listeners, and
 * may run only once per binding.
 */
package com.pelvobex.arce.main.app;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvobex.arce.R;
import com.pelvobex.core.ui.brvahrecyclerview.uistatus.UIRecyclerStatusView;

public class AddAppListActivity_ViewBinding implements Unbinder {
  private AddAppListActivity target;

  private View backView;

  private View confirmView;

  @UiThread
  public AddAppListActivity_ViewBinding(AddAppListActivity target) {
    // Uses the window's decor view as the search root, so ids anywhere in the activity's content
    // are found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddAppListActivity_ViewBinding(final AddAppListActivity target, View source) {
    this.target = target;

    View view;
    // Fails when the id is absent or the view has another type, naming the quoted field in the
    // error.
    target.mUiRecyclerStatusView = Utils.findRequiredViewAsType(source, R.id.ui_recycler_status_view, "field 'mUiRecyclerStatusView'", UIRecyclerStatusView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    backView = view;
    // The debouncing listener drops a rapid second click, so a double tap does not call
    // onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_app_confirm, "method 'onViewClicked'");
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddAppListActivity target = this.target;
    // A second call finds target already null and throws, so unbind must pair one-to-one with a
    // binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUiRecyclerStatusView = null;

    // Listeners are cleared before the view references are dropped so the views no longer hold the
    // activity.
    backView.setOnClickListener(null);
    backView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
